/*
 * Shows the tracks received in the "mMusicDatas" extra as a searchable list, where each row can
 * preview its audio and a row tap returns that track to the caller. Each edit of the search box
 * filters the full list by display name and swaps in a new adapter after stopping the old
 * adapter's player. The inner adapter keeps one playing row through three linked fields:
 * currentPlayingPosition, playingHolder and mediaPlayer. SeekBarUpdater reposts itself every 100
 * ms to move the playing row's seek bar. onPause stops any preview.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.MusicData;
import com.pelvetro.videocreator.utils.MyAppAd;
import com.pelvetro.videocreator.utils.MyGridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAudioActivity extends AppCompatActivity {


    private static final String TAG = "SearchAudioActivity";
    private RecyclerView rvSearchAudio;
    private AudioItemAdapter audioItemAdapter;
    private Context mContext;
    private Activity mActivity;
    private Toolbar toolbar;
    private ImageView imgBack;
    private EditText editSearch;
    /**
     * Keeps this empty default when the extra is missing, so the adapter never gets a null list.
     */
    private ArrayList<MusicData> musicDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_audio);
        init();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getSerializableExtra("mMusicDatas") != null) {
                    musicDataList = (ArrayList<MusicData>) intent.getSerializableExtra("mMusicDatas");
                    Log.e(TAG, "getIntentData: " + musicDataList.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        try {
            mActivity = this;
            mContext = this;
            // Runs before the adapter is built, so the adapter wraps the list taken from the
            // intent and not the empty default.
            getIntentData();
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            imgBack = findViewById(R.id.imgBack);
            rvSearchAudio = findViewById(R.id.rvSearchAudio);
            editSearch = findViewById(R.id.editSearch);

            rvSearchAudio.setLayoutManager(new LinearLayoutManager(this));
            // One column is given to the decoration to match the single-column linear layout.
            rvSearchAudio.addItemDecoration(new MyGridSpacingItemDecoration(1,
                    getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));

            audioItemAdapter = new AudioItemAdapter(musicDataList);
            rvSearchAudio.setAdapter(audioItemAdapter);

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            editSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fires after every edit, so each keystroke rebuilds the list and stops any
                    // preview that is playing.
                    filter(editable.toString());
                }
            });

            new MyAppAd().showInterstitialAd(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain contains() match, so it is case-sensitive, and an empty query keeps every item that
     * has a name.
     */
    void filter(String text) {
        try {
            // Matches are always drawn from the full musicDataList and not the last result, so
            // removing characters widens the results again.
            ArrayList<MusicData> temp = new ArrayList<>();
            for (MusicData d : musicDataList) {
                if (d.track_displayName != null && d.track_displayName.contains(text)) {
                    temp.add(d);
                }
            }
            //update recyclerview
            updateList(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given list is used directly by the new adapter. Its row positions are indexes into that
     * list, not into musicDataList.
     */
    public void updateList(ArrayList<MusicData> list) {
        try {
            // The old adapter's player is released, and a fresh adapter starts with no playing
            // position (-1) and no player of its own.
            audioItemAdapter.stopPlayer();
            audioItemAdapter = new AudioItemAdapter(list);
            rvSearchAudio.setAdapter(audioItemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the foreground ends the preview, and the next play tap creates a new player.
            audioItemAdapter.stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemsViewHolder> {

        private List<MusicData> audioItems;
        /**
         * The holder currently showing the playing row. It is null when no track plays or when
         * that row has been recycled off screen while playback goes on.
         */
        private AudioItemsViewHolder playingHolder;

        private MediaPlayer mediaPlayer;

        /**
         * -1 means no track is selected. Otherwise it is the adapter position of the track in
         * mediaPlayer.
         */
        private int currentPlayingPosition;
        /**
         * One runnable per adapter, so removeCallbacks with it cancels exactly the updates this
         * adapter posted.
         */
        private SeekBarUpdater seekBarUpdater;

        AudioItemAdapter(List<MusicData> audioItems) {
            this.audioItems = audioItems;
            currentPlayingPosition = -1;
            seekBarUpdater = new SeekBarUpdater();
        }

        @Override
        public AudioItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_search, parent, false);
            return new AudioItemsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AudioItemsViewHolder holder, int position) {
            try {
                // When a recycled holder is bound again to the playing position, it becomes
                // playingHolder and gets its progress bar and pause icon back.
                if (position == currentPlayingPosition) {
                    playingHolder = holder;
                    updatePlayingView();
                } else {
                    updateNonPlayingView(holder);
                }

                MusicData musicData = audioItems.get(position);

                if (musicData != null) {
                    if (musicData.track_displayName != null && !"".equals(musicData.track_displayName)) {
                        holder.txtAudioName.setText(musicData.track_displayName);
                    } else {
                        holder.txtAudioName.setText("");
                    }
                    if (musicData.artist_name != null && !"".equals(musicData.artist_name)) {
                        holder.txtArtistName.setText(musicData.artist_name);
                    } else {
                        holder.txtArtistName.setText("");
                    }

                    // Shows whole minutes, then the leftover seconds. For example, 125000 ms gives
                    // 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not wrapped
                    // into hours: 3700000 ms shows "61:40".
                    if (musicData.track_duration > 0) {
                        holder.txtDuration.setText(String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(musicData.track_duration),
                                TimeUnit.MILLISECONDS.toSeconds(musicData.track_duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(musicData.track_duration))));
                    } else {
                        holder.txtDuration.setText("");
                    }
                    holder.linAudioItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // position indexes this adapter's list, which after a search is the
                            // filtered list.
                            intent.putExtra("position", position);
                            // track_data is the same value that startMediaPlayer uses as the data
                            // source.
                            intent.putExtra("path", musicData.track_data);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onViewRecycled(AudioItemsViewHolder holder) {
            super.onViewRecycled(holder);
            try {
                // When the playing row scrolls away, its bar is reset and playingHolder is
                // cleared, which stops SeekBarUpdater from touching a reused view. Playback itself
                // continues.
                if (currentPlayingPosition == holder.getAdapterPosition()) {
                    updateNonPlayingView(playingHolder);
                    playingHolder = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Cancels pending bar updates first, so a post already queued cannot move the bar after it
         * has been zeroed.
         */
        private void updateNonPlayingView(AudioItemsViewHolder holder) {
            try {
                holder.sbProgress.removeCallbacks(seekBarUpdater);
                holder.sbProgress.setEnabled(false);
                holder.sbProgress.setProgress(0);
                holder.ivPlayPause.setImageResource(R.drawable.ic_play);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Needs both playingHolder and mediaPlayer to be set. The bar's max and progress are in
         * milliseconds from the player, the same unit that seekTo receives in onProgressChanged.
         */
        private void updatePlayingView() {
            try {
                playingHolder.sbProgress.setMax(mediaPlayer.getDuration());
                playingHolder.sbProgress.setProgress(mediaPlayer.getCurrentPosition());
                playingHolder.sbProgress.setEnabled(true);
                if (mediaPlayer.isPlaying()) {
                    // The first tick comes after 100 ms, and SeekBarUpdater then keeps reposting
                    // itself.
                    playingHolder.sbProgress.postDelayed(seekBarUpdater, 100);
                    playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause);
                } else {
                    playingHolder.sbProgress.removeCallbacks(seekBarUpdater);
                    playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        void stopPlayer() {
            try {
                if (mediaPlayer != null) {
                    releaseMediaPlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        /**
         * Prepares synchronously on the calling thread. If setDataSource or prepare throws, the
         * error is printed and mediaPlayer keeps the unstarted instance. When a track finishes,
         * the completion listener returns the row to its idle state.
         */
        private void startMediaPlayer(String path) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        releaseMediaPlayer();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resets the row before releasing the player, then clears the player and the position, so
         * the next tap on any row starts a new track.
         */
        private void releaseMediaPlayer() {
            try {
                if (playingHolder != null) {
                    updateNonPlayingView(playingHolder);
                }
                mediaPlayer.release();
                mediaPlayer = null;
                currentPlayingPosition = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps running only while playingHolder is non-null. Clearing it in onViewRecycled, or
         * calling removeCallbacks, ends the 100 ms loop.
         */
        private class SeekBarUpdater implements Runnable {
            @Override
            public void run() {
                try {
                    if (playingHolder != null) {
                        playingHolder.sbProgress.setProgress(mediaPlayer.getCurrentPosition());
                        playingHolder.sbProgress.postDelayed(this, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

            ImageView ivPlayPause;
            SeekBar sbProgress;
            TextView txtArtistName, txtDuration, txtAudioName;
            LinearLayout linAudioItem;

            AudioItemsViewHolder(View itemView) {
                super(itemView);
                ivPlayPause = itemView.findViewById(R.id.ivPlayPause);
                ivPlayPause.setOnClickListener(this);
                sbProgress = itemView.findViewById(R.id.sbProgress);
                sbProgress.setOnSeekBarChangeListener(this);
                txtArtistName = itemView.findViewById(R.id.txtArtistName);
                txtDuration = itemView.findViewById(R.id.txtDuration);
                txtAudioName = itemView.findViewById(R.id.txtAudioName);
                linAudioItem = itemView.findViewById(R.id.linAudioItem);
            }

            @Override
            public void onClick(View v) {
                try {
                    // Tapping the playing row toggles pause and resume. Tapping any other row
                    // resets the old row, releases the old player directly, makes this holder the
                    // playing one and starts its track.
                    if (getAdapterPosition() == currentPlayingPosition) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                    } else {
                        // Set before startMediaPlayer, which plays the track at this position.
                        currentPlayingPosition = getAdapterPosition();
                        if (mediaPlayer != null) {
                            if (playingHolder != null) {
                                updateNonPlayingView(playingHolder);
                            }
                            mediaPlayer.release();
                        }
                        playingHolder = this;
                        startMediaPlayer(audioItems.get(currentPlayingPosition).track_data);
                    }
                    // Runs after either branch so the icon, the bar and the updater loop match the
                    // player's new state.
                    updatePlayingView();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only on user drags, so the updater's own setProgress calls never seek the
                // player.
                if (fromUser) {
                    try {
                        mediaPlayer.seekTo(progress);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }
    }


}
