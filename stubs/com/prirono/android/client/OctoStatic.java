package com.prirono.android.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import prirono.osa2.Problem;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.listeners.ProblemListener;

/**
 * Stand-in for the Prirono P2P streaming SDK (no package anywhere): its system connects at once and
 * its stream players hand the stream URL itself to the app's MediaPlayer.
 */
public class OctoStatic {

    public static PrironoSystem create(Context context, ProblemListener problemListener, PrironoPortListener portListener) {
        return new PrironoSystem();
    }

    public static void enableLog(boolean enable) {
    }

    public static void terminate(Runnable onTerminated) {
        new Handler(Looper.getMainLooper()).post(onTerminated);
    }

    public static Problem generateMediaPlayerProblem(int what, int extra) {
        return new Problem(what, "MediaPlayer error " + what + "/" + extra);
    }
}
