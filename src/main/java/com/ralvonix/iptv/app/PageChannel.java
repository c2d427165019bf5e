/*
 * Builds ActivityMain's channel page: a row of tab buttons, one per group, above a grid showing
 * the items of the selected group. refre_ui rebuilds the groups from ContentManager's categories,
 * mall products and favourites once ActivityMain.dataOK is set. select points the grid at the
 * chosen group's list and dims the other tabs. A grid click copies the item's fields into
 * ActivityMain's push fields and runs its wait_page_ok_play_id task.
 */
package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;
import com.ralvonix.iptv.app.util.MyLogF;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main page of ActivityMain: one tab per group (live, VOD, mall, favourites) and a grid of its items,
 * with the native-ad tiles ActivityMain placed in a group's list.
 */
public class PageChannel implements IPage {

    /** 主頁廣告視窗 */
    public static AlertDialog dialog_Advertist_for_main;

    /** The page setPage works on: the one created last. */
    private static PageChannel current;

    private ActivityMain activity;
    private ContentManager contentManager;
    private ViewGroup vgRoot;
    private LinearLayout llTabs;
    private BaseAdapter adapter;

    /**
     * groupIds, groupItems and the tab buttons in llTabs are parallel: index i of each refers to
     * the same group. addGroup appends to all three together, and select relies on that alignment.
     */
    private ArrayList<String> groupIds = new ArrayList<String>();
    private ArrayList<ArrayList<Object>> groupItems = new ArrayList<ArrayList<Object>>();
    /** Items of the selected group: TypeChannel, or TypeProduct_Mall in the group "mall". */
    private ArrayList<Object> shownItems = new ArrayList<Object>();
    /**
     * This may name a group that does not exist, for example before the data has loaded; select
     * then falls back to another group.
     */
    private String selectedGroup;

    public PageChannel(ActivityMain activity, String groupId) {
        this.activity = activity;
        // Held in a static field so setPage can reach this page; a later PageChannel replaces it.
        current = this;
        selectedGroup = groupId;
        contentManager = ApplicationLauncher.getContentManager();

        vgRoot = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.page_channel, null, false);
        llTabs = (LinearLayout) vgRoot.findViewById(R.id.page_channel_tabs);
        GridView gvChannels = (GridView) vgRoot.findViewById(R.id.page_channel_grid);

