/*
 * Holds a single path string with a plain getter and setter.
 */
package com.altavo.savage.afinal.VideoModel;

public class PathModel {
    String mPath;

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }
}
