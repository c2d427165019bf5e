/*
 * Returns a new MyPlayer for the given context; the type argument plays no part in the choice.
 */
package com.ralvonix.iptv.app.player;

import android.content.Context;

public class PlayerFactory {
    // "MEDIALAYER" (android.media.MediaPlayer) is the only player type.
    public static MyPlayer getPlayer(String type, Context context) {
        return new MyPlayer(context);
    }
}
