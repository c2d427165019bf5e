/*
 * Shared helpers: one recolours dialog buttons on Android 9 and later, one plays a short beep
 * through a lazily created ToneGenerator, and one extracts a YouTube video id from a URL.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.widget.Button;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Group 1 captures the id after v=, youtu.be/, /embed/, /v/ or /shorts/. [\w-]+ stops at the
     * first character that is not a letter, digit, underscore or hyphen.
     */
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/|/shorts/)([\\w-]+)");
    private static ToneGenerator toneGenerator;

    // Android 9 對話框顯示設定: 按鈕文字顏色隨主題變淡, 改成黑色
    public static void alertSetForAndroid9(Activity activity, AlertDialog dialog) {
        // A dialog's buttons exist only once it has been shown, so callers run this after show().
        // A hidden dialog or a finishing activity is left alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.isFinishing() || !dialog.isShowing())
            return;
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null)
                button.setTextColor(Color.BLACK);
        }
    }

    public static void playSound() {
        // The generator is created once and reused for every beep: a 150 ms tone on the
        // notification stream at full volume.
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public static String getYoutubeIdByUrl(String url) {
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : "";
    }
}
