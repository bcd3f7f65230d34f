package com.zenlerix.musicplayerapp.models;

/**
 * One audio file as the screens show it. The duration is in whole seconds, kept as a String.
 */
public class SongDetail {
    private int id;
    private int album_id;
    private String artist;
    private String title;
    private String path;
    private String display_name;
    /**
     * This is whole seconds as text, e.g. "215" for a 215400 ms media store row. Parse it before
     * doing arithmetic.
     */
    private String duration;

    // Playback position saved with playlist rows.
    public int audioProgress = 0;
    public int audioProgressSec = 0;

    public SongDetail(int id, int album_id, String artist, String title, String path, String display_name, String duration) {
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The file's extension in lower case without the dot, e.g. "wav" for "/x/Song.WAV"; "" when
     * the name has none.
     */
    public String getExtension() {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so "/a.b/song" gives "" and not "b/song". A
        // trailing dot, as in "song.", also gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        // Locale.ROOT lower-cases the same way in every locale, so "MP3" always matches "mp3" in
        // fileextensionlist.
        return name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}
