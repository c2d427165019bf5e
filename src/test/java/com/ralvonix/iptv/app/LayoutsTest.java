/*
 * Checks that every layout resource inflates under Robolectric and contains each view id the app
 * looks up, as an instance of the type its cast expects. The one test walks LAYOUTS in pairs and
 * inflates each layout, choosing the parent by the root tag. It then looks up each listed id and
 * checks its class, and for some ids the class of its parent as well. Short type names are
 * resolved through PACKAGES by type. Finally, the names that were checked must equal the files in
 * the layout directory, so adding or removing a layout file without updating LAYOUTS fails the
 * test.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Inflates every layout of src/main/res/layout and finds in each the ids its classes look up, each an
 * instance of the class their cast expects ("id Class", "id Class/ParentClass" where the code sets the
 * parent's LayoutParams, ". Class" for the root).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Even indexes hold a layout name and odd indexes hold its checks: space-separated pairs of an
     * id and a type spec. For example, "login_loading FrameLayout" requires a FrameLayout with
     * that id, and "mall_image SmartImageView/LinearLayout" also requires its parent to be a
     * LinearLayout. Each checks string must have an even number of tokens, or reading checks[c +
     * 1] runs past the end. An empty string still inflates the layout and counts it as listed.
     */
    private static final String[] LAYOUTS = {
            "activity_bonus", "bonus_back_btn SmartImageView bonus_back_text TextView bonus_user_point TextView bonus_product_empty TextView bonus_gridview GridView bonus_listview ListView",
            "activity_bonus_change", "bonus_c_back_text View bonus_c_name TextView bonus_c_point TextView bonus_c_receiver EditText bonus_c_phone EditText bonus_c_address EditText bonus_c_confirm View",
            "activity_bonus_history_ui", "member_back_btn SmartImageView member_back_text TextView history_bonus_title_layout LinearLayout bills_total TextView retry_history TextView member_purchase_history_list_layout LinearLayout member_loading_ui RelativeLayout",
            "activity_bonus_product", "bonus_p_back_btn SmartImageView bonus_p_back_text TextView bonus_p_image SmartImageView/LinearLayout bonus_p_name TextView bonus_p_point TextView bonus_p_amount TextView bonus_p_note TextView bonus_val_wheel Button bonus_change Button bonus_val_wheel_layout LinearLayout bonus_wheel WheelView bonus_done Button",
            "activity_change_pw", "change_pw_back_btn SmartImageView change_pw_back_text TextView change_pw_Email_text TextView function_change_old_code EditText function_change_new_code EditText function_change_code_confirm EditText change_pw_cancel TextView change_pw_confirm TextView",
            "activity_forgot_pw", "forgot_pw_back_btn SmartImageView forgot_pw_back_text TextView forgot_pw_Email_text TextView function_reset_code EditText function_reset_new EditText function_reset_confirm EditText member_resend_verify_mail TextView forgot_pw_cancel TextView forgot_pw_confirm TextView",
            "activity_gift_card", "gift_card_back_btn SmartImageView gift_card_back_text TextView gift_card_edit_1 EditText gift_card_edit_2 EditText gift_card_edit_3 EditText gift_card_edit_4 EditText gift_card_confirm TextView",
            "activity_login", "login_account EditText login_password EditText relogin_login Button exit_app Button login_loading FrameLayout",
            "activity_main", "main_drawer_switch SmartImageView main_title_icon SmartImageView main_title TextView main_container RelativeLayout main_container_ad_google RelativeLayout adView AdView main_loading FrameLayout",
            "activity_mall_change", "mall_c_back_text View mall_c_name TextView mall_c_total TextView mall_c_return TextView mall_c_receiver EditText mall_c_phone EditText mall_c_address EditText mall_c_confirm View",
            "activity_mall_product", "mall_back_btn SmartImageView mall_back_text TextView mall_image SmartImageView/LinearLayout mall_youtube_player YouTubePlayerView/LinearLayout mall_videoView_FrameLayout FrameLayout/LinearLayout player_loading_mall LinearLayout/FrameLayout mall_name TextView mall_fare TextView mall_nofare TextView mall_amount TextView mall_note TextView mall_rgroup RadioGroup mall_point RadioButton mall_point_bonus RadioButton mall_only_bonus RadioButton mall_val_wheel Button mall_change Button mall_val_wheel_layout LinearLayout mall_wheel WheelView mall_done Button",
            "activity_mall_product_check", "mall_check_order TextView mall_check_state TextView mall_check_back View",
            "activity_member_ui", "member_back_btn SmartImageView member_back_text TextView member_account TextView member_state_now TextView member_expireTime_layout LinearLayout member_expireTime TextView member_bonus_layout LinearLayout member_bonus TextView member_to_bonus TextView member_to_bonus_history TextView member_login_type0 LinearLayout member_modify_pw TextView member_logout TextView fb_login_button_member_layout LinearLayout fb_login_button_member LoginButton history_title_layout LinearLayout bills_total TextView retry_history TextView member_purchase_history_list_layout LinearLayout member_loading_ui RelativeLayout member_loading_layout RelativeLayout",
            "activity_member_verify", "member_verify_back_btn SmartImageView member_verify_back_text TextView member_verify_account TextView member_verify_state_now TextView member_verify_code_edit EditText member_verify_code_btn TextView member_verify_resend_code TextView member_verify_modify_pw TextView member_verify_logout TextView",
            "activity_new_vod_ui", "vod_ui_back_text View vod_ui_image ImageView vod_ui_name TextView vod_ui_info TextView vod_ui_listview ListView",
            "activity_openid_login", "openid_pic SmartImageView/LinearLayout login_register_layout LinearLayout/LinearLayout openid_back_btn SmartImageView openid_back_text TextView user_mail EditText user_pw EditText member_login TextView member_forget_pw TextView member_sign_up TextView member_privacy_link TextView fb_login_button LoginButton openid_loading_ui RelativeLayout",
            "activity_order_epg", "order_epg_back_btn SmartImageView order_epg_back_text TextView order_epg_top_text TextView order_epg_list ExpandableListView",
            "activity_product_ui", "product_back_btn SmartImageView product_back_text TextView product_list_layout LinearLayout product_loading_ui RelativeLayout",
            "activity_register", "register_back_btn SmartImageView register_back_text TextView register_Email_edit EditText register_phone_edit EditText register_pw_edit EditText register_check_pw_edit EditText register_check_box CheckBox register_cancel TextView register_confirm TextView",
            "activity_search_ui", "my_search_back_btn SmartImageView my_search_back_text TextView search_view SearchView default_text TextView default_list ListView my_search_list ListView",
            "activity_transfer_bonus", "transfer_bonus_back_btn SmartImageView transfer_bonus_back_text TextView transfer_bonus_Email_text TextView recipient_mail EditText bonus_point EditText transfer_bonus_cancel TextView transfer_bonus_confirm TextView",
            "adplayer_ui", "video_view StyledPlayerView video_time TextView interval TextView",
            "advertise_page", ". FrameLayout advertise_image SmartImageView/FrameLayout advertise_close SmartImageView",
            "channel_item_menu", "channel_text TextView",
            "channel_item_menu_portrait", "channel_text TextView",
            "dialog_item_share", "icon ImageView app TextView",
            "dialog_mod", "",
            "list_item_bill_history", ". ViewGroup history_product_number TextView history_product_date TextView history_product_price TextView",
            "list_item_bonus", "bonus_linearLayout LinearLayout bonus_item_img SmartImageView/LinearLayout bonus_item_name TextView bonus_item_point TextView",
            "list_item_bonus_history", ". ViewGroup history_bonus_date TextView history_bonus_type TextView history_bonus_point TextView history_bonus_description TextView",
            "list_item_drawer", "list_item_drawer_icon ImageView list_item_drawer_name TextView",
            "list_item_epg", "list_item_epg_time TextView list_item_epg_rating SmartImageView list_item_epg_name TextView list_item_epg_order CheckBox",
            "list_item_epg_title", "list_item_epg_group_name TextView list_item_epg_group_time TextView",
            "list_item_favorite", "list_item_favorite_icon ImageView list_item_favorite_name TextView list_item_favorite_number TextView",
            "list_item_product", ". ViewGroup product_name TextView product_price TextView product_msg TextView",
            "media_controller", "seek_layout TableLayout textTimer TextView seek SeekBar textDVR TextView button_pause ImageButton button_pause_mall_live ImageButton button_pause_mall_vod ImageButton m_ref_screen ImageButton button_jump ImageButton button_exit ImageButton",
            "navigation_drawer", "main_drawer DrawerLayout main_page FrameLayout main_drawer_list ListView",
            "page_account", ". ViewGroup page_account_email TextView page_account_code TextView page_account_logout TextView",
            "page_channel", ". ViewGroup page_channel_tabs LinearLayout page_channel_grid GridView",
            "page_channel_item", "page_channel_item_image SmartImageView page_channel_item_name TextView page_channel_item_mark TextView",
            "page_favorite", ". ViewGroup page_favorite_list GridView",
            "page_settting", ". ViewGroup",
            "player_main", "main_drawer FrameLayout/FrameLayout testf2 LinearLayout/FrameLayout videoView_FrameLayout FrameLayout/LinearLayout videoView OctoVideoView/FrameLayout player_landscape_surface SurfaceView player_landscape_AD_watermark SmartImageView/FrameLayout player_landscape_loading LinearLayout player_buff_text TextView ch_left SmartImageView ch_right SmartImageView button_exit_main ImageButton top_ch_title TextView tv_delay TextView watch_title TextView m_fullscreen ImageButton button_orient ImageButton epg_title TextView chlist_title TextView share_title TextView resize_layout LinearLayout btn_resize_type16_9 ImageButton btn_resize_type4_3 ImageButton btn_resize_typeFull ImageButton controlLayout MyMediaControllerView player_landscape_AD SmartImageView/LinearLayout testf3 FrameLayout/FrameLayout ch_listview2 ListView vod_page_listview ListView vod_page_gridview GridView jump_layout LinearLayout p1 WheelView p3 WheelView p2 WheelView p4 WheelView mJPlaybutton Button mJPexitbutton Button Epg_list_layout LinearLayout Epg_isEmpty TextView Epg_list ExpandableListView Epg_bottm_text TextView ch_list_ui FrameLayout ch_list_arror_l_iv ImageView ch_list_arror_l_tv TextView ch_list_cate_name TextView ch_list_arror_r_tv TextView ch_list_arror_r_iv ImageView ch_list_exit ImageView ch_listview ListView",
            "spec_page", ". FrameLayout spec_image SmartImageView/FrameLayout spec_close SmartImageView",
            "stream_list", "",
            "test_youtube_ui", "youtube_player com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView",
            "toast_bonus_prompt", "toast_message TextView toast_message_bottom TextView",
            "vodui_adapter", "vod_item_layout RelativeLayout vod_ItemName TextView vod_ItemButton Button",
            "youtube_ui", "youtube_frameLayout RelativeLayout rl_yt_ui RelativeLayout/RelativeLayout youtube_player YouTubePlayerView controlLayout RelativeLayout button_exit_main ImageButton top_ch_title TextView button_orient ImageButton youtube_player_landscape_AD SmartImageView/RelativeLayout ch_listview2 ListView vod_page_listview ListView vod_page_gridview GridView",
            "youtube_ui_short", "youtube_frameLayout RelativeLayout rl_yt_ui RelativeLayout/RelativeLayout youtube_player YouTubePlayerView controlLayout RelativeLayout button_exit_main ImageButton top_ch_title TextView button_orient ImageButton youtube_player_portrait_AD SmartImageView/RelativeLayout ch_listview2 ListView vod_page_listview ListView vod_page_gridview GridView"
    };
    /**
     * The order matters, because type returns the first prefix that loads a class. "ViewGroup"
     * fails under "android.widget." and then loads as android.view.ViewGroup. The trailing empty
     * prefix lets a fully qualified name, such as the YouTubePlayerView entry of test_youtube_ui,
     * load as written.
     */
    private static final String[] PACKAGES = {"android.widget.", "android.view.", "com.loopj.android.image.", "galtevo.",
            "com.ralvonix.iptv.app.", "android.support.v4.widget.", "com.google.android.gms.ads.",
            "com.facebook.login.widget.", "com.google.android.exoplayer2.ui.", "com.google.android.youtube.player.", ""};

    @Test
    public void everyLayoutHasTheViewsItsCodeCasts() throws Exception {
        // One Resources object serves both getIdentifier lookups, for layouts and ids, against the
        // application's package name.
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // The relative path is resolved against the working directory, so the test must run from
        // the module root. Stripping ".xml" turns "activity_login.xml" into "activity_login",
        // which matches a LAYOUTS name.
        TreeSet<String> files = new TreeSet<String>();
        for (String f : new File("src/main/res/layout").list())
            files.add(f.replace(".xml", ""));
        // Collects every name that was actually inflated. Because both sides are TreeSets, the
        // comparison at the end ignores order, and a layout listed twice counts once.
        TreeSet<String> listed = new TreeSet<String>();
        for (int i = 0; i < LAYOUTS.length; i += 2) {
            String layout = LAYOUTS[i];
            listed.add(layout);
            // A name with no layout resource gives 0 here, and getLayout(0) throws, so a listed
            // layout that is missing from the resources fails before any id check.
            int id = res.getIdentifier(layout, "layout", context.getPackageName());
            // The parser is opened only to learn the name of the root element; inflation below
            // reads the resource again by id.
            XmlResourceParser parser = res.getLayout(id);
            // The loop skips the XML prolog up to the first start tag, so parser.getName() returns
            // the root element's tag. The empty body is intended.
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            // A merge root has no view of its own, so it must be inflated into a real parent and
            // attached; root is then that RelativeLayout, and the merged children's parent is that
            // RelativeLayout. Any other root is inflated against a FrameLayout only to build its
            // LayoutParams, without attaching, and root is the layout's own top view.
            View root = "merge".equals(parser.getName())
                    ? LayoutInflater.from(context).inflate(id, new RelativeLayout(context), true)
                    : LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            // The isEmpty guard is needed because "".split(" ") yields one empty token, which
            // would make checks[1] out of range. With the guard, an empty entry gives zero checks.
            String[] checks = LAYOUTS[i + 1].isEmpty() ? new String[0] : LAYOUTS[i + 1].split(" ");
            for (int c = 0; c < checks.length; c += 2) {
                // The label used in every failure message, for example
                // "activity_login/login_account".
                String name = layout + "/" + checks[c];
                // "." selects the inflated root itself, as used by the "page_*" and "list_item_*"
                // entries that only check the root's type. An id name with no resource gives 0
                // from getIdentifier, and the null check below is where an absent id shows up.
                View view = checks[c].equals(".") ? root
                        : root.findViewById(res.getIdentifier(checks[c], "id", context.getPackageName()));
                assertNotNull(name, view);
                String[] types = checks[c + 1].split("/");
                // isInstance accepts subclasses, so "View" passes for any view and "ViewGroup" for
                // any container. On failure the message names the class that was actually
                // inflated.
                assertTrue(name + " is " + view.getClass().getName(), type(types[0]).isInstance(view));
                if (types.length > 1)
                    assertTrue(name + " parent", type(types[1]).isInstance(view.getParent()));
            }
        }
        // Fails in both directions: a layout file with no LAYOUTS entry, and a LAYOUTS name with
        // no file.
        assertEquals(files, listed);
    }

    /**
     * Tries each prefix in order and returns the first class that loads. It throws AssertionError
     * rather than ClassNotFoundException, so an unknown type name is reported as a test failure
     * that lists the prefixes tried.
     */
    private static Class<?> type(String name) {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new AssertionError("no class " + name + " in " + Arrays.toString(PACKAGES));
    }
}
