/*
 * Test screen that asks for a YouTube video ID in a dialog and plays it in a full-screen
 * YouTubePlayerView with its controls hidden. onCreate shows the dialog and starts player setup at
 * the same time. player_check is set once the player reports ready. When confirm is tapped, a
 * ready player loads the ID at once; otherwise the ID waits in videoLink until onReady loads it.
 */
package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvonix.iptv.app.util.MyLogF;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class TestActivityYouTuBePlayer extends AppCompatActivity {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private YouTubePlayerView youTubePlayerView;
    /**
     * An empty string means onReady loads nothing.
     */
    String videoLink = "";

    /**
     * Stays null until onReady hands over the player; onPause and the confirm button test it.
     */
    YouTubePlayer player_check = null;

    @Override
    protected void onPause() {
        super.onPause();
        // An IllegalStateException from pause is ignored so onPause still completes.
        try {
            if (player_check != null) {
                player_check.pause();
            }
        } catch (IllegalStateException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = getLayoutInflater();
        View mainUI = inflater.from(this).inflate(R.layout.test_youtube_ui, null);

        setContentView(mainUI);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("輸入YT網址最後的影片ID");

        final EditText editText = new EditText(this);
        editText.setHint("請輸入 url video id ");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        builder.setView(editText);

        editText.setText("");

        // The negative slot carries the confirm label and loads the video. The positive slot is
        // labelled cancel and only logs.
        builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                videoLink = editText.getText().toString();

                if(player_check == null) {
                    call_youtube_init();
                }else{
                    player_check.loadVideo(videoLink, 0);
                }
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyLogF.debug("  輸入  取消 ");
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Utils.alertSetForAndroid9(TestActivityYouTuBePlayer.this, alertDialog);

        // Runs while the dialog is still open, so the player is often ready before the user
        // confirms.
        call_youtube_init();

    }

    public void call_youtube_init() {

        // controls(0) and rel(0) turn off the built-in controls and related videos.
        // ivLoadPolicy(3) turns annotations off, per the existing note, and ccLoadPolicy(1) shows
        // captions by default.
        IFramePlayerOptions options =
                new IFramePlayerOptions.Builder() // default  //形成 yt
                        .controls(0) // disable default controller
                        .rel(0) // disable related videos
                        .ivLoadPolicy(3)//iv load //3 為全關 1為開啟
                        .ccLoadPolicy(1)
                        .build();

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // Registers the view so that it receives this activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);

        // Makes the embedded WebView's background transparent before the player loads.
        disableWebViewBackground(youTubePlayerView);

        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                // A custom controller replaces the UI, with every button and the UI itself hidden,
                // so the player shows no controls.
                final DefaultPlayerUiController customPlayerUiContoller = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                youTubePlayerView.setCustomPlayerUi(customPlayerUiContoller.getRootView());
                customPlayerUiContoller.showPlayPauseButton(false);
                customPlayerUiContoller.showMenuButton(false);
                customPlayerUiContoller.showYouTubeButton(false);
                customPlayerUiContoller.showFullscreenButton(false);
                customPlayerUiContoller.showUi(false);

                player_check = youTubePlayer;

                // Loads an ID that was confirmed before the player became ready, starting at 0
                // seconds.
                if (!videoLink.equals("")) {
                    player_check.loadVideo(videoLink, 0);
                }
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);

                // Only PLAYING is handled, and only by logging.
                switch (state) {

                    case PLAYING:
                        Log.d("vic_yt", " YT PLAYING!");
                        break;
                }
            }
        };

        youTubePlayerView.initialize(listener, options);

    }


    /**
     * Walks the tree depth-first and sets a colour of 0, which is fully transparent, on each
     * WebView it finds. Because a WebView is matched before the ViewGroup test, the children of a
     * WebView are not visited.
     */
    private void disableWebViewBackground(ViewGroup group) {
        //把YouTubePlayerView內WebView的背景設為透明
        final int numberOfChildren = group.getChildCount();
        for (int i = 0; i < numberOfChildren; i++) {
            //找到繼承於ViewGroup的View
            if (group.getChildAt(i) instanceof WebView) {
                group.getChildAt(i).setBackgroundColor(0);
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                disableWebViewBackground((ViewGroup) group.getChildAt(i));
            }
        }
    }


}
