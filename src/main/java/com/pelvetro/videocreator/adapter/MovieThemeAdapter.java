/*
 * Shows every theme constant as a card in a RecyclerView and lets the user switch the active
 * theme. The selection lives in the shared application object. Binding compares each row with its
 * selectedTheme to show the overlay. A tap on a different theme clears the prepared images, resets
 * the activity and starts ImageCreatorService for the new theme. Every tap also advances a static
 * counter that shows an interstitial ad on every fifth tap when the counter starts at zero.
 */
package com.pelvetro.videocreator.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.CreateVideoActivity;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.service.ImageCreatorService;
import com.pelvetro.videocreator.themes.THEMES;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.util.ArrayList;
import java.util.Arrays;

public class MovieThemeAdapter extends RecyclerView.Adapter<MovieThemeAdapter.Holder> {

    private CreateVideoActivity createVideoActivity;
    private ArrayList<THEMES> list;
    private LayoutInflater inflater;
    private MyApplication application = MyApplication.getInstance();

    public MovieThemeAdapter(CreateVideoActivity createVideoActivity) {
        try {
            this.createVideoActivity = createVideoActivity;
            // Copies the enum constants into a mutable list whose order is the on-screen order;
            // getList returns this same list, not a copy.
            this.list = new ArrayList<>(Arrays.asList(THEMES.values()));
            inflater = LayoutInflater.from(createVideoActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public ArrayList<THEMES> getList() {
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int pos) {
        try {
            final THEMES themes = list.get(pos);
            Glide.with(application).load(themes.getThemeDrawable())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                    .into(holder.ivThumb);
            holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.tvThemeName.setText(themes.toString());
            // Reference equality is enough because enum constants are singletons; both branches
            // must set visibility because recycled holders keep the state of their last row.
            if (themes == application.selectedTheme) {
                holder.imgOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.imgOverlay.setVisibility(View.GONE);

            }

            holder.clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        // Starting from zero, four taps raise the count to 4 and the fifth resets
                        // it and shows the ad; the count is static, so it spans adapter instances,
                        // and it advances even when the tapped theme is already selected.
                        if (MyApplication.transitionCount == 4) {
                            MyApplication.transitionCount = 0;
                            new MyAppAd().showInterstitialAd(createVideoActivity);
                        } else {
                            MyApplication.transitionCount++;
                        }

                        if (list.get(pos) != application.selectedTheme) {
                            // Must run before selectedTheme is reassigned, because it takes the
                            // directory name from the old theme.
                            deleteThemeDir(application.selectedTheme.toString());
                            application.videoImages.clear();
                            application.selectedTheme = list.get(pos);
                            application.setCurrentTheme(application.selectedTheme.toString());
                            createVideoActivity.reset();

                            // The service receives the new theme name under the extra key
                            // selected_theme.
                            Intent i = new Intent(application, ImageCreatorService.class);
                            i.putExtra("selected_theme", application.getCurrentTheme());
                            application.startService(i);
                            // Rebinds all rows so the overlay moves from the old theme's card to
                            // the new one.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes on a new thread so the click handler returns without waiting for file I/O; the try
     * only covers starting the thread, not errors inside the deletion.
     */
    private void deleteThemeDir(final String dir) {
        try {
            new Thread() {
                @Override
                public void run() {
                    FileUtils.deleteThemeDir(dir);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tvThemeName;
        private ImageView ivThumb;
        private View mainView;
        private View clickableView;
        private ImageView imgOverlay;

        public Holder(View mainView) {
            super(mainView);
            this.ivThumb = mainView.findViewById(R.id.ivThumb);
            this.tvThemeName = mainView.findViewById(R.id.tvThemeName);
            this.clickableView = mainView.findViewById(R.id.clickableView);
            this.imgOverlay = mainView.findViewById(R.id.imgOverlay);
            this.mainView = mainView;

            // Loads the overlay drawable once per holder with the same centre crop and 12-pixel
            // corner radius as the thumbnail, so the two line up; binding only toggles its
            // visibility.
            Glide.with(createVideoActivity).load(createVideoActivity.getResources().getDrawable(R.drawable.img_selection_overlay))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(imgOverlay);
        }


    }
}
