/*
 * Shows the videos of one folder, chosen in VideosFragment, and plays them in MainActivity's
 * shared VideoView. onCreate reads the folder name from VideosFragment.mBucketOne, fills the list
 * through getMusic and then installs the tap handler; onCreateView attaches the adapter to the
 * RecyclerView. A tap plays the chosen video and writes MainActivity.mCurrentVideoPath. It also
 * takes over the completion listener and the next and previous buttons, which then walk this
 * folder's list with wraparound. Unlike HomeFragment, the path and position here are instance
 * fields, not static ones.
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
import android.widget.MediaController;
import android.widget.VideoView;

import com.altavo.savage.afinal.MainActivity;
import com.altavo.savage.afinal.R;
import com.altavo.savage.afinal.VideoAdapter;
import com.altavo.savage.afinal.VideoModel.VideoModel;

import java.util.ArrayList;

public class InsideVideos extends Fragment {
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    ArrayList<VideoModel> arrayListVideos;
    VideoAdapter mAdapter;
    VideoView mVideoView;
    MediaController mMediaController;

    String mVideoPath;
    /**
     * Starts as a copy of HomeFragment's static position, which indexes HomeFragment's list, and
     * the first tap here replaces it with an index into this folder's list.
     */
    Integer mPosition;
    String TAG = "abc";
    ImageView mPrevSong;
    public ImageView mNextSong;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insidevideos, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerfinal);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());
        mMediaController = new MediaController(getActivity());



        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // Uses the adapter built in onCreate, which already holds this folder's videos.
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrayListVideos = new ArrayList<>();
        // The adapter shares the list that getMusic fills below, so those rows are what it
        // displays.
        mAdapter = new VideoAdapter(getContext(), arrayListVideos, getActivity());
        mVideoView = MainActivity.mVideoView;
        // VideosFragment sets mBucketOne before it swaps this fragment in, so the folder name is
        // ready when this runs.
        getMusic(VideosFragment.mBucketOne);
        // Copied after getMusic runs; it is null if no row was tapped in HomeFragment yet.
        mPosition = HomeFragment.mPosition;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;
        Log.d(TAG, String.valueOf(arrayListVideos.size()));

        // The playback controls are only rewired after a tap, so the list holds at least one item
        // whenever those listeners run.
        mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mVideoPath = arrayListVideos.get(position).getStr_path();
                mVideoView.setVideoPath(mVideoPath);
                MainActivity.mCurrentVideoPath = mVideoPath;
                mPosition = position;

                MainActivity.mPausePlay.setImageResource(R.drawable.ic_pause);
                MainActivity.mIndex = 1;
                mVideoView.start();
                // Replaces any completion listener HomeFragment set on the shared VideoView, so
                // playback continues through this folder's list instead.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the last index it wraps to 0. In a folder of 3 videos, finishing
                        // index 2 plays index 0.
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
                // Makes MainActivity's control bar visible once playback has started.
                MainActivity.mLController.setVisibility(View.VISIBLE);
                Log.d(TAG, String.valueOf(mPosition));

                // Overwrites the listener on the shared next button. It stops playback first, then
                // steps forward with the same wrap rule as the completion listener.
                mNextSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoView.stopPlayback();
                        if (mPosition < (arrayListVideos.size() - 1)) {
                            mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                            mPosition++;
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);

                            mVideoView.start();
                        } else {
                            mPosition = 0;
                            mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();
                        }
                    }
                });
                mPrevSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoView.stopPlayback();
                        // For any index inside the list the first test holds, so mPosition > 0
                        // decides the branch. At 0 it wraps to size - 1, so a folder of 4 goes
                        // from 0 to 3.
                        if (mPosition < (arrayListVideos.size()) && (mPosition > 0)) {
                            mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                            mPosition--;
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);

                            mVideoView.start();
                        } else {
                            mPosition = arrayListVideos.size() - 1;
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
     * Queries external videos whose folder display name matches the argument, newest added first,
     * and appends one VideoModel per row. The folder name goes into the artist field, and the file
     * path fills both path and thumbnail because data and thumb are the same column.
     */
    public void getMusic(String mBucketOne) {
        Uri mUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String BucketOrderBy = "date_added";
        // The folder name is a bound LIKE argument with no wildcards added, so it matches the
        // whole name. A % or _ inside a folder name still acts as a wildcard, and SQLite's LIKE
        // ignores ASCII case.
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " like?";
        String[] selectionArgs = {
                mBucketOne
        };
        Cursor cursor = getContext().getContentResolver().query(mUri, projection, selection, selectionArgs, BucketOrderBy + " DESC");
        Log.d("abc", mBucketOne);

        int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int title = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int bucket = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            VideoModel vm = new VideoModel();
            vm.setBoolean_selected(false);
            vm.setStr_path(cursor.getString(data));
            vm.setSongName(cursor.getString(title));
            vm.setSongArtist(cursor.getString(bucket));
            vm.setStr_thumb(cursor.getString(thumb));
            arrayListVideos.add(vm);
        }
        cursor.close();
    }


}
