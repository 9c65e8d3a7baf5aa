/*
 * Lets the user pick images from one folder in a paged grid and gathers the picks into a
 * horizontal strip. getAllImagesByFolder queries MediaStore on a background thread for one page of
 * limit rows starting at offset, adds null slots for banner ads, and appends the page to
 * allImagesList on the UI thread. The scroll listener raises offset and requests the next page
 * when the end of the grid comes into view. onSelectImage toggles an image in and out of
 * selectedImg, and onRemoveImage removes an image from the strip. The static imageSelection field
 * lets ImageArrangeActivity reach onRemoveImage, and the next button passes selectedImg on to that
 * activity.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.ImageDisplayAdapter;
import com.pelvetro.videocreator.adapter.ImageSelectedAdapter;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageSelection;
import com.pelvetro.videocreator.subfile.AppPrefs;
import com.pelvetro.videocreator.utils.LoadMoreScrollListener;
import com.pelvetro.videocreator.utils.EqualSpacingItemDecoration;
import com.pelvetro.videocreator.utils.GridSpanDecoration;

import java.util.ArrayList;

public class ImageDisplayActivity extends AppCompatActivity implements ImageSelection {

    private static final String TAG = "ImageDisplayActivity";
    private Activity mActivity;
    private Context mContext;

    private String folderPath = "";
    private String folderName = "";

    private TextView txtHeaderName, txtNoImg;
    private ImageView imgBack, imgNext;
    private RecyclerView rvImgDisplay, rvImgSelected;
    private Toolbar toolbar;

    private ImageDisplayAdapter imageDisplayAdapter;
    private ImageSelectedAdapter imageSelectedAdapter;

    private ArrayList<ImageData> allImagesList = new ArrayList<>();
    private ArrayList<ImageData> selectedImg = new ArrayList<>();

    private ProgressBar progressBar, progressBarBottom;

    private GridLayoutManager gridLayoutManager;
    private CardView cardView;

    /**
     * Column count, 3 or 4; it is also the span an ad entry takes, so an ad fills a whole row.
     */
    private int gridCount = 0;
    /**
     * Ad slot spacing: a null entry is added whenever the page list's size plus one is a multiple
     * of this value.
     */
    private int bannerAdSpace = 0;

    private boolean last_page = true;
    /**
     * With 1, more loading starts once the last visible position plus 1 reaches the item count.
     */
    private int visibleThreshold = 1;
    /**
     * Page size for the query, 18 or 24, set in init.
     */
    private int limit = 0;

    /**
     * Number of query rows to skip. It advances by the page size rather than by allImagesList's
     * size, because the ad nulls in that list are not query rows.
     */
    public int offset = 0;

    /**
     * Set to the running instance in init; ImageArrangeActivity calls onRemoveImage through it.
     */
    public static ImageSelection imageSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        init();
    }

    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("folderPath") != null) {
                folderPath = bundle.getString("folderPath");
            }

            if (bundle.getString("folderName") != null) {
                folderName = bundle.getString("folderName");
            }
        }
    }

    private void init() {

        try {
            // Runs first so folderName is known when the header text is set below.
            getIntentData();

            mActivity = this;
            mContext = this;

            imageSelection = this;

            imgNext = findViewById(R.id.imgNext);
            txtHeaderName = findViewById(R.id.txtHeaderName);

            if (!"".equals(folderName)) {
                txtHeaderName.setText(folderName);
            }

            progressBar = findViewById(R.id.progressBar);
            progressBarBottom = findViewById(R.id.progressBarBottom);

            imgBack = findViewById(R.id.imgBack);

            rvImgDisplay = findViewById(R.id.rvImgDisplay);

            rvImgSelected = findViewById(R.id.rvImgSelected);
            // The strip and its card stay hidden until the first image is selected.
            rvImgSelected.setVisibility(View.GONE);

            txtNoImg = findViewById(R.id.txtNoDataFound);
            cardView = findViewById(R.id.card_view);
            cardView.setVisibility(View.GONE);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            // On a phone, pages hold 18 images in 3 columns with an ad slot at every 10th
            // position; tablets use 24 images, 4 columns and 13.
            if (isTablet(mContext)) {
                limit = 24;
                gridCount = 4;
                bannerAdSpace = 13;
            } else {
                limit = 18;
                gridCount = 3;
                bannerAdSpace = 10;
            }

            gridLayoutManager = new GridLayoutManager(mContext, gridCount);
            rvImgDisplay.setLayoutManager(gridLayoutManager);

            // Entries whose view type is TYPE_AD span all gridCount columns; every other entry
            // takes one cell.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (imageDisplayAdapter.getItemViewType(position) == ImageDisplayAdapter.TYPE_AD) {
                        return gridCount;
                    } else {
                        return 1;
                    }
                }
            });

            rvImgDisplay.addItemDecoration(new GridSpanDecoration(getResources().getDimensionPixelSize(R.dimen._10sdp)));


            rvImgDisplay.setHasFixedSize(true);
            imageDisplayAdapter = new ImageDisplayAdapter(mContext, allImagesList, this);
            rvImgDisplay.setAdapter(imageDisplayAdapter);


            // With no folder path, nothing is queried and the grid stays empty.
            if (!"".equals(folderPath)) {
                getAllImagesByFolder(folderPath);
            }

            rvImgSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvImgSelected.addItemDecoration(new EqualSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._7sdp)), 0);

            imageSelectedAdapter = new ImageSelectedAdapter(mContext, selectedImg, this);
            rvImgSelected.setAdapter(imageSelectedAdapter);

            clickListener();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void clickListener() {

        rvImgDisplay.addOnScrollListener(new LoadMoreScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {

                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                // This is true once the final item shows; for example, with 19 items and last
                // visible position 18, 1 + 18 >= 19.
                if (visibleThreshold + lastVisibleItem >= totalItemCount) {

                    // Paging needs a first page already loaded and a folder; an empty first result
                    // stops further pages.
                    if (allImagesList.size() > 0 && !"".equals(folderPath)) {
                        progressBarBottom.setVisibility(View.VISIBLE);

                        // The offset grows before the query, which reads it on another thread.
                        if (isTablet(mContext)) {
                            offset = offset + 24;
                        } else {
                            offset = offset + 18;
                        }

                        getAllImagesByFolder(folderPath);
                    }
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImg.size() > 0) {
                    Intent intent = new Intent(mContext, ImageArrangeActivity.class);
                    intent.putExtra("selectedList", selectedImg);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Please Select Some Images.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void getAllImagesByFolder(final String path) {

        final ArrayList<ImageData> arrayList = new ArrayList<>();

        // The background step fills only the local arrayList; allImagesList is touched only in
        // onPostExecute, which runs on the UI thread.
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                try {
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
                    // The LIKE pattern matches any DATA path that contains path anywhere, so
                    // subfolders match too. The limit and offset are appended to the sort order so
                    // that rows are paged newest first.
                    Cursor cur = mActivity.getContentResolver().query(uri, projection, MediaStore.Images.Media.DATA + " like ? ",
                            new String[]{"%" + path + "%"}, "datetaken DESC limit " + limit + " offset " + offset);

                    // A null cursor or any exception in the loop is caught below. Rows added
                    // before the failure still reach onPostExecute, because arrayList lives
                    // outside this task.
                    if (cur.moveToFirst()) {
                        do {
                            ImageData imageData = new ImageData();

                            // The display name is stored in folderName, and the MediaStore size in
                            // bytes is parsed as an int into imageCount.
                            imageData.setFolderName(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                            imageData.setPicturePath(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                            imageData.setImageCount(Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))));

                            arrayList.add(imageData);

                            // Reserve a slot for a banner ad every bannerAdSpace items
                            if (isConnectingToInterNet(mContext)) {
                                // A slot is reserved only when a network is connected, the ad
                                // status is "1" and the chosen network has a non-empty banner id;
                                // ADMOB_ADS is checked before FB_ADS.
                                AppPrefs mPrefs = new AppPrefs(mContext);

                                if (mPrefs.getString(mPrefs.APP_AD_STATUS) != null) {
                                    if (mPrefs.getString(mPrefs.APP_AD_STATUS).equals("1")) {
                                        if (mPrefs.getString(mPrefs.ADMOB_ADS) != null
                                                && mPrefs.getString(mPrefs.ADMOB_ADS).equals("true")) {
                                            String bannerId = mPrefs.getString(mPrefs.ADMOB_BANNER_AD_ID);
                                            if (null != bannerId && !bannerId.equals("")) {
                                                // On a phone (bannerAdSpace 10), the size after the
                                                // 9th image is 9, and 9 + 1 = 10, so a null lands at
                                                // index 9. After the 18th image the size is 19, so
                                                // another null lands at index 19. A full page of 20
                                                // entries is a multiple of 10, so the spacing
                                                // carries across pages; a tablet page gives 24
                                                // images plus 2 nulls, 26 = 2 × 13.
                                                if ((arrayList.size() + 1) % bannerAdSpace == 0) {
                                                    arrayList.add(null);
                                                }
                                            }
                                        } else if (mPrefs.getString(mPrefs.FB_ADS) != null
                                                && mPrefs.getString(mPrefs.FB_ADS).equals("true")) {
                                            String mBannerId = mPrefs.getString(mPrefs.FB_BANNER_AD);
                                            if (null != mBannerId && !mBannerId.equals("")) {
                                                if ((arrayList.size() + 1) % bannerAdSpace == 0) {
                                                    arrayList.add(null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } while (cur.moveToNext());
                    }

                    cur.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Both spinners are hidden whether or not the page had rows.
                progressBar.setVisibility(View.GONE);
                progressBarBottom.setVisibility(View.GONE);

                Log.e(TAG, "onPostExecute: " + allImagesList.size());
                // Appended rather than replaced, so each page extends the list the adapter already
                // holds.
                allImagesList.addAll(arrayList);

                // The empty view appears only when nothing has loaded at all; an empty later page
                // leaves the grid showing.
                if (allImagesList.size() > 0) {
                    txtNoImg.setVisibility(View.GONE);
                    rvImgDisplay.setVisibility(View.VISIBLE);
                    imageDisplayAdapter.notifyDataSetChanged();
                } else {
                    rvImgDisplay.setVisibility(View.GONE);
                    txtNoImg.setVisibility(View.VISIBLE);
                }

            }
        }.execute();
    }

    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onSelectImage(int position) {
        try {
            // A selected image is deselected and taken out of the strip; an unselected one is
            // flagged and added to the end of the strip.
            if (allImagesList.get(position).getSelected()) {
                allImagesList.get(position).setSelected(false);
                imageDisplayAdapter.notifyDataSetChanged();

                selectedImg.remove(allImagesList.get(position));
                imageSelectedAdapter.notifyDataSetChanged();

                // The strip and its card are hidden once the last pick is gone.
                if (selectedImg.isEmpty()) {
                    if (cardView.getVisibility() == View.VISIBLE) {
                        cardView.setVisibility(View.GONE);
                    }

                    if (rvImgSelected.getVisibility() == View.VISIBLE) {
                        rvImgSelected.setVisibility(View.GONE);
                    }
                }

            } else {

                if (rvImgSelected.getVisibility() == View.GONE) {
                    rvImgSelected.setVisibility(View.VISIBLE);
                }

                if (cardView.getVisibility() == View.GONE) {
                    cardView.setVisibility(View.VISIBLE);
                }

                // The contains check keeps an image from being added to the strip twice.
                if (!selectedImg.contains(allImagesList.get(position))) {
                    selectedImg.add(allImagesList.get(position));
                    allImagesList.get(position).setSelected(true);

                    imageDisplayAdapter.notifyDataSetChanged();
                    imageSelectedAdapter.notifyDataSetChanged();
                    // Brings the newly added last item into view in the strip.
                    rvImgSelected.smoothScrollToPosition(selectedImg.size() - 1);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveImage(int position) {
        try {
            Log.e(TAG, "onRemoveImage: " + position);

            // position indexes selectedImg, and the same object is looked up in allImagesList to
            // clear its flag. If it is not there, indexOf gives -1 and get throws; the catch then
            // leaves both lists unchanged.
            allImagesList.get(allImagesList.indexOf(selectedImg.get(position))).setSelected(false);
            imageDisplayAdapter.notifyDataSetChanged();

            selectedImg.remove(selectedImg.get(position));
            imageSelectedAdapter.notifyDataSetChanged();

            if (selectedImg.isEmpty()) {
                if (cardView.getVisibility() == View.VISIBLE) {
                    cardView.setVisibility(View.GONE);
                }

                if (rvImgSelected.getVisibility() == View.VISIBLE) {
                    rvImgSelected.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is CONNECTED, and
     * false when the service or its list is missing.
     */
    private boolean isConnectingToInterNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
