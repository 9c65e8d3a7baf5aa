/*
 * Shows the images picked on the previous screen in a grid where they can be reordered by dragging
 * and removed, then passes the final order on. getIntentData fills imgArrange from the
 * "selectedList" extra before the adapter is built on it. An ItemTouchHelper driven by
 * ImageItemTouchHelperCallback handles the drags, and onStartDrag refreshes imgArrange from the
 * adapter. Removals are forwarded to the selection screen through its static imageSelection field.
 * The next button rebuilds the application's selectedImages in the current order and opens
 * CreateVideoActivity when there are at least three images.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.ImageArrangeAdapter;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageItemTouchHelperCallback;
import com.pelvetro.videocreator.interfaces.ImageSelection;
import com.pelvetro.videocreator.interfaces.OnStartDragListener;
import com.pelvetro.videocreator.utils.MyAppAd;
import com.pelvetro.videocreator.utils.MyGridSpacingItemDecoration;

import java.util.ArrayList;

public class ImageArrangeActivity extends AppCompatActivity implements ImageSelection, OnStartDragListener {
    private static final String TAG = "ImageArrangeActivity";
    private Context mContext;
    private Activity mActivity;

    private String folderPath = "";
    private String folderName = "";

    private Toolbar toolbar;
    private TextView txtHeaderName, txtNoImg;
    private ImageView imgBack, imgNext;
    private RecyclerView rvImgArrange;

    private ImageArrangeAdapter imageArrangeAdapter;

    private MyApplication application;

    private ArrayList<ImageData> imgArrange = new ArrayList<>();

    private RelativeLayout relAdView;

    // Drag & Drop
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_arrange);

        // Fetched before init because the next button's handler writes to
        // application.selectedImages.
        application = MyApplication.getInstance();

        init();
    }

    private void init() {
        try {
            mActivity = this;
            mContext = this;

            // Must run before the adapter is created below, because the adapter is given whatever
            // list imgArrange holds at that moment; without the extra it stays the empty list from
            // the field.
            getIntentData();

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            relAdView = findViewById(R.id.relAdView);

            imgBack = findViewById(R.id.imgBack);
            imgNext = findViewById(R.id.imgNext);

            rvImgArrange = findViewById(R.id.rvImgArrange);
            txtNoImg = findViewById(R.id.txtNoDataFound);

            // Large and extra-large screens get four columns and others three; the spacing
            // decoration gets the same column count so its gaps match the grid.
            if (isTablet(mContext)) {
                rvImgArrange.setLayoutManager(new GridLayoutManager(mContext, 4));
                rvImgArrange.addItemDecoration(new MyGridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));
            } else {
                rvImgArrange.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvImgArrange.addItemDecoration(new MyGridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));
            }


            rvImgArrange.setHasFixedSize(true);
            imageArrangeAdapter = new ImageArrangeAdapter(mContext, imgArrange, this, this);
            rvImgArrange.setAdapter(imageArrangeAdapter);

            clickListener();

            // The callback is given the adapter, and the helper then handles touch gestures on the
            // grid's rows.
            ItemTouchHelper.Callback callback = new ImageItemTouchHelperCallback(imageArrangeAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(rvImgArrange);

            bannerAdStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bannerAdStarted() {
        new MyAppAd().showBannerAd(mContext, relAdView);
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent.getSerializableExtra("selectedList") != null) {
                // The extra is cast to the list type; a value of another type throws here and is
                // caught, leaving imgArrange as it was.
                imgArrange = (ArrayList<ImageData>) intent.getSerializableExtra("selectedList");
                Log.e(TAG, "getIntentData: " + imgArrange.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (imgArrange.size() > 0) {

                        // Cleared first so the global list holds only this screen's order; it is
                        // rebuilt even when fewer than three images block the next step.
                        application.selectedImages.clear();

                        for (int i = 0; i < imgArrange.size(); i++) {
                            ImageData addData = new ImageData();
                            // The id is the position in the arranged order, so ids run from 0 to
                            // size - 1; for example, the third image gets id 2.
                            addData.id = i;
                            addData.folderName = imgArrange.get(i).getFolderName();
                            addData.imageAlbum = imgArrange.get(i).getImageAlbum();
                            addData.imageCount = imgArrange.get(i).getImageCount();
                            addData.picturePath = imgArrange.get(i).getPicturePath();
                            addData.isSupported = true;
                            application.addSelectedImage(addData);
                        }

                        // Three or more images are needed to continue; with one or two, only the
                        // toast is shown.
                        if (imgArrange.size() > 2) {
                            Intent intent = new Intent(mActivity, CreateVideoActivity.class);
                            intent.putExtra("selectedList", imgArrange);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "At least need to select 3 image.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "Please Select Some Images.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Masks the size bits of screenLayout and returns true for LARGE or XLARGE, which sets the
     * grid's column count.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onSelectImage(int position) {

    }

    @Override
    public void onRemoveImage(int position) {
        try {
            // Removes the object found at position; a position out of range throws and is caught,
            // leaving both lists unchanged.
            imgArrange.remove(imgArrange.get(position));
            imageArrangeAdapter.notifyDataSetChanged();

            // Forwards the same index to the selection screen, whose onRemoveImage reads it as an
            // index into its own selected list.
            ImageDisplayActivity.imageSelection.onRemoveImage(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            mItemTouchHelper.startDrag(viewHolder);

            // Re-reads the list from the adapter once a drag starts, so later removals and the
            // next button use the adapter's order.
            imgArrange = imageArrangeAdapter.getPictureList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
