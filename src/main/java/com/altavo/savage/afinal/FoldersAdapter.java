/*
 * Shows folder cells with VideoAdapter's layout, binding and clicks, changing only where the
 * thumbnail comes from: the folder's str_path video rather than str_thumb.
 */
package com.altavo.savage.afinal;

import android.app.Activity;
import android.content.Context;

import com.altavo.savage.afinal.VideoModel.VideoModel;

import java.util.ArrayList;

/**
 * A cell per folder: its name (songArtist) and a thumbnail of one of its videos (str_path).
 */
public class FoldersAdapter extends VideoAdapter {

    public FoldersAdapter(Context context, ArrayList<VideoModel> arrayListFolders, Activity activity) {
        super(context, arrayListFolders, activity);
    }

    @Override
    String thumbPath(VideoModel videoModel) {
        return videoModel.getStr_path();
    }
}
