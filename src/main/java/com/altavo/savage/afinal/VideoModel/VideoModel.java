/*
 * Holds the strings that one list cell shows and the files behind it: songName is the title,
 * songArtist the folder name, str_thumb the file the row thumbnail is cut from and str_path the
 * file a folder cell's thumbnail uses. All fields start null and nothing here checks them.
 */
package com.altavo.savage.afinal.VideoModel;

/**
 * One video, or one folder of videos, as the lists show it. The folder name is kept in
 * songArtist.
 */
public class VideoModel {
    boolean boolean_selected;
    String str_path;
    String songName;
    String songArtist;
    String str_thumb;
    String bucketId;

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }
}
