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

public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    public String videoLink = "";
    public  ContentManager contentManager;
    SharedPreferences id_pre_next;
    public MyPlayerStateChangeListener myPlayerStateChangeListener;
    private GestureDetector mGestureDetector;
    public boolean isProcessing = false;
    public String channelId_TO="null";
    public boolean isReady = false;
    YouTubePlayer player_check;

    void jumpChannel(final TypeChannel jumpChannel){

        channelId_TO = jumpChannel.id;
        //判斷密碼
        String finalPincode;
        final SharedPreferences spch = getSharedPreferences(channelId_TO+"_info",0);
        finalPincode = spch.getString(channelId_TO+"_pincode","null");
        // The PIN and expiry checks run only when server watch time is off, or on with zero time
        // left. Any other case skips them and goes straight to a request in the final branch.
        if( (contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || !contentManager.enable_server_watch ){
            // If expireTime is null or not in the future, the PIN state decides access. A future
            // expiry skips the PIN check entirely.
            if(contentManager.expireTime == null || !contentManager.expireTime.after(new Date())){
                final int pin_state = check_pincode_state(jumpChannel);
                if(pin_state == 2 || pin_state == 4){
                    //拒絕存取
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                }else if(pin_state == 1 || pin_state == 5){

                    if(contentManager.role != 2){
                        clockChDialog(channelId_TO);
                        channelId_TO = "null";
                    }else if(!spch.getString(channelId_TO+"_save_pincode", "00000").equals(finalPincode)){
                        final String finalPincode_server = finalPincode;
                        // The dialog and toasts are built inside runOnUiThread, so this method may
                        // be entered off the UI thread. The direct-request branches below call
                        // sendHttpRequest on the calling thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                                builder.setTitle(jumpChannel.name+" "+"授權碼");
                                builder.setMessage(getString(R.string.function_pincode));
                                final EditText editText = new EditText(ActivityYouTuBePlayer.this);
                                editText.setHint("請輸入4個數字");
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);  //输入纯数字
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                editText.setGravity(Gravity.CENTER_HORIZONTAL);   //居中显示
                                builder.setView(editText);

                                // The negative slot carries the confirm action and the positive
                                // slot cancels. Swapping them would swap the labels' behaviour.
                                builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String input = editText.getText().toString();
                                        if(input.isEmpty()){
                                            Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"請輸入正確密碼",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0,0);
                                            toast.show();
                                        }else{

                                            if(input.equals(finalPincode_server)){
                                                Log.d("pincode","  輸入正確 ");

                                                Log.d("pincode_save","切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                SharedPreferences.Editor editor = spch.edit();
                                                // Storing the accepted code makes the check above
                                                // match next time, so the dialog is skipped for this
                                                // channel.
                                                editor.putString(channelId_TO+"_save_pincode",finalPincode_server);
                                                editor.commit();

                                                // isProcessing is set before the request is sent. A
                                                // second attempt while it is true only shows a toast
                                                // and sends nothing.
                                                if(!isProcessing){
                                                    isProcessing = true;
                                                    //記憶機能 pre next
                                                    id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                                }else{
                                                    Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"伺服器連線中，請稍後!",Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0,0);
                                                    toast.show();
                                                }
                                            }else{
                                                Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"密碼錯誤",Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();
                                            }
                                        }
                                        hide_kb();
                                    }
                                });

                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling clears the pending channel, leaving the
                                        // "null" sentinel.
                                        channelId_TO = "null";
                                        hide_kb();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this,dialog);
                            }
                        });
                    }else{
                        // 請求伺服器LIVE至session
                        runOnUiThread(new Runnable() {
                            public void run() {

                                if (!isProcessing) {
                                    isProcessing = true;
                                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"伺服器連線中，請稍後!",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }
                            }
                        });
                    }
                }else{
                    // channelId_TO comes from jumpChannel.id, so this skips the request only when
                    // that id is literally "null".
                    if(!channelId_TO.equals("null") && !isProcessing){
                        isProcessing = true;
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                    }
                }
            }else{
                if(!channelId_TO.equals("null") && !isProcessing){
                    isProcessing = true;
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                }
            }
        }else{
            if(!channelId_TO.equals("null") && !isProcessing){
                isProcessing = true;
                // Paid content with server watch enabled and both times above zero sends request
                // 60 with use_watch_time. For example, use_watch_time 30 sends "30" instead of the
                // channel id.
                if(jumpChannel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0){
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 60, String.valueOf(contentManager.use_watch_time));
                }else{
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                }
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if(Vic_config.vic_log_enable){
            Log.d("vic_youtube", "onInitializationFailure : "+result);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // isReady mirrors wasRestored, so it is false on a fresh initialization.
        isReady = wasRestored;
        player.loadVideo(videoLink);
        player.setShowFullscreenButton(false);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setFullscreenControlFlags(1);
        player.setPlayerStateChangeListener(myPlayerStateChangeListener);
        // The player is kept for later checks, then the timer is started after the listener is
        // attached.
        player_check = player;
        startTimer();
        if(Vic_config.vic_log_enable){
            Log.d("vic_youtube", "Success : "+wasRestored);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1)
        {
            // Returning with requestCode 1 initializes the player again with the same key. Other
            // codes are ignored.
            getYouTubePlayerProvider().initialize(getString(R.string.youtubeKey), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {

        // YouTubePlayerView is itself the Provider, so the view is returned directly.
        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }

    private void initGesture() {
        // The activity is passed as the OnGestureListener, so the gesture callbacks must stay
        // implemented here.
        mGestureDetector = new GestureDetector(this);
    }

}
