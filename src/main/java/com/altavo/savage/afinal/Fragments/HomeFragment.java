/*
 * Lists every video the MediaStore reports on external storage and plays the tapped one in the
 * VideoView owned by MainActivity. onCreate fills the list through getMusic, builds the adapter
 * over it and installs the item click handler. onCreateView later attaches that same adapter to
 * the RecyclerView. A tap sets the static mVideoPath and mPosition, which InsideVideos reads, and
 * writes MainActivity.mCurrentVideoPath. After that, the completion listener and the next and
 * previous buttons step through this fragment's list, wrapping at both ends.
 */
package com.altavo.savage.afinal.Fragments;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.altavo.savage.afinal.MainActivity;
import com.altavo.savage.afinal.R;
import com.altavo.savage.afinal.VideoAdapter;
import com.altavo.savage.afinal.VideoModel.VideoModel;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    ArrayList<VideoModel> arrayListVideos;
    VideoAdapter mAdapter;
    /**
     * Static so other fragments can read the last chosen path; every playback change in this
     * fragment rewrites it together with MainActivity.mCurrentVideoPath.
     */
    public static String mVideoPath;
    /**
     * Index into arrayListVideos of the video now playing; it stays null until the first tap, and
     * InsideVideos copies it when it is created.
     */
    public static Integer mPosition;
    VideoView mVideoView;
    ImageView mNextSong;
    ImageView mPrevSong;
    String TAG = "abc";
    String mCurrentSongName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        mRecyclerView = view.findViewById(R.id.recycler);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // mAdapter already exists here because onCreate runs before onCreateView, and it already
        // holds the rows added by getMusic.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayListVideos = new ArrayList<>();
        // The adapter wraps the same list object that getMusic fills next, so the rows appended
        // later are the ones it shows.
        mAdapter = new VideoAdapter(getContext(), arrayListVideos, getActivity());
        // Takes the player and the two buttons from MainActivity's static fields, so those must be
        // assigned before this fragment is created.
        mVideoView = MainActivity.mVideoView;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;


        // getMusic must run after arrayListVideos and mAdapter exist, because it appends to that
        // list.
        getMusic();
        playingSongs();

    }

    public void playingSongs() {

        // Nothing plays until a row is tapped, and the completion and button listeners are only
        // installed inside this handler, so the list holds at least one item whenever they run.
        mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mVideoPath = arrayListVideos.get(position).getStr_path();
                mVideoView.setVideoPath(mVideoPath);
                MainActivity.mCurrentVideoPath = mVideoPath;
                mPosition = position;

                // Switches the shared play button to the pause icon, since playback starts a few
                // lines below.
                MainActivity.mPausePlay.setImageResource(R.drawable.ic_pause);
                MainActivity.mIndex = 1;
                MainActivity.mIndexs = 2;
                mVideoView.start();
                MainActivity.mLController.setVisibility(View.VISIBLE);
                // Each tap registers this listener and the two button listeners again. This
                // replaces whatever another fragment set on the same shared views, so playback
                // follows the list of the fragment tapped last.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Advances to the next video, or wraps to index 0 after the last one. With
                        // 5 videos, finishing index 4 fails the test 4 < 4, so index 0 plays.
                        if (mPosition < (arrayListVideos.size() - 1)) {
                            mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                            mPosition++;
                            // String concatenation joins the two numbers, so mPosition 3 with
                            // tapped position 1 logs "After 31".
                            Log.d(TAG, "After " + mPosition + position);
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);


                            mVideoView.start();
                        } else {
                            Log.d(TAG, "Else Called");
                            mPosition = 0;
                            mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                            MainActivity.mCurrentVideoPath = mVideoPath;

                            Log.d(TAG, "After " + mPosition + position);
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();
                        }
                    }
                });
                mNextSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the current video before loading another path; the forward and
                        // wrap logic matches the completion listener above.
                        mVideoView.stopPlayback();
                        if (mPosition < (arrayListVideos.size() - 1)) {
                            mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                            mPosition++;
                            Log.d(TAG, "After " + mPosition + position);
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);


                            mVideoView.start();
                        } else {
                            Log.d(TAG, "Else Called");
                            mPosition = 0;
                            mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            Log.d(TAG, "After " + mPosition + position);
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();
                        }
                    }
                });
                mPrevSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoView.stopPlayback();
                        // Steps back while mPosition is above 0. At 0 it wraps to the last index,
                        // so a list of 5 goes from 0 to 4.
                        if (mPosition < (arrayListVideos.size()) && (mPosition > 0)) {
                            mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                            mPosition--;
                            Log.d(TAG, "After " + mPosition + position);
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);


                            mVideoView.start();
                        } else {
                            mPosition = arrayListVideos.size() - 1;
                            Log.d(TAG, "After " + mPosition + position);
                            mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();
                        }
                    }
                });

            }
        });

    }


    /**
     * Reads every external video row and appends one VideoModel per row. The album column fills
     * the artist field, and the thumbnail field gets the file path because thumb and data resolve
     * to the same column.
     */
    private void getMusic() {
        Uri mUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String projection[] = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DATA};
        // Sorting by folder name descending keeps each folder's videos together, with names later
        // in the alphabet first; order within a folder is left to the provider.
        String BucketOrderBy = "bucket_display_name";
        Cursor cursor = getContext().getContentResolver().query(mUri, projection, null, null, BucketOrderBy + " DESC");
        int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int title = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int artist = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
        while (cursor.moveToNext()) {
            VideoModel videoModel = new VideoModel();
            videoModel.setBoolean_selected(false);
            videoModel.setStr_path(cursor.getString(data));
            videoModel.setSongName(cursor.getString(title));
            videoModel.setSongArtist(cursor.getString(artist));
            videoModel.setStr_thumb(cursor.getString(thumb));
            arrayListVideos.add(videoModel);
        }
        cursor.close();
    }
}
