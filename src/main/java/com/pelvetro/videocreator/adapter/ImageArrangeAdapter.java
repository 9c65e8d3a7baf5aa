/*
 * Shows the chosen images as numbered rows that the user can drag to reorder or delete. The
 * adapter keeps the caller's list by reference, and getPictureList returns that same list, so any
 * reordering made here is what the caller reads back. A drag starts when the swipe handle is
 * long-pressed, which hands the holder to the OnStartDragListener. onImageItemMove and
 * onImageItemDismiss implement ImageItemTouchHelperAdapter and change the list in place. The
 * delete icon removes nothing itself; it calls ImageSelection.onRemoveImage.
 */
package com.pelvetro.videocreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageItemTouchHelperAdapter;
import com.pelvetro.videocreator.interfaces.ImageSelection;
import com.pelvetro.videocreator.interfaces.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class ImageArrangeAdapter extends RecyclerView.Adapter<ImageArrangeAdapter.ViewHolder> implements ImageItemTouchHelperAdapter {

    private static final String TAG = "ImageDisplayAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnStartDragListener onStartDragListener;
    private ArrayList<ImageData> imageDataArrayList = new ArrayList<>();
    private ImageSelection imageSelection ;

    public ImageArrangeAdapter(Context mContext, ArrayList<ImageData> imageDataArrayList, ImageSelection imageSelection, OnStartDragListener onStartDragListener){
        this.mContext = mContext;
        this.imageDataArrayList = imageDataArrayList;
        this.imageSelection = imageSelection;
        this.onStartDragListener = onStartDragListener;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ImageArrangeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_arrange_image, parent, false );
        return new ImageArrangeAdapter.ViewHolder(view) ;
    }

    @Override
    public int getItemCount() {
        return imageDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageArrangeAdapter.ViewHolder viewHolder, final int position) {
        // Any exception while binding is printed, and the row stays as it was.
        try {
            final ImageData imageData = imageDataArrayList.get(position);

            if (imageData != null) {
                // The thumbnail loads only for a non-empty path. Glide crops it to fill the view,
                // rounds its corners with a 12-pixel radius and shows gallery_image_bg while
                // loading.
                if (imageData.getPicturePath() != null && !"".equals(imageData.getPicturePath())) {
                    Glide.with(mContext)
                            .load(imageData.getPicturePath())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                            .placeholder(mContext.getResources().getDrawable(R.drawable.gallery_image_bg))
                            .into(viewHolder.imgArrangeItem);
                }

                viewHolder.imgSwipe.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onStartDragListener.onStartDrag(viewHolder);
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });

                viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at this bind. Removing the item and
                        // notifying the adapter are left to the ImageSelection implementation.
                        imageSelection.onRemoveImage(position);
                    }
                });

                // Labels are one-based, so the row at position 0 shows "1".
                viewHolder.txtImageNo.setText(""+ (position+1));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onImageItemMove(int fromPosition, int toPosition) {
        // notifyItemMoved animates the swap. The rows from one end to the other are then rebound
        // in place (the payload keeps their holders, so a running drag goes on), so the number
        // labels, the captured positions and the swapped rows follow the new order.
        Collections.swap(imageDataArrayList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "position");
        // Returning true tells the caller that the move was applied.
        return true;
    }

    public ArrayList<ImageData> getPictureList() {
        return imageDataArrayList;
    }


    @Override
    public void onImageItemDismiss(int position) {
        try {
            // An out-of-range position is caught and printed, and no removal is notified. The
            // later rows are rebound, so their labels and captured positions move up by one.
            imageDataArrayList.remove(position);
            notifyItemRemoved(position);
            // The count covers every row after the removed one. Removing index 1 from five items
            // leaves four, so rows 1 to 3, three rows in all, are rebound.
            notifyItemRangeChanged(position, imageDataArrayList.size() - position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One row's views: the thumbnail, overlay, delete icon, drag handle and number label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgArrangeItem, imgOverlay, imgDelete, imgSwipe;
        TextView txtImageNo;

        public ViewHolder(View view) {
            super(view);
            imgArrangeItem = view.findViewById(R.id.imgArrangeItem);
            imgOverlay = view.findViewById(R.id.imgOverlay);
            imgDelete = view.findViewById(R.id.imgDelete);
            imgSwipe = view.findViewById(R.id.imgSwipe);
            txtImageNo = view.findViewById(R.id.txtImageNo);
        }
    }

}
