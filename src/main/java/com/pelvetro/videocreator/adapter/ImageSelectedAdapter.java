/*
 * Shows the currently selected pictures as rounded thumbnails, each with a delete icon that
 * reports its position to ImageSelection.onRemoveImage. The caller's list is held by reference,
 * every row uses one layout, and the adapter never changes the list itself.
 */
package com.pelvetro.videocreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageSelection;

import java.util.ArrayList;

public class ImageSelectedAdapter extends RecyclerView.Adapter<ImageSelectedAdapter.ViewHolder> {

    private static final String TAG = "ImageSelectedAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<ImageData> pictureSelectionList = new ArrayList<>();
    private ImageSelection imageSelection ;

    public ImageSelectedAdapter(Context mContext, ArrayList<ImageData> pictureSelectionList, ImageSelection imageSelection){
        this.mContext = mContext;
        this.pictureSelectionList = pictureSelectionList;
        this.imageSelection = imageSelection;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ImageSelectedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_img_selected, parent, false );
        return new ImageSelectedAdapter.ViewHolder(view) ;
    }

    @Override
    public int getItemCount() {
        return pictureSelectionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageSelectedAdapter.ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row is left unchanged.
        try {
            final ImageData imageData = pictureSelectionList.get(position);
            if (imageData != null) {
                // A null or empty path skips the load. Otherwise Glide crops the image to fill the
                // view, rounds its corners with a 12-pixel radius and shows gallery_image_bg while
                // loading.
                if (imageData.getPicturePath() != null && !"".equals(imageData.getPicturePath())) {
                    Glide.with(mContext)
                            .load(imageData.getPicturePath())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                            .placeholder(mContext.getResources().getDrawable(R.drawable.gallery_image_bg))
                            .into(holder.imgSelectedItem);
                }

                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at this bind. Removing the picture and
                        // notifying the adapter are left to the ImageSelection implementation.
                        imageSelection.onRemoveImage(position);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The fields are public, so they can be reached from outside the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgSelectedItem, imgDelete;

        public ViewHolder(View view) {
            super(view);
            imgSelectedItem = view.findViewById(R.id.imgSelectedItem);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

}
