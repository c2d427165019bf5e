package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Branch's shared content (see io.branch.referral.Branch): its link, in the app's own scheme, carries the metadata in its query. */
public class BranchUniversalObject {
    public enum CONTENT_INDEX_MODE { PUBLIC }

    private String canonicalIdentifier = "";
    private String title;
    private String description;
    private final Map<String, String> metadata = new LinkedHashMap<String, String>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * The mode is dropped here, while Branch records it for content indexing.
     */
    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * No request is made here, while Branch's SDK asks its service for a short link.
     */
    public void generateShortUrl(Context context, LinkProperties properties, final Branch.BranchLinkCreateListener callback) {
        Uri.Builder b = new Uri.Builder().scheme("ralvonixiptv").authority("link").appendPath(canonicalIdentifier);
        for (Map.Entry<String, String> e : metadata.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        b.appendQueryParameter("$og_title", title).appendQueryParameter("$og_description", description)
                .appendQueryParameter("~channel", properties.getChannel()).appendQueryParameter("~feature", properties.getFeature());
        final String url = b.build().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onLinkCreate(url, null);
            }
        });
    }
}
