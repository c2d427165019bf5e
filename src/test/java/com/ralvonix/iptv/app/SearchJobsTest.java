/*
 * Opens the search page straight from its Intent, waits until it has collected every channel, then
 * checks its hot words, its filtering by channel name and by star, and what a tapped result does.
 * A tapped result can start the player, show a paid-channel dialog to a guest, or report a channel
 * taken down after listing. The helpers type and play share the search field, which holds the page
 * under test.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Search: Activity_Search_Page, started by its Intent (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Set by the test before type or play is called.
     */
    private Activity_Search_Page search;

    /** Types text into the search field and returns the names found, sorted. */
    private List<String> type(String text) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(text, false);
        // The results adapter can be null before any query, so the loop guard yields an empty list
        // then.
        List<String> names = new ArrayList<String>();
        Adapter results = ((ListView) search.findViewById(R.id.my_search_list)).getAdapter();
        for (int i = 0; results != null && i < results.getCount(); i++)
            names.add((String) ((Map<?, ?>) results.getItem(i)).get("name"));
        // Sorting makes the result independent of adapter order, so expected lists are written
        // sorted.
        Collections.sort(names);
        return names;
    }

    /** Types text and taps the result named name. */
    private void play(String text, String name) {
        // Results are read back after typing; each row whose "name" matches is clicked.
        type(text);
        ListView results = (ListView) search.findViewById(R.id.my_search_list);
        for (int i = 0; i < results.getCount(); i++)
            if (name.equals(((Map<?, ?>) results.getAdapter().getItem(i)).get("name"))) results.performItemClick(null, i, i);
    }

    @Test
    public void hotWordsFilterAndPlay() throws Exception {
        ActivityMain main = AppFlow.toMain();
        search = Robolectric.buildActivity(Activity_Search_Page.class, new Intent(main, Activity_Search_Page.class)).setup().get();
        final ListView hot = (ListView) search.findViewById(R.id.default_list);
        // Sums the channels of every category; the page counts as loaded once all_Date_List holds
        // that many.
        int listed = 0;
        for (TypeCategory category : ApplicationLauncher.getContentManager().listCategories)
            listed += category.listChannels.size();
        final int all = listed;
        // waitFor gives up after 10 s and returns false, which assertTrue turns into a failure.
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter() != null && search.all_Date_List.size() == all;
            }
        }, 10000));
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < hot.getAdapter().getCount(); i++) words.add((String) hot.getAdapter().getItem(i));
        assertEquals(Arrays.asList("新聞", "電影", "城市之光", "音樂"), words);

        // a hot word fills the field; names and stars are matched
        hot.performItemClick(null, 2, 2);
        assertEquals("城市之光", ((SearchView) search.findViewById(R.id.search_view)).getQuery().toString());
        assertEquals(Arrays.asList("城市之光"), type("城市之光"));
        // A star's name finds the channel too, not only the channel's own name.
        assertEquals(Arrays.asList("城市之光"), type("林小明"));
        assertEquals(Arrays.asList("古典音樂台", "流行音樂 YouTube"), type("音樂"));
        // No match: default_text shows "查無資料!" instead of results.
        type("xyz");
        assertEquals("查無資料!", ((TextView) search.findViewById(R.id.default_text)).getText().toString());

        play("音樂", "古典音樂台");
        Intent cht = AppFlow.nextIntent(10000);
        assertEquals(ActivityMyPlayer.class.getName(), cht.getComponent().getClassName());
        assertEquals("ch_music2", cht.getStringExtra("channelId"));
        // Only the start is compared, since a query string may follow the playlist path.
        assertTrue(cht.getStringExtra("videoLink").startsWith("https://127.0.0.1:8280/hls/ch_music2.m3u8"));

        // a paid channel shown to a guest
        play("星光", "星光電影台");
        AppFlow.dialog("星光電影台 為付費頻道，您尚未註冊或登入！");

        // a channel taken down after the page listed it
        server.IptvServer.takeDown("ch_music2", true);
        try {
            play("古典", "古典音樂台");
            AppFlow.dialog("古典音樂台 已下架");
        } finally {
            server.IptvServer.takeDown("ch_music2", false);
        }
    }
}
