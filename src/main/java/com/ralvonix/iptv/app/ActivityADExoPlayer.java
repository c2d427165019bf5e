/*
 * Plays one HLS stream full-screen in an ExoPlayer view while two one-second Handler loops update
 * labels on the UI thread. One loop counts down to when the label turns into a skip button that
 * finishes the activity. The other counts elapsed seconds against a fixed total, whatever the
 * player's real position is. onCreate builds and starts the player, attaches the listener and
 * posts both loops. onDestroy removes both loops and releases the player. The listener logs
 * playback events and records coarse states in the state field.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class ActivityADExoPlayer  extends Activity {

    StyledPlayerView playerView;
    ExoPlayer exoPlayer;
    View main;
    /**
     * Wrapped in the single MediaItem that onCreate plays.
     */
    String videoURL264 = "http://live.stream.example/live_HLS/notoken1.stream/playlist.m3u8";
    String videoURL265 = "http://live.stream.example/live_HLS/notoken2.stream/playlist.m3u8";
    /**
     * The listener writes PLAYING and IDLE here. Its PAUSED and FFING branches run only when state
     * already holds that value.
     */
    public PlayerStates state;
    public PlayerStates oldState;
    TextView  tvInterval, tvVideoTime ;
    /**
     * Worked example with 10: the label starts at 10. Ticks at 1 s to 9 s show 9 down to 1. At the
     * tick at 10 s, interval_counter is 9, which is not below 9, so the skip branch runs.
     */
    int interval_sec = 10;//可忽略秒數   //廣告總秒數  還 這個廣告 還可以播幾秒 / 共幾秒
    int interval_counter = 0 ;
    /**
     * Total shown by runnable_video_time. With 99, ticks show 1 to 98, and the tick at 99 s shows
     * the finished text.
     */
    int video_sec = 99 ; //不能跳按時間
    int video_counter = 0 ;
    /**
     * Created while the activity is constructed on the main thread, so both runnables run on the
     * UI thread and may touch the TextViews.
     */
    private Handler mHandler = new Handler();
    Runnable runnable = new Runnable() {//可 忽略鈕
        @Override
        public void run() {
            if(interval_counter<interval_sec-1){
                interval_counter++;
                int to_time = (interval_sec-interval_counter);
                tvInterval.setText( to_time + " 秒後可忽略廣告");//廣告總秒數  還 這個廣告 還可以播幾秒 / 共幾秒
                // Each run re-posts itself for the next second. The chain ends only in the else
                // branch or when onDestroy removes it.
                mHandler.postDelayed(runnable, 1000);
            }else {
                tvInterval.setText( " Skip Ad.");
                // The click listener is attached only here, so taps during the countdown do
                // nothing.
                tvInterval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//可忽略才可以插換到 主播放器
                          // Finishing leads to onDestroy, which stops both loops and releases the
                          // player.
                          finish();
                    }
                });
                mHandler.removeCallbacks(runnable);
            }
        }
    };
    Runnable runnable_video_time = new Runnable() { //影片總 時間
        @Override
        public void run() {
            // The counter ends at video_sec - 1, which is 98 with 99, before the finished text
            // replaces it.
            if(video_counter<video_sec-1){
                video_counter++;
                tvVideoTime.setText( video_counter + " : " + video_sec );//廣告總秒數  還 這個廣告 還可以播幾秒 / 共幾秒
                mHandler.postDelayed(runnable_video_time, 1000);
            }else {
                tvVideoTime.setText( " 播放完畢 ");
                mHandler.removeCallbacks(runnable_video_time);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent so that main is both the content view and the view hide_kb
        // sets flags on.
        main = inflater.from(this).inflate(R.layout.adplayer_ui, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
        }

        setContentView(main);

        playerView = findViewById(R.id.video_view);
        tvVideoTime = findViewById(R.id.video_time);
        tvInterval = findViewById(R.id.interval);
        exoPlayer = new ExoPlayer.Builder(ActivityADExoPlayer.this).build();

        // Seeds both labels with their starting text, because the first tick comes only one second
        // later.
        tvVideoTime.setText( " 1 :" + video_sec );//廣告總秒數  還 這個廣告 還可以播幾秒 / 共幾秒
        tvInterval.setText( interval_sec + " 秒後可忽略廣告");//廣告總秒數  還 這個廣告 還可以播幾秒 / 共幾秒
        // Build the media item.
        MediaItem mediaItem = MediaItem.fromUri(videoURL264);
        // Set the media item to be played.
        exoPlayer.setMediaItem(mediaItem);
        // Prepare the player.
        exoPlayer.prepare();
        // Start the playback.
        exoPlayer.setPlayWhenReady(true);
        playerView.setPlayer(exoPlayer);
        exoPlayer.addListener(exoListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
        }


        // Both loops start one second after creation, independent of when playback actually
        // begins.
        mHandler.postDelayed(runnable, 1000);
        mHandler.postDelayed(runnable_video_time, 1000);

    }
    /**
     * Sets immersive full-screen flags on the root view main, so it must run after main is
     * inflated.
     */
    public void hide_kb(){
        //全螢幕顯示
        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    private void pausePlayer() {
        if(exoPlayer!=null){
            exoPlayer.setPlayWhenReady(false);
        }
    }
    private void playPlayer() {
        if(exoPlayer!=null){
            exoPlayer.setPlayWhenReady(true);
        }
    }
    /**
     * No null check here, because exoPlayer is cleared after release; callers must test it first,
     * as onDestroy does. The view is detached before release so it holds no released player.
     */
    private void stopPlayer() {
        playerView.setPlayer(null);
        exoPlayer.release();
        exoPlayer = null;
    }
    private void seekTo(long position) {
        if(exoPlayer!=null){
            exoPlayer.seekTo(position);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both callbacks stops the loops from updating views after the activity is gone.
        if(mHandler !=null){
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacks(runnable_video_time);
        }
        if (exoPlayer != null) {
            stopPlayer();
        }
    }


    Player.Listener exoListener = new Player.Listener() {

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Log.d("vic_exo", "EXO 播放狀況 onPlayWhenReadyChanged : " + playWhenReady + "  reason: " + reason);
        }
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Log.d("vic_exo", "EXO 播放狀況 onIsPlayingChanged : " + isPlaying);
            // Only the change to playing is handled, and a PAUSED state is not overwritten by
            // PLAYING.
            if (isPlaying) {
                if (state != PlayerStates.PAUSED) {
                    state = PlayerStates.PLAYING;
                }
            }//if
        }


        @Override
        public void onPlayerError(PlaybackException error) {
            Log.d("vic_exo", "EXO 播放狀況 onPlayerError CN: " + error.errorCode + "  "+ error.getErrorCodeName() );
            error.getErrorCodeName();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {

            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.d("vic_exo", "EXO 播放狀況 STATE_IDLE");
                    state = PlayerStates.IDLE;

                    break;
                case Player.STATE_BUFFERING:
                    Log.d("vic_exo", "EXO 播放狀況 STATE_BUFFERING");
                    // Buffering that arrives while state is FFING resumes playback and marks the
                    // state PLAYING.
                    if(state == PlayerStates.FFING){
                        Log.d("vic_exo", "EXO 播放狀況 STATE_BUFFERING  偵測到VOD FFING");
                        exoPlayer.play();
                        state = PlayerStates.PLAYING;
                    }
                    break;
                // READY and ENDED leave state unchanged.
                case Player.STATE_READY:

                    break;
                case Player.STATE_ENDED:
                    Log.d("vic_exo", "EXO 播放狀況 STATE_ENDED");

                    break;
                default:
                    Log.d("vic_exo", "EXO 播放狀況 其它: " +playbackState );
                    break;
            }//switch
        }
    }; // play listener


    /**
     * Values the listener stores in and compares against state.
     */
    public enum PlayerStates {
        IDLE,
        PAUSED,
        STOPPED,
        PLAYING,
        RETRYING,
        FFING,
        BUFFING;
    }
}
