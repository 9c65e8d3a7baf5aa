/*
 * Binds a fixed list of frame overlays, with -1 in the first slot for no frame, to thumbnails in
 * the frame picker. Each bind compares the item with the activity's current frame to decide
 * whether to show the selection overlay. A tap counts toward a shared interstitial and, when the
 * choice differs, stores it on the activity and rebinds every row.
 */
package com.pelvetro.videocreator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.CreateVideoActivity;
import com.pelvetro.videocreator.utils.MyAppAd;

/**
 * Adapter for the frame overlays: -1 ("no frame") first, then the frame drawables. The entry equal
 * to activity.getFrame() gets the overlay; picking one sets it on the activity.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private LayoutInflater inflater;
    private CreateVideoActivity activity;
    private MyApplication application;
    /**
     * Resource ids in display order; -1 is not a drawable, so Glide fails on it and shows ic_none
     * as the no-frame thumbnail.
     */
    private int[] drawable = {-1, R.drawable.frame_gold, R.drawable.frame_blue, R.drawable.frame_pink};

    public FrameAdapter(CreateVideoActivity activity) {
        this.activity = activity;
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return drawable.length;
    }

    public int getItem(int position) {
        return drawable[position];
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final int frameRes = getItem(position);
        Glide.with(application).load(frameRes).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).error(R.drawable.ic_none).into(holder.ivThumb);
        holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        // The -1 entry is marked when activity.getFrame() returns -1, the no-frame choice.
        holder.imgOverlay.setVisibility(frameRes == activity.getFrame() ? View.VISIBLE : View.GONE);
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the GIF list's counter: every fifth pick shows an interstitial.
                if (MyApplication.frameCount == 4) {
                    // Counts 0 to 3 only increment; the fifth tap resets the counter and shows the
                    // ad, even when it re-picks the current frame.
                    MyApplication.frameCount = 0;
                    new MyAppAd().showInterstitialAd(activity);
                } else {
                    MyApplication.frameCount++;
                }
                if (frameRes != activity.getFrame()) {
                    activity.setFrame(frameRes);
                    // A full rebind clears the overlay on the old item and shows it on the new
                    // one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_img_frame, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private View clickableView;
        private ImageView imgOverlay;

        public Holder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            clickableView = view.findViewById(R.id.clickableView);
            imgOverlay = view.findViewById(R.id.imgOverlay);
            // The overlay image is set once per holder; binding only toggles its visibility.
            imgOverlay.setImageResource(R.drawable.img_selection_overlay);
        }
    }
}
