/*
 * Shows a grid of picture thumbnails that the user taps to select or unselect, with banner ad rows
 * at the slots getItemViewType marks. Selection state lives in each ImageData (getSelected). The
 * adapter only draws that state, as an overlay plus a check mark, and reports each tap by position
 * to ImageSelection.onSelectImage. The caller's list is kept by reference. getItemViewType chooses
 * the layout in onCreateViewHolder and the branch taken in onBindViewHolder.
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
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageSelection;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.util.ArrayList;

public class ImageDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ImageDisplayAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<ImageData> pictureSelectionList = new ArrayList<>();
    private ImageSelection imageSelection ;
    /**
     * Public view type codes. Only TYPE_AD is tested, so any other value gets an image cell.
     */
    public static int TYPE_AD = 1;
    public static int TYPE_ITEM = 2;

    public ImageDisplayAdapter(Context mContext, ArrayList<ImageData> pictureSelectionList, ImageSelection imageSelection){
        this.mContext = mContext;
        this.pictureSelectionList = pictureSelectionList;
        this.imageSelection = imageSelection;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Ad slots get the banner layout, and every other type gets an image cell.
        if (viewType == TYPE_AD){
            View view = layoutInflater.inflate(R.layout.layout_ad_banner, parent, false );
            viewHolder = new AdHolder(view) ;
        }else {
            View view = layoutInflater.inflate(R.layout.item_display_image, parent, false );
            viewHolder = new ViewHolder(view) ;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return pictureSelectionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mHolder, final int position) {
        // Exceptions while binding, such as a failed holder cast, are printed so the grid does not
        // crash.
        try {
            if (getItemViewType(position) == TYPE_AD){
                // A new MyAppAd requests a banner on every bind of an ad row, and only relAdview
                // is passed to it.
                new MyAppAd().showBannerAd(mContext,((AdHolder)mHolder).relAdview);
            }else {
                final ViewHolder holder = (ViewHolder) mHolder;
                final ImageData imageData = pictureSelectionList.get(position);

                if (imageData != null) {
                    if (imageData.getPicturePath() != null && !"".equals(imageData.getPicturePath())) {
                        // Loads only for a non-empty path. override(180, 180) sizes the decoded
                        // bitmap to 180 by 180 pixels before the crop and the 12-pixel corner
                        // rounding, and gallery_image_bg shows while loading.
                        Glide.with(mContext)
                                .load(imageData.getPicturePath())
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)).override(180, 180))
                                .placeholder(mContext.getResources().getDrawable(R.drawable.gallery_image_bg))
                                .into(holder.imgDisplayItem);
                    }

                    holder.imgDisplayItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The views flip to the opposite of the flag as it stands before the
                            // callback: a selected image loses its overlay and check at once, and
                            // an unselected one gains them. onSelectImage then receives the
                            // bind-time position, and the next rebind redraws from getSelected().
                            if (imageData.getSelected()) {
                                if (holder.imgOverlay.getVisibility() == View.VISIBLE) {
                                    holder.imgOverlay.setVisibility(View.GONE);
                                }
                                holder.imgCheck.setVisibility(View.GONE);
                            } else {
                                if (holder.imgOverlay.getVisibility() == View.GONE) {
                                    holder.imgOverlay.setVisibility(View.VISIBLE);
                                }
                                holder.imgCheck.setVisibility(View.VISIBLE);
                            }
                            imageSelection.onSelectImage(position);
                        }
                    });

                    // Visibility is set on every bind in both directions, because a recycled
                    // holder may still show another image's selection.
                    if (imageData.getSelected()) {
                        if (holder.imgOverlay.getVisibility() == View.GONE) {
                            holder.imgOverlay.setVisibility(View.VISIBLE);
                        }
                        holder.imgCheck.setVisibility(View.VISIBLE);
                    } else {
                        if (holder.imgOverlay.getVisibility() == View.VISIBLE) {
                            holder.imgOverlay.setVisibility(View.GONE);
                        }
                        holder.imgCheck.setVisibility(View.GONE);
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // A null entry in the list marks an ad slot.
    @Override
    public int getItemViewType(int position) {
        if (pictureSelectionList.get(position)==null){
            return TYPE_AD;
        }else {
            return TYPE_ITEM;
        }
    }

    /**
     * One image cell: the thumbnail, its selection overlay and its check mark.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDisplayItem, imgOverlay, imgCheck;

        public ViewHolder(View view) {
            super(view);
            imgDisplayItem = view.findViewById(R.id.imgDisplayItem);
            imgOverlay = view.findViewById(R.id.imgOverlay);
            imgCheck = view.findViewById(R.id.imgCheck);
        }
    }

    /**
     * Ad row holder. Its ids are resolved once, when layout_ad_banner is inflated.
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
