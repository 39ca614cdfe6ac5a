/*
 * Binds a list of VideoModel into RecyclerView rows inflated from video_row: the title comes from
 * songName, the second label from songArtist, and a MINI_KIND thumbnail is decoded from the file
 * that thumbPath names. Subclasses change only thumbPath. A tap goes from the ViewHolder's click
 * handler to the single OnItemClickListener, as the row's adapter position.
 */
package com.altavo.savage.afinal;

import android.app.Activity;
import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavo.savage.afinal.VideoModel.VideoModel;

import java.util.ArrayList;

/**
 * A row per video: its title, its album and a thumbnail of the file. A tap hands the row's
 * position to the listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    Context context;
    ArrayList<VideoModel> arrayListVideos;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VideoAdapter(Context context, ArrayList<VideoModel> arrayListVideos, Activity activity) {
        this.context = context;
        // The list is held rather than copied, so later changes to it show up after the adapter is
        // notified.
        this.arrayListVideos = arrayListVideos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    // The file that the row's thumbnail is taken from.
    String thumbPath(VideoModel videoModel) {
        return videoModel.getStr_thumb();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoModel videoModel = arrayListVideos.get(position);
        holder.mTitle.setText(videoModel.getSongName());
        holder.mAlbum.setText(videoModel.getSongArtist());
        // The thumbnail is decoded from the video on every bind, on the main thread.
        // createVideoThumbnail gives null for a file it cannot read, which leaves the image empty.
        holder.mThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(thumbPath(videoModel), MediaStore.Video.Thumbnails.MINI_KIND));
    }

    @Override
    public int getItemCount() {
        return arrayListVideos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mTitle;
        TextView mAlbum;

        ViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mAlbum = itemView.findViewById(R.id.album);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows moves made after binding. It
                    // can be NO_POSITION (-1) while the list is being changed.
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
