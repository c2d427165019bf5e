package com.ralvonix.iptv.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Stand-in for the JazzyViewPager library's pager (its main class is missing; ActivityMain only declares a field): a plain ViewPager. */
public class JazzyViewPager extends ViewPager {
    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
