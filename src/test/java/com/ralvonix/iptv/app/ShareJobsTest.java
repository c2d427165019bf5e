/*
 * Exercises sharing from two places and opening a shared link. choose reads the share targets from
 * the latest AlertDialog's list adapter, clicks the named one and returns every label, so a test
 * can check the order too. The drawer test checks the SMS and Line hand-offs. The player test
 * parses the link out of an SMS body, resolves it as a VIEW intent to Activity_Share_content, and
 * checks that this activity forwards the channel to ActivityMain.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing from the drawer and the player, and opening a shared link. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** The share targets of the dialog in front; picks the one named pick. */
    static List<String> choose(String pick) {
        // The cast assumes the newest dialog Robolectric recorded is the share chooser, an
        // AlertDialog backed by a list.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter adapter = d.getListView().getAdapter();
        List<String> apps = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            apps.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get("app")));
        // The row is clicked by its index in the adapter, so the returned list is in the same
        // order that a caller asserts.
        d.getListView().performItemClick(null, apps.indexOf(pick), 0);
        return apps;
    }

    @Test
    public void drawerShareHandsTextToChosenApp() throws Exception {
        // Registering a package with this name in the shadow package manager makes Line one of the
        // offered targets (see the expected list below).
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(AppFlow.app().getPackageManager()).installPackage(line);
        ActivityMain main = AppFlow.toMain();
        ListView drawer = (ListView) main.findViewById(R.id.main_drawer_list);
        String apk = main.getString(R.string.share_android_apk_url);

        // Drawer row 6 is the share entry; it is clicked again before the second share so that
        // each choice gets a fresh dialog.
        drawer.performItemClick(null, 6, 6);
        assertEquals("[Facebook, Line, Twitter, 簡訊, 電子信箱]", choose("簡訊").toString());
        Intent sms = AppFlow.nextIntent(3000);
        // SMS goes out as a bare sms: URI, with the whole message in the sms_body extra.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("推薦你下載【歡樂看FainTV】"));
        assertTrue(sms.getStringExtra("sms_body").contains(apk + " ( 安卓版 )"));

        drawer.performItemClick(null, 6, 6);
        choose("Line");
        String text = AppFlow.nextIntent(3000).getDataString();
        assertTrue(text, text.startsWith("line://msg/text/"));
        assertTrue(URLDecoder.decode(text, "UTF-8").contains(apk));
    }

    @Test
    public void playerShareLinkOpensTheChannel() throws Exception {
        AppFlow.media();
        ActivityMain main = AppFlow.toMain();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.page_channel_tabs);
        tabs.findViewWithTag("lg_news").performClick();
        GridView grid = (GridView) main.findViewById(R.id.page_channel_grid);
        assertEquals("晨光新聞台", ((TypeChannel) grid.getAdapter().getItem(0)).name);
        grid.performItemClick(null, 0, 0);
        ActivityMyPlayer player = (ActivityMyPlayer) AppFlow.next(10000);
        player.findViewById(R.id.share_title).performClick();
        AppFlow.dialog("簡訊");
        choose("簡訊");
        String body = AppFlow.nextIntent(3000).getStringExtra("sms_body");
        // 48 gave the programme on air now; the link carries the channel
        String now = ApplicationLauncher.getContentManager().listEPGs.get(0).name;
        assertTrue(body, body.startsWith("正在收看 " + now + " "));
        // The link is the text after the first line break; if there is none, indexOf gives -1 and
        // substring(0) parses the whole body.
        Uri link = Uri.parse(body.substring(body.indexOf('\n') + 1));
        assertEquals("ch_news1", link.getQueryParameter("liveChannelId"));
        assertEquals("晨光新聞台", link.getQueryParameter("liveChannelName"));
        assertEquals(now, link.getQueryParameter("~channel"));

        Intent open = new Intent(Intent.ACTION_VIEW, link);
        // Resolving through the package manager shows that the manifest's filter claims this link
        // for Activity_Share_content.
        assertEquals(Activity_Share_content.class.getName(),
                AppFlow.app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Robolectric does not start the intents an activity sends, so the forward to ActivityMain
        // is read back with nextIntent instead.
        Robolectric.buildActivity(Activity_Share_content.class, open).setup();
        Intent toMain = AppFlow.nextIntent(3000);
        assertEquals(ActivityMain.class.getName(), toMain.getComponent().getClassName());
        assertEquals("push_id", toMain.getAction());
        assertEquals("ch_news1", toMain.getStringExtra("p_id"));
        assertEquals("晨光新聞台", toMain.getStringExtra("p_name"));
    }
}
