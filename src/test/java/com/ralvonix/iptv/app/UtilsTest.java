/*
 * Checks that Utils.getYoutubeIdByUrl finds the video id in watch, short and embed URLs, and gives
 * the empty string otherwise.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void getYoutubeIdByUrl() {
        // watch URLs: the v parameter, wherever it stands in the query
        assertEquals("Ab3_x-9ZqQ1", Utils.getYoutubeIdByUrl("https://www.youtube.com/watch?v=Ab3_x-9ZqQ1"));
        // v sits between other parameters here, so the id must stop at the next &.
        assertEquals("Ab3_x-9ZqQ1", Utils.getYoutubeIdByUrl("https://m.youtube.com/watch?feature=share&v=Ab3_x-9ZqQ1&t=30"));
        // short and embed URLs
        assertEquals("Ab3_x-9ZqQ1", Utils.getYoutubeIdByUrl("https://youtu.be/Ab3_x-9ZqQ1?t=5"));
        assertEquals("Ab3_x-9ZqQ1", Utils.getYoutubeIdByUrl("https://www.youtube.com/embed/Ab3_x-9ZqQ1?autoplay=1"));
        // no id: ""
        assertEquals("", Utils.getYoutubeIdByUrl("https://www.youtube.com/"));
        // A non-YouTube address with a path still gives "" rather than null.
        assertEquals("", Utils.getYoutubeIdByUrl("http://127.0.0.1:8280/live.m3u8"));
        assertEquals("", Utils.getYoutubeIdByUrl(""));
    }
}
