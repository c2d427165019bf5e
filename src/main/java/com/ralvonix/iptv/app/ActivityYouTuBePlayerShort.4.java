package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import java.util.Date;

public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {
    public ContentManager contentManager;
    public String videoLink = "";
    public boolean isReady;
    public boolean isProcessing = false;

    SharedPreferences id_pre_next;
    public String channelId_TO;
    YouTubePlayer player_check;
    public MyPlayerStateChangeListener myPlayerStateChangeListener;
    private GestureDetector mGestureDetector;

    void jumpChannel(TypeChannel type) {
        channelId_TO = type.id;
        SharedPreferences spch = getSharedPreferences(channelId_TO + "_info", MODE_PRIVATE);
        String finalPincode_server = spch.getString(channelId_TO + "_pincode", "null");

        // Only the metered case skips this block: server watch enabled with a nonzero
        // server_watch_time goes to the final else, which never checks expiry or pincodes.
        if ((contentManager.server_watch_time == 0 && contentManager.enable_server_watch == true)
                || (contentManager.enable_server_watch == false)) {
            // An unexpired account skips every pincode check below. A null expireTime is treated
            // as expired.
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    // isProcessing blocks a second request while one is pending. It is set before
                    // sending, so a repeat call does nothing until it is cleared.
                    if (!isProcessing) {
                        isProcessing = true;
                        if (type.paidContent == true && contentManager.enable_server_watch == true && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 60, String.valueOf(contentManager.use_watch_time));
                        } else {
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                        }
                    }
                }
            } else {
                int check_pincode_state = check_pincode_state(type);
                // States 2 and 4 show the lock dialog at once. States 1 and 5 ask for a code only
                // when role is 2.
                if (check_pincode_state == 2 || check_pincode_state == 4) {
                    clockChDialog(channelId_TO);
                    // "null" is the no-target marker. Resetting it keeps later calls and the guard
                    // below from acting on a blocked channel.
                    channelId_TO = "null";
                } else if (check_pincode_state == 1 || check_pincode_state == 5) {
                    if (contentManager.role == 2) {
                        // The saved-code default "00000" differs from the server-code default
                        // "null", so a channel with nothing stored never matches here and falls
                        // through to the dialog.
                        if (spch.getString(channelId_TO + "_save_pincode", "00000").equals(finalPincode_server)) {
                            // Toasts and dialogs must be shown on the main thread, so this work is
                            // posted there in case jumpChannel runs on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isProcessing is checked when the runnable runs, not when it
                                    // is posted, because another request may start in between.
                                    if (!isProcessing) {
                                        isProcessing = true;
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                    } else {
                                        Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
                                    builder.setTitle(type.name + " 授權碼");
                                    builder.setMessage(getString(R.string.function_pincode));
                                    final EditText editText = new EditText(ActivityYouTuBePlayerShort.this);
                                    editText.setHint("請輸入4個數字");
                                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    editText.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(4) // 限制長度為4
                                    });
                                    editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                    builder.setView(editText);
                                    // The negative button carries the confirm label and the
                                    // positive one the cancel label, so this callback is the
                                    // confirm path.
                                    builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String edittext = editText.getText().toString();
                                            if (edittext.isEmpty()) {
                                                Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                if (edittext.equals(finalPincode_server)) {
                                                    Log.d("pincode", "  輸入正確 ");
                                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                    SharedPreferences.Editor editor = spch.edit();
                                                    // Saving the matched code lets the comparison above
                                                    // pass next time without showing the dialog.
                                                    editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                    editor.commit();

                                                    if (!isProcessing) {
                                                        isProcessing = true;
                                                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", MODE_PRIVATE);
                                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                                    } else {
                                                        Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }
                                                } else {
                                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            }
                                            // The keyboard is hidden on every confirm outcome,
                                            // including empty and wrong input.
                                            hide_kb();
                                        }
                                    });
                                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling clears the target, so no request goes out
                                            // for this channel.
                                            channelId_TO = "null";
                                            hide_kb();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                    Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog);
                                }
                            });
                        }
                    } else {
                        clockChDialog(channelId_TO);
                        channelId_TO = "null";
                    }
                } else {
                    if (!channelId_TO.equals("null")) {
                        if (!isProcessing) {
                            isProcessing = true;
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                        }
                    }
                }
            }
        } else if (!channelId_TO.equals("null")) {
            if (!isProcessing) {
                isProcessing = true;

                // Paid channels with positive server and used watch time send request 60 with the
                // used time; every other case sends request 6 with the channel id.
                if (type.paidContent == true && contentManager.enable_server_watch == true && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 60, String.valueOf(contentManager.use_watch_time));
                } else {
                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                }
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // A failure is only logged, and only when the log flag is on. Nothing is shown to the
        // user.
        if (Vic_config.vic_log_enable) {
            Log.d("vic_youtube", "onInitializationFailure : " + youTubeInitializationResult);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // b is the player's wasRestored flag, but the video is loaded whether or not the player
        // was restored.
        isReady = b;
        youTubePlayer.loadVideo(videoLink);
        youTubePlayer.setShowFullscreenButton(false); //hides the full-screen button
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(1);
        youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);
        // The player reference is stored before startTimer is called.
        player_check = youTubePlayer;
        startTimer();

        if (Vic_config.vic_log_enable) {
            Log.d("vic_youtube", "Success : " + b);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so any result for request 1 starts initialization again with the
        // same key.
        if (requestCode == 1) {
            YouTubePlayer.Provider provider = getYouTubePlayerProvider();
            provider.initialize(getString(R.string.youtubeKey), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The player view is itself the Provider, so the view is cast rather than wrapped.
        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }

    private void initGesture() {
        // This activity is the gesture listener passed to the detector.
        mGestureDetector = new GestureDetector(this);
    }
}
