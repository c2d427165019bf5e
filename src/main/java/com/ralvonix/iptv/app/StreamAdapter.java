/*
 * Shows Stream objects through ArrayAdapter, whose default row puts each item's toString, the
 * stream name, into the TextView of the given layout resource.
 */
package com.ralvonix.iptv.app;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Lists streams by name (Stream.toString) in a TextView layout. */
public class StreamAdapter extends ArrayAdapter<Stream> {
    public StreamAdapter(Context context, int resource, List<Stream> streams) {
        super(context, resource, streams);
    }
}
