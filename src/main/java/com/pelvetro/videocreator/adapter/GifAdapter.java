/*
 * Lists a fixed set of GIF overlays for CreateVideoActivity and makes a tapped one the activity's
 * selected GIF. The selection itself is stored in the activity through getMyGif and setMyGif. Each
 * bind compares its row against that selection to show or hide the selection overlay, and lastPos
 * records which row to refresh when the selection moves. Choosing a real GIF copies its raw
 * resource into FileUtils.gifFile, replacing the earlier file. Every tap also advances a static ad
 * counter on MyApplication.
 */
package com.pelvetro.videocreator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.CreateVideoActivity;
import com.pelvetro.videocreator.interfaces.OnItemClickListener;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.Holder> {

    private static final String TAG = "GifAdapter";
    private LayoutInflater inflater;
    private RequestManager glide;
    private OnItemClickListener<Object> clickListener;
    CreateVideoActivity activity;
    private MyApplication application;
    /**
     * Raw resource ids in display order. For the first entry, -1, the click handler only records
     * the choice in the activity: it copies no file and refreshes no rows.
     */
    private int[] gifs = {-1, R.raw.gif_orange, R.raw.gif_green, R.raw.gif_purple};

    /**
     * The row last refreshed as selected. It starts at 0, so the first real selection also rebinds
     * row 0.
     */
    int lastPos=0;

    public GifAdapter(CreateVideoActivity activity) {
        this.activity = activity;
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(activity);
        glide = Glide.with(activity);
    }

    public void setOnItemClickListener(OnItemClickListener<Object> value) {
        clickListener = value;
    }

    @Override
    public int getItemCount() {
        return gifs.length;
    }

    public int getItem(int position) {
        return gifs[position];
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final int gifRes = getItem(position);
        // The load uses the application context, so the request is not tied to the activity's
        // lifecycle. ic_none is shown if the resource fails to load.
        Glide.with(application).load(gifRes).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).error(R.drawable.ic_none).into(holder.ivThumb);
        holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        if (gifRes==activity.getMyGif()) {
            holder.imgOverlay.setVisibility(View.VISIBLE);
        }else {
            holder.imgOverlay.setVisibility(View.GONE);
        }
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counter runs before anything else, even on a tap of the GIF that is already
                // selected. Starting from 0, taps one to four raise it to 4, and the fifth tap
                // resets it to 0 and shows an interstitial.
                if(MyApplication.frameCount == 4){
                    MyApplication.frameCount = 0;
                    new MyAppAd().showInterstitialAd(activity);
                }else {
                    MyApplication.frameCount++;
                }

                // Tapping the current selection again changes nothing beyond the ad counter.
                if (gifRes==activity.getMyGif()){
                    return;
                }
                activity.setMyGif(gifRes);
                if (!(gifRes==-1)) {
                    // The old and new rows are both rebound so the overlay moves across. lastPos
                    // is then updated for the next change.
                    notifyItemChanged(lastPos);
                    notifyItemChanged(position);
                    lastPos=position;

                    FileUtils.deleteFile(FileUtils.gifFile);

                        // Copy the selected raw GIF resource into the shared gif file
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        // The resource is read a byte at a time into memory and then written to
                        // gifFile in a single write. Any exception ends the copy with no message.
                        try {
                            inputStream = new BufferedInputStream(activity.getResources().openRawResource(gifRes));
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int c;
                            while ((c = inputStream.read()) != -1) {
                                baos.write(c);
                            }
                            fileOutputStream = new FileOutputStream(FileUtils.gifFile);
                            fileOutputStream.write(baos.toByteArray());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            inputStream.close();

                        } catch (Exception e) {
                        }
                }
            }
        });
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_img_frame, parent, false));
    }


    /**
     * Inner class, so its constructor can reach activity for Glide and resources.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private View clickableView;
        private ImageView imgOverlay;
        private View mainView;

        public Holder(final View view) {
            super(view);
            ivThumb = view.findViewById(R.id.ivThumb);
            clickableView = view.findViewById(R.id.clickableView);
            imgOverlay = view.findViewById(R.id.imgOverlay);

            mainView = view;
            // The selection overlay image is loaded once per holder. onBindViewHolder only
            // switches its visibility.
            Glide.with(activity).
                    load(activity.getResources().getDrawable(R.drawable.img_selection_overlay))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                    .into(imgOverlay);
        }
    }

}
