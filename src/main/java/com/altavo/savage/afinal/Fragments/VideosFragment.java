/*
 * Builds one grid entry per video folder on external storage and opens that folder's video list
 * when it is tapped. onCreate runs getMusic to fill the list with one VideoModel per bucket, then
 * sets the click handler; onCreateView shows the list in a three-column grid. A tap stores the
 * folder name in the static mBucketOne and replaces the contents of fragment_container with a new
 * InsideVideos, which reads that field in its own onCreate.
 */
package com.altavo.savage.afinal.Fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.altavo.savage.afinal.FoldersAdapter;
import com.altavo.savage.afinal.R;
import com.altavo.savage.afinal.VideoModel.VideoModel;

import java.util.ArrayList;

public class VideosFragment extends Fragment {


    /**
     * Written only by the click handler below, before the transaction that creates InsideVideos,
     * which passes it to its query.
     */
    public static String mBucketOne;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    ArrayList<VideoModel> arrayListVideos;
    FoldersAdapter mAdapter;
    MediaController mMediaController;
    // Passed as the selection so the provider's query ends up grouped by bucket (one row per folder)
    String BUCKET_GROUP_BY =
            "1) GROUP BY 1,(2";


    /**
     * Puts first the folders holding the most recently taken video.
     */
    String BUCKET_ORDER_BY = "MAX(datetaken) DESC";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_folders, container, false);
        mRecyclerView = v.findViewById(R.id.recyclerFolder);
        recyclerViewlayoutManager = new GridLayoutManager(getContext(), 3);
        mMediaController = new MediaController(getActivity());


        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrayListVideos = new ArrayList<>();
        // FoldersAdapter shares the list that getMusic fills next, so onCreateView can attach it
        // already populated.
        mAdapter = new FoldersAdapter(getContext(), arrayListVideos, getActivity());

        getMusic();
        mAdapter.setOnItemClickListener(new FoldersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getMusic stored the folder name in the artist field, so getSongArtist returns it
                // here.
                mBucketOne = arrayListVideos.get(position).getSongArtist();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new InsideVideos()).commit();
            }
        });


    }

    public void getMusic() {

        Uri mUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] PROJECTION_BUCKET = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.Media.DATA};
        // Together with BUCKET_GROUP_BY, the provider returns one row per folder; the selection
        // args are null because the selection has no placeholders.
        Cursor cursor = getContext().getContentResolver().query(mUri, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
        // moveToFirst handles an empty result: with no videos nothing is added and the grid stays
        // empty.
        if (cursor.moveToFirst()) {
            String bucket;
            String data;
            String date;
            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int mBucketId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            int dateTaken = cursor.getColumnIndex(
                    MediaStore.Video.Media.DATE_TAKEN);

            int dataInside = cursor.getColumnIndex(MediaStore.Video.Media.DATA);


            do {
                // Get the field values
                bucket = cursor.getString(bucketColumn);
                date = cursor.getString(dateTaken);
                data = cursor.getString(dataInside);
                String bucketID = cursor.getString(mBucketId);


                // The path comes from the folder's grouped row, and the artist field holds the
                // folder name that the click handler reads back.
                VideoModel fModel = new VideoModel();
                fModel.setBoolean_selected(false);
                fModel.setStr_path(data);
                fModel.setSongArtist(bucket);
                fModel.setBucketId(bucketID);
                arrayListVideos.add(fModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

}
