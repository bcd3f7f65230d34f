package com.zenlerix.musicplayerapp.models;

/**
 * A folder of songs: the title shown, the full folder path and the number of songs in it.
 */
public class FolderDetail {
    private String title;
    private String path;
    private int numberOfSongs;

    /**
     * numberOfSongs is stored as given and is not recounted from path. Keep it current with
     * setNumberOfSongs.
     */
    public FolderDetail(String title, String path, int numberOfSongs) {
        this.title = title;
        this.path = path;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * path has no setter, so a folder's path is fixed at construction.
     */
    public String getPath() {
        return path;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
