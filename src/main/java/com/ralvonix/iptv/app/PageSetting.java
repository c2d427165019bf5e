/*
 * Provides the settings page as an inflated layout with no behaviour: the view is built once in
 * the constructor, returned unchanged by getView, and search is switched off.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Setting Page
 */
public class PageSetting implements IPage {

    /**
     * The parent activity
     */
    private Activity activity;

    /**
     * The main view used by this page
     */
    private ViewGroup vgRoot;

    /**
     * Constructor
     * @param activity the parent activity
     */
    public PageSetting(Activity activity) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        // vgRoot is still null here, so the layout is inflated without a parent and is not
        // attached.
        vgRoot = (ViewGroup) inflater.inflate(R.layout.page_settting, vgRoot, false);
    }

    @Override
    public int getName() {
        return R.string.page_setting;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public View getView() {
        return vgRoot;
    }

    @Override
    public boolean getSearchable() {
        return false;
    }

    @Override
    public void searchContent(String keyword) {

    }
}
