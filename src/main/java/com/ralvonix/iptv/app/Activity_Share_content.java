/*
 * Receives a shared deep link and sends the viewer to the main screen with the linked live channel
 * or video, or to the login screen when the link cannot be resolved. The routing happens in
 * onStart. There, a Branch session is started with the launching intent's URI, and the result
 * arrives later in a listener. onCreate only reads the URI's arg0 to arg4 query parameters and
 * logs them. Both successful routes pack the same set of extras (p_id, p_type, p_name, p_vod,
 * groupId, p_link) under the action push_id, so ActivityMain always receives one shape of intent.
 * The activity finishes itself after each route in the listener.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class Activity_Share_content extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null && getIntent().getData() != null){
            Log.d("epg_share" , "取得網頁相關資料  Extras: " + getIntent().getAction()+ "  資料: " + getIntent().toString() );
            Uri data = getIntent().getData();
            // arg0 to arg4 map by position to p_id, p_type, p_name, p_vod and groupId; a parameter
            // missing from the URI yields null rather than throwing.
            String p_id = data.getQueryParameter("arg0");
            String p_type = data.getQueryParameter("arg1");
            String p_name = data.getQueryParameter("arg2");
            String p_vod = data.getQueryParameter("arg3");
            String groupId = data.getQueryParameter("arg4");
            Log.d("epg_share" , "p_id: " + p_id + " p_type: " + p_type + "  p_name: " + p_name + "  p_vod:  " + p_vod +"  groupId: " + groupId);

            Intent intent_to_main = new Intent(Activity_Share_content.this, ActivityMain.class);

            intent_to_main.putExtra("p_id",p_id);  // livechannelId = 頻道ID ; vodId = 影片ID
            intent_to_main.putExtra("p_type",p_type);
            intent_to_main.putExtra("p_name",p_name); // 頻道名稱
            intent_to_main.putExtra("p_vod",p_vod);
            intent_to_main.putExtra("groupId",groupId);
            intent_to_main.putExtra("p_link", "null");
            intent_to_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent_to_main.setAction("push_id");


        }else{
            Log.d("epg_share" , " null 取得網頁相關資料  Extras: " + getIntent().getAction()+ "  資料: " + getIntent().toString() );
            // getData can be null on this branch, so the parameter reads sit inside the try; a
            // NullPointerException from calling getQueryParameter on a null Uri lands in the
            // catch.
            try {
                Uri data = getIntent().getData();
                String p_id = data.getQueryParameter("arg0");
                String p_type = data.getQueryParameter("arg1");
                String p_name = data.getQueryParameter("arg2");
                String p_vod = data.getQueryParameter("arg3");
                String groupId = data.getQueryParameter("arg4");
                Log.d("epg_share" , "p_id: " + p_id + " p_type: " + p_type + "  p_name: " + p_name + "  p_vod:  " + p_vod +"  groupId: " + groupId);

                Intent intent_to_main = new Intent(Activity_Share_content.this, ActivityMain.class);

                intent_to_main.putExtra("p_id",p_id);  // livechannelId = 頻道ID ; vodId = 影片ID
                intent_to_main.putExtra("p_type",p_type);
                intent_to_main.putExtra("p_name",p_name); // 頻道名稱
                intent_to_main.putExtra("p_vod",p_vod);
                intent_to_main.putExtra("groupId",groupId);
                intent_to_main.putExtra("p_link", "null");
                intent_to_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_to_main.setAction("push_id");
                Log.d("epg_share" , " null 取得網頁相關資料  Extras: " + getIntent().getAction()+ "  資料: " + getIntent().toString() );

            }catch(Exception ex){
                Intent intent_to_Login = new Intent(Activity_Share_content.this, ActivityLogin.class);
                intent_to_Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Log.d("epg_share" , " null 取得網頁相關資料  Extras: " + getIntent().getAction()+ "  資料: " + getIntent().toString() );
            };

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener(){
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                Log.e("share_3rd","接收資訊: " + referringParams);
                // A null error means referringParams carries the resolved link data; any error
                // sends the user to the login screen instead.
                if (error == null){

                    // A missing type key defaults to livechannel_msg. So only an explicit
                    // different value takes the video branch below.
                    if(referringParams.optString("type" , "livechannel_msg").equals("livechannel_msg")){
                        Intent intent_to_main = new Intent(Activity_Share_content.this, ActivityMain.class);

                        // Absent keys become empty strings for the ids and a fixed default label
                        // for the name. This path therefore never puts a null extra into the
                        // intent.
                        intent_to_main.putExtra("p_id",referringParams.optString("liveChannelId", ""));  // livechannelId = 頻道ID ; vodId = 影片ID
                        // p_type is fixed to false on both branches; only p_vod tells a live
                        // channel (false) from a video (true).
                        intent_to_main.putExtra("p_type","false");
                        intent_to_main.putExtra("p_name",referringParams.optString("liveChannelName", "此頻道")); // 頻道名稱
                        intent_to_main.putExtra("p_vod","false");
                        intent_to_main.putExtra("groupId",referringParams.optString("groupId", ""));
                        intent_to_main.putExtra("p_link", "null");
                        // If ActivityMain is already in the task, CLEAR_TOP closes every activity
                        // above it before the intent is delivered.
                        intent_to_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_to_main.setAction("push_id");


                        startActivity(intent_to_main);
                        // finish removes this routing screen, so Back from ActivityMain does not
                        // land on it.
                        finish();

                    }else{

                        Intent intent_to_main = new Intent(Activity_Share_content.this, ActivityMain.class);

                        // The video branch reads vodId and vodChannelName instead of liveChannelId
                        // and liveChannelName; groupId is read the same way on both branches.
                        intent_to_main.putExtra("p_id",referringParams.optString("vodId", ""));  // livechannelId = 頻道ID ; vodId = 影片ID
                        intent_to_main.putExtra("p_type","false");
                        intent_to_main.putExtra("p_name",referringParams.optString("vodChannelName", "此頻道")); // 頻道名稱
                        intent_to_main.putExtra("p_vod","true");
                        intent_to_main.putExtra("groupId",referringParams.optString("groupId", ""));
                        intent_to_main.putExtra("p_link", "null");
                        intent_to_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_to_main.setAction("push_id");


                        startActivity(intent_to_main);
                        finish();

                    }




                }else{
                    // The Branch error message is logged before falling back to the login screen.
                    Log.e("share_3rd",error.getMessage());

                    Intent intent_to_Login = new Intent(Activity_Share_content.this, ActivityLogin.class);
                    intent_to_Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Log.d("epg_share" , " null 取得網頁相關資料  Extras: " + getIntent().getAction()+ "  資料: " + getIntent().toString() );
                    // The login screen is opened with CLEAR_TOP, and this activity then finishes.
                    startActivity(intent_to_Login);
                    finish();

                }
            }
        }, this.getIntent().getData(), this);
    }




}
