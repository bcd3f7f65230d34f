package com.zenlerix.musicplayerapp.models;

/**
 * A playlist as listed on the playlist screen: its name, its row id and how many songs it has.
 */
public class PlayListDetail {
    private String title;
    private int id;
    private int numberOfSongs;

    /**
     * numberOfSongs is stored as given and is not counted from the playlist's songs. Update it
     * with setNumberOfSongs after adding or removing songs.
     */
    public PlayListDetail(String title, int id, int numberOfSongs) {
        this.title = title;
        this.id = id;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
