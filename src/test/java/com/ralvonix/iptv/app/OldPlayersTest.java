/*
 * Starts three player activities directly with Robolectric and checks each on its own. The live
 * player must hand MediaPlayer the stream link the server gave for request 6. The ad player must
 * load its stream and let itself be closed only after the countdown. The YouTube test player must
 * load the id typed into its dialog. Only adPlayerCountsDownToSkip touches shared state: the
 * default ProxySelector, which it restores.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The players nothing in this version opens: ActivityPlayer, ActivityADExoPlayer, TestActivityYouTuBePlayer. */
@RunWith(RobolectricTestRunner.class)
public class OldPlayersTest {

    @Test
    public void oldLivePlayerPlaysThroughPrirono() throws Exception {
        AppFlow.toMain();
        // PageFavorite's request and extras
        String[] stream = AppFlow.request(6, "ch_news1");
        // the Prirono stand-in hands MediaPlayer the link with the player's "?chunked=false"
        final String url = stream[0] + "?chunked=false";
        // Registering the link with 60 s of media lets ShadowMediaPlayer prepare it rather than
        // treat it as an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every MediaPlayer created is kept, since any of them may be the one that gets the link.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        Intent intent = new Intent(AppFlow.app(), ActivityPlayer.class).putExtra("channelId", "ch_news1")
                .putExtra("videoLink", stream[0]).putExtra("authHash", stream[1]);
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (MediaPlayer p : players)
                    if (DataSource.toDataSource(url).equals(shadowOf(p).getDataSource()))
                        return true;
                return false;
            }
        }, 10000));
        assertTrue(AppFlow.screen(player), AppFlow.screen(player).contains("晨光新聞台"));
    }

    @Test
    public void adPlayerCountsDownToSkip() throws Exception {
        // its stream host is out of reach here: every connection goes to a closed local port
        final List<URI> asked = Collections.synchronizedList(new ArrayList<URI>());
        ProxySelector old = ProxySelector.getDefault();
        // The selector records every URI asked for, so the test sees that the player tried to
        // fetch videoURL264 although no stream data ever arrives.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Connection failures are ignored here; the player sees them itself.
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // try/finally puts the earlier selector back, so later tests in the same JVM connect as
        // usual.
        try {
            ActivityADExoPlayer ad = Robolectric.buildActivity(ActivityADExoPlayer.class).setup().get();
            assertEquals(ad.videoURL264, ad.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
            assertTrue(AppFlow.screen(ad), AppFlow.screen(ad).contains("10 秒後可忽略廣告"));
            assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !asked.isEmpty();
                }
            }, 10000));
            assertEquals(URI.create(ad.videoURL264), asked.get(0));

            // the label counts down the seconds; a tap only closes the ad once "Skip Ad." shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(AppFlow.screen(ad), AppFlow.screen(ad).contains("秒後可忽略廣告"));
            ad.tvInterval.performClick();
            assertFalse(ad.isFinishing());
            // Six more seconds, 11 in all, pass the countdown; now the label reads "Skip Ad." and
            // a tap finishes the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(AppFlow.screen(ad), AppFlow.screen(ad).contains("Skip Ad."));
            ad.tvInterval.performClick();
            assertTrue(ad.isFinishing());
        } finally {
            ProxySelector.setDefault(old);
        }
    }

    @Test
    public void testPlayerLoadsTheEnteredVideo() throws Exception {
        TestActivityYouTuBePlayer test = Robolectric.buildActivity(TestActivityYouTuBePlayer.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.dialogTexts(), AppFlow.dialogTexts().contains("輸入YT網址最後的影片ID"));
        ((EditText) shadowOf(dialog).getView()).setText("Trailer0001");
        // The negative button confirms the entry.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        final YouTubePlayerView view = (YouTubePlayerView) test.findViewById(R.id.youtube_player);
        // The id reaches the player view only after loading, so it is polled for up to 5 s.
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Trailer0001".equals(view.getVideoId());
            }
        }, 5000));
    }
}