        // The adapter reads shownItems on every call, so replacing that reference in select and
        // calling notifyDataSetChanged is enough to change the grid.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shownItems.size();
            }

            @Override
            public Object getItem(int i) {
                return shownItems.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                // A recycled view is reused as is; its image, name and mark are all overwritten
                // below, so nothing from the previous item remains.
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(R.layout.page_channel_item, parent, false);
                }
                SmartImageView ivImage = (SmartImageView) view.findViewById(R.id.page_channel_item_image);
                TextView tvName = (TextView) view.findViewById(R.id.page_channel_item_name);
                // The mark is built in parts and trimmed. A paid, contentFree channel with a
                // pincode gets the free label plus the pincode label. A free channel with a
                // pincode starts with a space, which trim removes.
                String mark = "";
                Object item = shownItems.get(i);
                if (item instanceof TypeProduct_Mall) {
                    TypeProduct_Mall product = (TypeProduct_Mall) item;
                    ivImage.setImageUrl(product.list_image_url);
                    tvName.setText(product.name);
                } else {
                    TypeChannel channel = (TypeChannel) item;
                    ivImage.setImageUrl(channel.icon);
                    tvName.setText(channel.name);
                    if ("native_AD".equals(channel.id)) {
                        mark = "廣告";
                    } else {
                        if (channel.paidContent)
                            mark = channel.contentFree ? "限時免費" : "付費";
                        // The text "null", not a null reference, marks a channel without a
                        // pincode.
                        if (!"null".equals(channel.pincode_password))
                            mark += " 授權碼";
                    }
                }
                ((TextView) view.findViewById(R.id.page_channel_item_mark)).setText(mark.trim());
                return view;
            }
        };
        gvChannels.setAdapter(adapter);

        // 點擊頻道: 交給 ActivityMain 的推播播放流程 (付費 / 授權碼 / 紅利 / 播放器選擇)
        gvChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownItems, the same list the adapter drew from.
                Object item = shownItems.get(position);
                if (item instanceof TypeProduct_Mall) {
                    // For a mall product only the id is set; the other push fields keep their
                    // previous values.
                    activity.push_Playing_id = ((TypeProduct_Mall) item).id;
                } else {
                    TypeChannel channel = (TypeChannel) item;
                    // a native-ad tile plays nothing
                    if ("native_AD".equals(channel.id))
                        return;
                    activity.push_Playing_id = channel.id;
                    activity.push_name = channel.name;
                    activity.push_vod = String.valueOf(channel.isVod);
                    activity.isAdgroup = channel.categoy_id;
                    activity.pushStream_pincodePassword = channel.pincode_password;
                    activity.paidBonus_name = channel.name;
                    activity.paidBonus_point = channel.paidBonus;
                    activity.paidBonus_time = channel.paidBonusTime;
                }
                // These two fields are reset on every click, before the play task reads them.
                activity.groupId = "null";
                activity.push_playing_type_isAdult = "false";
                MyLogF.debug("頻道頁點擊 ID: " + activity.push_Playing_id);
                // The play flow runs directly on the click callback.
                activity.wait_page_ok_play_id.run();
            }
        });

        // Nothing is drawn until ActivityMain.dataOK is true. The group passed to the constructor
        // is remembered, and select restores it once the groups exist.
        refre_ui();
    }

    public static void setPage(String groupId) {
        // Does nothing before any page exists. An unknown id falls back as select describes.
        if (current != null)
            current.select(groupId);
    }

    /** Rebuilds the groups from ContentManager once the catalogue is loaded; the selected group stays selected. */
    public void refre_ui() {
        if (!ActivityMain.dataOK)
            return; // bgtask is still filling the lists; its onPostExecute redraws
        // All three parallel collections are cleared together, so the groups added next line up
        // again.
        groupIds.clear();
        groupItems.clear();
        llTabs.removeAllViews();
        for (TypeCategory category : contentManager.listCategories) {
            // Each group gets its own copy of the list, so later changes to ContentManager's lists
            // reach the grid only on the next refresh.
            addGroup(category.id, category.haspincode ? category.name + " (授權碼)" : category.name,
                    new ArrayList<Object>(category.listChannels_native_ad));
        }
        // The mall tab is added only when products exist, and the favourites tab only when the
        // list is non-empty. An empty catalogue leaves no tabs and an empty grid.
        if (contentManager.listMall_Products.size() > 0)
            addGroup("mall", "網路商城", new ArrayList<Object>(contentManager.listMall_Products));
        ArrayList<Object> favorites = new ArrayList<Object>();
        // The loop walks a snapshot of the favourite ids, and the items keep listFavorites order.
        for (String id : new ArrayList<String>(contentManager.listFavorites))
            favorites.add(contentManager.getChannelById(id));
        if (favorites.size() > 0)
            addGroup("favor", "我的最愛", favorites);

        MyLogF.debug("頻道頁更新 群組數: " + groupIds.size());
        // Reselecting the remembered group keeps a refresh from jumping back to the first tab.
        select(selectedGroup);
    }

    private void addGroup(String id, String name, ArrayList<Object> items) {
        Button tab = new Button(activity);
        tab.setText(name);
        tab.setTag(id);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select((String) v.getTag());
            }
        });
        llTabs.addView(tab);
        groupIds.add(id);
        groupItems.add(items);
    }

    /** An unknown id ("null" too) keeps the current group, or takes the first one. */
    private void select(String groupId) {
        // Example: with groups [a, b, mall] and selectedGroup "b", select("x") gets -1 and falls
        // back to index 1. If selectedGroup is missing too, index 0 is used. With no groups, 0 is
        // not below size 0, so an empty list is shown and selectedGroup is left unchanged.
        int index = groupIds.indexOf(groupId);
        if (index < 0)
            index = Math.max(groupIds.indexOf(selectedGroup), 0);
        if (index < groupIds.size()) {
            selectedGroup = groupIds.get(index);
            // shownItems becomes the group's own list, not a copy.
            shownItems = groupItems.get(index);
        } else {
            shownItems = new ArrayList<Object>();
        }
        // The selected tab is fully opaque and the others are at half alpha. With no groups, no
        // tab exists to match.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(i == index);
            llTabs.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
        adapter.notifyDataSetChanged();
    }

    /** Interstitial after the guide closes; without a Google ad the default ad image shows. */
    public void openGoogleAD() {
        // No ad is shown while expireTime lies in the future; a null expireTime lets the ad load.
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date()))
            return;
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.google_interstitialAd_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it finishes loading.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MyLogF.debug("主頁 Google 廣告讀取失敗 " + errorCode + " 開啟預設廣告");
                // Any load failure, whatever its code, leads to the local image ad.
                openDefaultAD();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void openDefaultAD() {
        // The failure callback can arrive while the activity is finishing; no dialog is built
        // then.
        if (activity.isFinishing())
            return;
        FrameLayout flAd = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.advertise_page, null);
        SmartImageView ivAd = (SmartImageView) flAd.findViewById(R.id.advertise_image);
        // An image file named type_2_def in the image directory takes precedence over the bundled
        // drawable.
        File defaultImage = new File(ApplicationLauncher.getImageDir(), "type_2_def");
        if (defaultImage.exists())
            ivAd.setImageBitmap(BitmapFactory.decodeFile(defaultImage.getAbsolutePath()));
        else
            ivAd.setImageResource(R.drawable.m1280_720_1);
        flAd.findViewById(R.id.advertise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled through the static field, which is assigned below before
                // the dialog is shown and can be clicked.
                dialog_Advertist_for_main.cancel();
            }
        });
        // The static field is overwritten on each call, so it refers only to the latest dialog.
        dialog_Advertist_for_main = new AlertDialog.Builder(activity).setView(flAd).create();
        dialog_Advertist_for_main.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);
        dialog_Advertist_for_main.show();
        // Called after show, so the dialog's buttons exist when Utils recolours them.
        Utils.alertSetForAndroid9(activity, dialog_Advertist_for_main);
    }

    @Override
    public View getView() {
        return vgRoot;
    }

    @Override
    public int getName() {
        return R.string.page_channel;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public void searchContent(String query) {
    }

    /**
     * Reports the page as not searchable, which matches the empty searchContent.
     */
    @Override
    public boolean getSearchable() {
        return false;
    }
}
