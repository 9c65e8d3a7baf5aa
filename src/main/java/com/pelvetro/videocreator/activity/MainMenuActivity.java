/*
 * Shows the device's picture folders as a two-column grid. A background task groups the media
 * store's images by parent folder. On the main thread the folders are then copied into the
 * adapter's list, with a null placeholder at every tenth position when an ad network is set up.
 * Tapping a folder opens ImageDisplayActivity with its path and name, toolbar icons open the saved
 * videos and the rating dialog, and a banner ad is shown in relAdView.
 */
package com.pelvetro.videocreator.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.GalleryAdapter;
import com.pelvetro.videocreator.data.ImageFolder;
import com.pelvetro.videocreator.interfaces.ItemClickListener;
import com.pelvetro.videocreator.subfile.AppPrefs;
import com.pelvetro.videocreator.subfile.Glob;
import com.pelvetro.videocreator.utils.MyAppAd;
import com.pelvetro.videocreator.utils.MyGridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Main menu: the device's picture folders in a grid, newest first, with an ad slot (null) among
 * them while ads are on; a folder opens its pictures.
 * Also opens the saved videos and the store's rating page.
 */
public class MainMenuActivity extends AppCompatActivity implements ItemClickListener {

    private RecyclerView rvGallery;
    private TextView txtNoImg;
    private ProgressBar progressBar;
    private GalleryAdapter galleryAdapter;
    /**
     * Backing list shared with galleryAdapter; it is filled only in onPostExecute, so the adapter
     * sees it empty until the scan ends.
     */
    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setSupportActionBar(findViewById(R.id.toolbar));
        rvGallery = findViewById(R.id.rvGallery);
        txtNoImg = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.progressBar);

        rvGallery.setLayoutManager(new GridLayoutManager(this, 2));
        rvGallery.addItemDecoration(new MyGridSpacingItemDecoration(2,
                getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));
        galleryAdapter = new GalleryAdapter(this, imageFolders, this);
        rvGallery.setAdapter(galleryAdapter);

        findViewById(R.id.imgMyVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, MyStoryVideoActivity.class));
            }
        });
        findViewById(R.id.imgRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.ratingDialog(MainMenuActivity.this);
            }
        });
        new MyAppAd().showBannerAd(this, findViewById(R.id.relAdView));
        getImageFolders();
    }

    private void getImageFolders() {
        // Keyed by folder path; insertion order keeps folders in the order of their newest
        // picture, since rows come sorted by date taken, newest first.
        final LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns.DATA},
                            MediaStore.Images.Media.MIME_TYPE + " like ?", new String[]{"image/%"},
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    // Any exception here is printed, and the folders gathered so far are still
                    // shown.
                    while (cur.moveToNext()) {
                        String picture = cur.getString(0);
                        File folder = new File(picture).getParentFile();
                        ImageFolder imageFolder = folders.get(folder.getPath());
                        if (imageFolder == null) {
                            // The first row seen for a folder is its newest picture, which becomes
                            // the folder's cover.
                            imageFolder = new ImageFolder(folder.getPath(), folder.getName(), picture);
                            folders.put(folder.getPath(), imageFolder);
                        }
                        // Every row, the first one included, adds one to its folder's count.
                        imageFolder.addPic();
                    }
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread, so the list and the adapter are touched only here.
                progressBar.setVisibility(View.GONE);
                boolean adSlots = hasAdSlots();
                for (ImageFolder imageFolder : folders.values()) {
                    imageFolders.add(imageFolder);
                    // Reserve a slot for an ad every 10 items, as the photo grid does.
                    if (adSlots && (imageFolders.size() + 1) % 10 == 0) {
                        // Example: after the ninth folder the size is 9 and (9 + 1) % 10 is 0, so
                        // the null lands at index 9; the next one lands at index 19.
                        imageFolders.add(null);
                    }
                }
                galleryAdapter.notifyDataSetChanged();
                // Placeholders are only added after a folder, so the list is empty only when no
                // folder was found.
                txtNoImg.setVisibility(imageFolders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    /** As in ImageDisplayActivity: connected, ads on ("1") and the network's banner id set. */
    private boolean hasAdSlots() {
        // The network value comes from MyAppAd; any value other than ADMOB or FACEBOOK gives no ad
        // slots, and so does an empty banner id for the chosen network.
        AppPrefs prefs = new AppPrefs(this);
        int network = new MyAppAd().network(this, prefs);
        return network == MyAppAd.ADMOB ? !"".equals(prefs.getString(prefs.ADMOB_BANNER_AD_ID))
                : network == MyAppAd.FACEBOOK && !"".equals(prefs.getString(prefs.FB_BANNER_AD));
    }

    @Override
    public void onClicked(String path, String folderName) {
        // GalleryAdapter supplies the path and folder name through ItemClickListener, and they are
        // passed on unchanged.
        Intent intent = new Intent(this, ImageDisplayActivity.class);
        intent.putExtra("folderPath", path);
        intent.putExtra("folderName", folderName);
        startActivity(intent);
    }
}
