/*
 * Downloads an image on a background thread, writes the raw bytes to a file and decodes them to a
 * Bitmap. onPostExecute then puts the Bitmap into the ImageView on the UI thread. It reuses
 * HttpWebRequest.open and readBytes, so it has the same timeouts.
 */
package com.ralvonix.iptv.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ralvonix.iptv.app.util.MyLogF;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;

/** execute(url, destPath): downloads the image, saves it at destPath and shows it in the view, if any. */
public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public ImageDownloader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            HttpURLConnection conn = HttpWebRequest.open(params[0]);
            byte[] bytes = HttpWebRequest.readBytes(conn.getInputStream());
            conn.disconnect();
            // The file receives the bytes as downloaded, before any decoding, so it is written
            // even when they are not a decodable image.
            FileOutputStream out = new FileOutputStream(params[1]);
            out.write(bytes);
            out.close();
            // decodeByteArray returns null for undecodable data, and onPostExecute then leaves the
            // view unchanged.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            MyLogF.debug("圖片下載失敗 " + params[0] + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // imageView may be null when only the saved file is wanted.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
