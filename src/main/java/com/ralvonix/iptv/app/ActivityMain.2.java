package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import com.ralvonix.iptv.app.util.MyLogF;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main screen with a left drawer menu. It listens for ContentManager responses and keeps push
 * fields that later steps read and reset.
 */
public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

    private DrawerLayout dlDrawer;

    /**
     * The push fields use the strings "null" and "false" as their empty values, not Java null, so
     * checks must compare against those strings.
     */
    public String push_Playing_id = "null";
    public String push_Playing_link = "null";
    public String push_Playing_group= "null";
    public String push_playing_type_isAdult = "false";
    public String push_name = "";
    public String push_vod = "false";

    private AlertDialog dialog_Spec;                                  // 操作說明視窗

    /**
     * Holds the most recent drawer dialog (share, support, version or exit) so
     * wait_page_ok_play_group can cancel it if it is still open.
     */
    AlertDialog alert;

    private ContentManager contentManager;

    /**
     * Positions follow the order of the drawer rows, so adding or moving a row means renumbering
     * these cases.
     */
    AdapterView.OnItemClickListener onDrawerItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The drawer closes before any branch runs, so it is already shut when a new page or
            // dialog appears.
            dlDrawer.closeDrawer(Gravity.LEFT); // 關閉selector (抽屜)
            switch (position)
            {
                case 0: //商城訂單
                    Intent intent_mall_order = new Intent();
                    intent_mall_order.setClass(ActivityMain.this, Activity_Product_Page.class);
                    startActivity(intent_mall_order);
                    break;

                case 1: // 個人檔案
                    // Clears pending push state before leaving, so a later read of
                    // push_Playing_group sees "null" and no push group is replayed.
                    push_Playing_id = "null";
                    push_Playing_link = "null";
                    push_Playing_group= "null";
                    push_playing_type_isAdult = "false";
                    push_name = "";
                    push_vod = "false";

                    MyLogF.debug(" 使用者狀態: " + contentManager.role );
                    // Role 2 is logged in and role 1 is an unverified member (see the case 7
                    // comments); any other value goes to the login page.
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Page.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }
                    else if (contentManager.role == 1)
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Verify_Page.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }
                    else
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, ActivityOpenID_Login.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }

                    break;

                case 2: // 網路商城
                    // An empty product list shows a toast instead of opening the mall page.
                    if (contentManager.listMall_Products.size() == 0)
                    {
                        final Toast toast = Toast.makeText(ActivityMain.this, "目前並無商城商品", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setAdult_page("mall");
                            }
                        });
                    }
                    break;

                case 3: // GiftCard
                    // Same reset as the profile entry, for the same reason.
                    push_Playing_id = "null";
                    push_Playing_link = "null";
                    push_Playing_group= "null";
                    push_playing_type_isAdult = "false";
                    push_name = "";
                    push_vod = "false";

                    MyLogF.debug(" 使用者狀態: " + contentManager.role );
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_gift_card_Page.class);
                        startActivity(intent_profile);
                    }
                    else if (contentManager.role == 1)
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Verify_Page.class);
                        startActivity(intent_profile);
                    }
                    else
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, ActivityOpenID_Login.class);
                        startActivity(intent_profile);
                    }

                    break;

                case 4: // FB 粉絲專頁
                    Uri webaddress0 = Uri.parse(getString(R.string.fb_url));
                    Intent gotoFB = new Intent(Intent.ACTION_VIEW, webaddress0);
                    startActivity(gotoFB);
                    break;

                case 5: // 網頁版
                    Uri webaddress1 = Uri.parse(getString(R.string.our_url));
                    Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webaddress1);
                    startActivity(gotoWeb);
                    break;

                case 6: // 分享好友
                    final String data;
                    String share = "推薦你下載【歡樂看FainTV】 \n" +
                            "收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" +
                            getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" +
                            getString(R.string.share_ios_apk_url) + " ( IOS版 )";

                    MyLogF.debug( "請替換為要用的分享字串!!" + share);

                    try
                    {
                        // URL-decoding turns any '+' in the text into a space and decodes '%xx'
                        // sequences, so literal '+' or '%' in the share text or URLs would change.
                        data = URLDecoder.decode(share, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        // Leaves without showing any dialog.
                        return;
                    }

                    if (data != null && !data.equals(""))
                    {
                        // arrApp and arrIcon are parallel arrays: index i of one must match index
                        // i of the other.
                        final String[] arrApp =   { "Facebook",            "Line",           "Twitter",             "簡訊",           "電子信箱",              "WeChat",            "微博"};
                        final int[] arrIcon = new int[]{ R.drawable.share_icon_fb, R.drawable.share_icon_line, R.drawable.share_icon_twitter,  R.drawable.share_icon_msg, R.drawable.share_icon_gmail, R.drawable.share_icon_wechat, R.drawable.share_icon_weibo};

                        ArrayList<Map<String, Object>> listShare = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < arrApp.length; i++)
                        {
                            // 未安裝的分享 APP 不列入選單
                            if (arrApp[i].equals("Line") && !contentManager.line_app || arrApp[i].equals("WeChat") && !contentManager.wechat_app || arrApp[i].equals("微博") && !contentManager.weibo_app)
                            {
                                MyLogF.debug( " 尚未安裝APP: " + arrApp[i].toString() );
                            }
                            else
                            {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("icon", arrIcon[i]);
                                item.put("app",  arrApp[i]);
                                listShare.add(item);
                            }
                        }

                        // Binds "icon" to R.id.icon and "app" to R.id.app in each row of
                        // dialog_item_share.
                        final SimpleAdapter adapter = new SimpleAdapter(ActivityMain.this, listShare, R.layout.dialog_item_share, new String[]{"icon", "app"}, new int[]{R.id.icon, R.id.app});

                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityMain.this);
                        dialog.setTitle( getString(R.string.share_title) );
                        // -1 means no row starts selected.
                        dialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                @SuppressWarnings("unchecked")
                                final Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                                MyLogF.debug( "Main 點擊到: " + item.get("app").toString());

                                // Dispatch goes by icon resource id, not by position, because
                                // hidden rows shift positions. For example, with line_app false
                                // there are six rows and Twitter is at which = 1 instead of 2.
                                switch ( (int) item.get("icon"))
                                {
                                    case R.drawable.share_icon_fb:
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareToFacebook(data);
                                            }
                                        });
                                        break;

                                    case R.drawable.share_icon_line:
                                        shareToLine(data);
                                        break;

                                    case R.drawable.share_icon_twitter:
                                        shareToTwitter(data);
                                        break;

                                    case R.drawable.share_icon_msg:
                                        shareToMsg(data);
                                        break;

                                    case R.drawable.share_icon_gmail:
                                        shareToEmail(data);
                                        break;

                                    case R.drawable.share_icon_wechat:
                                        shareToWechat(data);
                                        break;

                                    case R.drawable.share_icon_weibo:
                                        shareToWeibo(data);
                                        break;
                                    default:
                                        break;
                                }
                                // Dismisses the share list after every tap, including the default
                                // branch.
                                dialog.dismiss();
                            }
                        });

                        alert = dialog.create();
                        alert.setCanceledOnTouchOutside( true );
                        alert.show();
                        Utils.alertSetForAndroid9(ActivityMain.this, alert);
                    }
                    else
                        return;

                    break;

                case 7: // 是否為會員
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent gotoGetBirthday = new Intent();
                        gotoGetBirthday.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);
                        // An empty epg_msg is sent when opened from the menu, together with from =
                        // "menu".
                        gotoGetBirthday.putExtra("epg_msg", "");
                        gotoGetBirthday.putExtra("from","menu");
                        startActivity(gotoGetBirthday);
                    }
                    else
                    {
                        AlertDialog.Builder aDialog = new AlertDialog.Builder(ActivityMain.this);
                        aDialog.setTitle("已預約節目提醒功能");
                        aDialog.setCancelable(true);

                        // This second setTitle replaces the one set above, so only this text is
                        // shown.
                        aDialog.setTitle("此功能為會員使用，您尚未註冊或登入！");

                        aDialog.setNegativeButton("登入 / 註冊", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                            {
                                // Role 0 opens login and role 1 opens verification, both finishing
                                // this activity. Any other role only dismisses the dialog.
                                if (contentManager.role == 0) // 訪客帳號
                                {
                                    Intent intent_login = new Intent();
                                    intent_login.setClass(ActivityMain.this, ActivityOpenID_Login.class);
                                    startActivity(intent_login);
                                    finish();
                                }
                                else if (contentManager.role == 1) // 會員帳號未驗證
                                {
                                    Intent gotoBirthday = new Intent();
                                    gotoBirthday.setClass(ActivityMain.this, Activity_Member_Verify_Page.class);
                                    startActivity(gotoBirthday);
                                    finish();
                                }

                                paramAnonymousDialogInterface.dismiss();
                            }
                        });

                        aDialog.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                            {
                                paramAnonymousDialogInterface.dismiss();
                            }
                        });

                        AlertDialog alertDialog = aDialog.create();

                        alertDialog.setCanceledOnTouchOutside( true );
                        alertDialog.show();
                        Utils.alertSetForAndroid9(ActivityMain.this, alertDialog);
                    }
                    break;

                case 8: // 客服中心
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityMain.this);

                    dialog.setTitle("連絡客服");
                    dialog.setMessage("請撥打客服專線\n或Email至客服信箱");
                    dialog.setPositiveButton("客服專線", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:0255501234"));

                            // The dialer starts only when some activity can handle ACTION_DIAL;
                            // otherwise the tap does nothing instead of throwing
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(getPackageManager()) != null)
                                startActivity(intent);
                        }
                    });

                    dialog.setNeutralButton("客服信箱", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type limits the chooser to apps that handle
                            // email.
                            intent.setType("message/rfc822");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【歡樂看FainTV - Android一般版】觀眾意見");
                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@service.example" });
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "請寫下您的意見");
                            // The chooser asks the user every time instead of using a saved
                            // default app.
                            startActivity(Intent.createChooser(intent, "選擇下列方式傳送"));
                        }
                    });


                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });

                    dialog.setCancelable(true);
                    alert = dialog.create();
                    alert.setCanceledOnTouchOutside( true );
                    alert.show();
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;

                case 9: // 版本資訊
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(ActivityMain.this);

                    dialog2.setTitle("【歡樂看FainTV】");
                    dialog2.setMessage("Ver " + getString(R.string.app_version));
                    dialog2.setNeutralButton("離開", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                    dialog2.setCancelable(true);
                    // show() returns the created dialog, so alert is set and the dialog is already
                    // on screen before the outside-touch setting is applied.
                    alert = dialog2.show();
                    alert.setCanceledOnTouchOutside( true );
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;

                case 10: // 離開
                    AlertDialog.Builder dialog3 = new AlertDialog.Builder(ActivityMain.this);
                    dialog3.setTitle("離開系統");
                    dialog3.setNegativeButton("確定",new DialogInterface.OnClickListener()  {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Ends the whole process, not just this activity.
                            System.exit(0);
                        }
                    });

                    dialog3.setPositiveButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                    dialog3.setCancelable(true);
                    // Same pattern as the version dialog: show first, then the outside-touch
                    // setting.
                    alert = dialog3.show();
                    alert.setCanceledOnTouchOutside( true );
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;
            }
        }
    };

    /**
     * Closes leftover dialogs and then opens the page for push_Playing_group. The group is used
     * once and then reset.
     */
    Runnable wait_page_ok_play_group = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // The tip dialog, the last drawer dialog and the channel ad dialog are only
                // checked when dialog_Spec is non-null. Otherwise all three are left as they are.
                if (dialog_Spec != null)
                {
                    if (dialog_Spec.isShowing())
                    {
                        dialog_Spec.cancel();      // 關閉操作說明視窗
                        MyLogF.debug("操作說明視窗自動消除完成");
                    }

                    if (alert != null && alert.isShowing())
                    {
                        alert.cancel();
                    }

                    if ( PageChannel.dialog_Advertist_for_main != null &&
                            PageChannel.dialog_Advertist_for_main.isShowing())
                    {
                        PageChannel.dialog_Advertist_for_main.cancel();
                    }
                }
                else
                    MyLogF.debug("操作說明視窗已被手動消除");
            }
            catch (NullPointerException e)
            {
                MyLogF.debug("操作說明視窗自動消除完成--異常");
            }

            // Runs on every path, even when no dialog was closed.
            setAdult_page(push_Playing_group);
            MyLogF.debug("  推播來的分類群組 為一般版   改成null:  " + push_Playing_group);
            // Resets the group to the string "null" so a later run does not reopen the same group.
            push_Playing_group= "null";
        }
    };
}
