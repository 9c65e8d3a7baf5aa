/*
 * Lists saved videos as rounded thumbnail cards and reports taps to an ItemClickListener. The
 * adapter keeps the list reference the caller passes in, so the caller's later changes show up
 * once it notifies the adapter. Glide draws each row's preview straight from the video file. A tap
 * hands back the file path with the row position as a string.
 */
package com.pelvetro.videocreator.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.VideoData;
import com.pelvetro.videocreator.interfaces.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class MyStoryVideoAdapter extends RecyclerView.Adapter<MyStoryVideoAdapter.ViewHolder> {

    private static final String TAG = "GalleryAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<VideoData> videoDataArrayList = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public MyStoryVideoAdapter(Context context, ArrayList<VideoData> videoDataArrayList, ItemClickListener itemClickListener) {
        this.mContext = context;
        // Replaces the empty initial list; passing null here would make getItemCount throw.
        this.videoDataArrayList = videoDataArrayList;
        this.itemClickListener = itemClickListener;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_my_story_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final VideoData videoData = videoDataArrayList.get(position);
            // Rows whose data or path is null or empty get no thumbnail load and no click
            // listener, so such a holder keeps whatever it was last bound with.
            if (videoData != null && videoData.getVideoFullPath() != null && !"".equals(videoData.getVideoFullPath())) {
                Glide.with(mContext).load(Uri.fromFile(new File(videoData.getVideoFullPath())))
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                        .into(holder.imgVideoItem);


                holder.relMyStory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the position captured at bind time as a decimal string, so row 3
                        // sends "3".
                        itemClickListener.onClicked(videoData.getVideoFullPath(), String.valueOf(position));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return videoDataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVideoItem, imgOverlay;
        ImageView imgPlay;
        RelativeLayout relMyStory;

        public ViewHolder(View itemView) {
            super(itemView);
            imgVideoItem = itemView.findViewById(R.id.imgVideoItem);
            imgOverlay = itemView.findViewById(R.id.imgOverlay);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            relMyStory = itemView.findViewById(R.id.relMyStory);

            // Loads the selection overlay once per holder with the thumbnail's crop and 12-pixel
            // corners; binding never changes its visibility.
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.img_selection_overlay))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(imgOverlay);
        }

    }
}
