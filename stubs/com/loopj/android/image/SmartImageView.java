package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for loopj's SmartImageView (not served): an ImageView that downloads its image off the main thread. */
public class SmartImageView extends ImageView {
    /**
     * Unlike loopj's, there is no image cache, so each call downloads again.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int request;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    /** Shows loadingResource while loading and fallbackResource if the download fails; a newer call wins. */
    public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource) {
        final int thisRequest = ++request;
        if (loadingResource != null)
            setImageResource(loadingResource);
        POOL.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect within 5 seconds and read within 10, or the fallback is shown.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // bitmap stays null: the fallback is shown
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (thisRequest != request)
                            return;
                        // With no bitmap and no fallback the view keeps its loading image or older
                        // picture.
                        if (result != null)
                            setImageBitmap(result);
                        else if (fallbackResource != null)
                            setImageResource(fallbackResource);
                    }
                });
            }
        });
    }
}
