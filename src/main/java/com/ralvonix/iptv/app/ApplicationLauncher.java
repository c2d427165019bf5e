/*
 * Sets up process-wide state when the app starts and exposes it through static getters, so other
 * code can reach the context, Android ID, ContentManager and analytics without holding a Context.
 * Before that, attachBaseContext pins the font scale and installs MultiDex. Static helpers show
 * one alert dialog at a time, create an image folder and report a tablet flag. Every static field
 * stays null until onCreate runs, so the getters and helpers should not be used earlier.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApplicationLauncher extends Application {

    private static Context context;
    private static String androidID;
    private static ContentManager contentManager;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static int currentPage;
    public static Map<String, Boolean> nowErrorMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getImageDir and isPad dereference this static context, so calling them before this
        // assignment throws a NullPointerException.
        context = getApplicationContext();
        androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ContentManager must exist before the Crashlytics user is set below, because that
        // identifier is its account's toString.
        contentManager = new ContentManager();
        Branch.getAutoInstance(this);

        // Initialise Google Analytics
        sAnalytics = GoogleAnalytics.getInstance(this);

        // Fabric must register Crashlytics before setUserIdentifier is called.
        Fabric.with(this, new Crashlytics());

        // Set Crashlytics user
        Crashlytics.setUserIdentifier(contentManager.getAccount().toString());

        nowErrorMap.clear();
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The tracker is created lazily on first call, and synchronized makes concurrent first
        // callers share one instance; it relies on onCreate having set sAnalytics.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.app_tracker);
        }

        return sTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = base.getResources().getConfiguration();
        // Forcing fontScale to 1 keeps layout text sizes fixed regardless of the user's system
        // font size.
        configuration.fontScale = 1f; // ignore the system font size setting
        // On API 17 and up a new context is derived from the changed configuration; older versions
        // update the existing resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            base = base.createConfigurationContext(configuration);
        } else {
            base.getResources().updateConfiguration(configuration, base.getResources().getDisplayMetrics());
        }
        super.attachBaseContext(base);
        // MultiDex is installed after super.attachBaseContext because it needs the attached base
        // context.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAndroidID() {
        return androidID;
    }

    public static ContentManager getContentManager() {
        return contentManager;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        ApplicationLauncher.currentPage = currentPage;
    }

    /**
     * At most one dialog is shown at a time. isOpen is set after showing and cleared when the
     * dialog is dismissed. The context must be an Activity or the cast throws.
     */
    public static void showMessage(Context context, String message) {
        if (!isOpen) {
            Activity activity = (Activity) context;
            // A finishing activity is skipped, since a dialog cannot attach to a window that is
            // being torn down.
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isOpen = false;
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isOpen = false;
                    }
                });
                alertDialog.show();
                Utils.alertSetForAndroid9(activity, alertDialog);
                isOpen = true;
            }
        }
    }

    static public boolean isOpen = false;

    public static File getImageDir() {
        // The folder sits in the app-specific external files directory, and mkdir creates only
        // this last level. On failure the error is only logged and the File is still returned, so
        // callers must handle a missing directory.
        File folder = new File(context.getExternalFilesDir(null), "ChannelImage");

        if (!folder.exists() && !folder.mkdir()) {
            Log.e("IP_TV", "Can't create Image Directory");
        }

        return folder;
    }

    public static boolean isPad() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dens = dm.densityDpi;
        // Pixels divided by dpi give inches per side, and Pythagoras gives the diagonal. For
        // example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, so sqrt(5.0625+16) is about
        // 4.59 inches, below 6.0.
        double wi = (double) screenWidth / (double) dens;
        double hi = (double) screenHeight / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 6.0) {
            //Device is a 6 inch device
            return context.getResources().getBoolean(R.bool.isTablet);
        } else {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }
}
