/*
 * Shows image folders as a grid of rounded thumbnails with their name and picture count, with
 * native ad rows mixed in at the slots getItemViewType marks. The caller's list is kept by
 * reference, so changes the caller makes to it appear once it notifies the adapter.
 * getItemViewType drives both onCreateViewHolder, which inflates an ad layout or a folder layout,
 * and onBindViewHolder, which fills an ad through MyAppAd or loads the folder picture with Glide.
 * A tap on a thumbnail hands the folder's path and name to the ItemClickListener.
 */
package com.pelvetro.videocreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeAdLayout;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.ImageFolder;
import com.pelvetro.videocreator.interfaces.ItemClickListener;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GalleryAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<ImageFolder> imageFoldersList = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * View type codes. Only TYPE_AD is ever tested, so any other value is treated as a folder row.
     */
    private static int TYPE_AD = 1;
    private static int TYPE_ITEM = 2;

    public GalleryAdapter(Context mContext, ArrayList<ImageFolder> imageFolders, ItemClickListener imageSelection) {
        this.mContext = mContext;
        this.imageFoldersList = imageFolders;
        this.itemClickListener = imageSelection;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any viewType other than TYPE_AD, including TYPE_ITEM, gets the folder layout and
        // ViewHolder.
        if (viewType==TYPE_AD){
            View view = layoutInflater.inflate(R.layout.layout_ad, parent, false);
            viewHolder=  new AdHolder(view);
        }else {
            View view = layoutInflater.inflate(R.layout.item_gallery_img, parent, false);
            viewHolder=  new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return imageFoldersList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Every exception while binding, such as a failed holder cast or a list lookup, is printed
        // and the row is left as it is, so the list does not crash.
        try {
            if(getItemViewType(position)==TYPE_AD){
                // A new MyAppAd fills the ad views on each bind of an ad row, including every
                // rebind of a recycled holder.
                new MyAppAd().showNativeAd(mContext, ((AdHolder)viewHolder).relAdview, ((AdHolder)viewHolder).nativeAdLayout, ((AdHolder)viewHolder).txtAd);
            }else {
                final ViewHolder holder = (ViewHolder) viewHolder;

                final ImageFolder imageFolder = imageFoldersList.get(position);
                if (imageFolder != null) {

                    // The picture is loaded and the click listener attached only when the path is
                    // neither null nor empty. Glide crops it to fill the view, rounds its corners
                    // with a 12-pixel radius and shows gallery_image_bg while loading.
                    if (imageFolder.getPicture() != null && !"".equals(imageFolder.getPicture())) {
                        Glide.with(mContext)
                                .load(imageFolder.getPicture())
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                                .placeholder(mContext.getResources().getDrawable(R.drawable.gallery_image_bg))
                                .into(holder.imgGalleryItem);

                        holder.imgGalleryItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures the final imageFolder at bind time, so it
                                // reports the folder this holder was last bound to.
                                itemClickListener.onClicked(imageFolder.getPath(), imageFolder.getFolderName());
                            }
                        });
                    }

                    if (imageFolder.getFolderName() != null && !"".equals(imageFolder.getFolderName())) {
                        holder.txtFolderName.setText(imageFolder.getFolderName());
                    }

                    // A zero count leaves the text unset. A folder with 7 pictures shows "7
                    // Items".
                    if (imageFolder.getNumberOfPics() != 0) {
                        holder.txtFolderItem.setText(imageFolder.getNumberOfPics() + " Items");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A null entry in the list marks an ad slot.
    @Override
    public int getItemViewType(int position) {
        if (imageFoldersList.get(position)==null){
            return TYPE_AD;
        }else {
            return TYPE_ITEM;
        }
    }

    /**
     * Inner, not static, so its constructor can reach the adapter's mContext for Glide and
     * resources.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgGalleryItem;
        ImageView imgOverlay;
        TextView txtFolderName, txtFolderItem;

        public ViewHolder(View v) {
            super(v);
            imgGalleryItem = v.findViewById(R.id.imgGalleryItem);
            imgOverlay = v.findViewById(R.id.imgOverlay);
            txtFolderName = v.findViewById(R.id.txtFolderName);
            txtFolderItem = v.findViewById(R.id.txtFolderItem);

            // The overlay is drawn once per holder, with the same crop and rounded corners as the
            // thumbnail, rather than on every bind.
            Glide.with(mContext)
                    .load(mContext.getResources().getDrawable(R.drawable.gallery_image_bg))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                    .into(imgOverlay);
        }
    }

    /**
     * Holds the three ad views passed to MyAppAd.showNativeAd. Their ids are looked up once, when
     * layout_ad is inflated.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        RelativeLayout relAdview;
        NativeAdLayout nativeAdLayout;
        TextView txtAd;

        public AdHolder(View view) {
            super(view);
            relAdview = view.findViewById(R.id.relAdView);
            nativeAdLayout = view.findViewById(R.id.native_ad_container);
            txtAd = view.findViewById(R.id.txtAd);
        }
    }

}
