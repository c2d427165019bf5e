package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Favorite Page
 */
public class PageFavorite implements IPage, ContentManager.OnResponseListener {

    /**
     * The parent activity
     */
    private Activity activity;

    /**
     * The main view used by this page
     */
    private ViewGroup vgRoot;

    /**
     * Grid view for the favorite items
     */
    private GridView lvFavorites;

    /**
     * The content manager
     */
    private ContentManager contentManager;

    /**
     * Whether the current page is processing
     */
    private boolean isProcessing = false;

    /**
     * The channel currently selected
     */
    private String selectedChannel;

    /**
     * Constructor
     *
     * @param activity the parent activity
     */
    public PageFavorite(Activity activity) {
        this.activity = activity;

        contentManager = ApplicationLauncher.getContentManager();

        LayoutInflater inflater = activity.getLayoutInflater();
        // vgRoot is null at this point, so the layout is inflated unattached. getView returns it.
        vgRoot = (ViewGroup) inflater.inflate(R.layout.page_favorite, vgRoot, false);

        // setup list view
        assert vgRoot != null;
        lvFavorites = (GridView) vgRoot.findViewById(R.id.page_favorite_list);
    }

    @Override
    public int getName() {
        return R.string.page_favorite;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public View getView() {
        // load favorites in main list view
        lvFavorites.setAdapter(new FavoriteAdapter());

        // setup listener
        lvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String channel = (String) adapterView.getAdapter().getItem(i);

                // is not processing => fire request for video
                if (!isProcessing) {
                    isProcessing = true;
                    selectedChannel = channel;
                    contentManager.sendHttpRequest(PageFavorite.this, 6, channel);
                }
            }
        });

        return vgRoot;
    }

    @Override
    public boolean getSearchable() {
        return true;
    }

    @Override
    public void searchContent(String keyword) {

    }

    @Override
    public void onResponse(int type, int code, final String... messages) {

        // redirected video link returned
        switch (type) {
            case 6:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, ActivityPlayer.class);
                        // An empty channel id is left out of the intent rather than passed as an
                        // empty extra.
                        if (!selectedChannel.equals("")) {
                            intent.putExtra("channelId", selectedChannel);
                        }
                        // A type 6 response must carry at least two messages: the video link
                        // first, then the auth hash.
                        intent.putExtra("videoLink", messages[0]);
                        intent.putExtra("authHash", messages[1]);
                        activity.startActivity(intent);
                    }
                });
                isProcessing = false;
                break;
        }
    }

    /**
     * The list adapter for displaying the favorite items
     */
    class FavoriteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads contentManager.listFavorites directly, so its count and items
            // follow that list as it stands at each call.
            return contentManager.listFavorites.size();
        }

        @Override
        public Object getItem(int i) {
            return contentManager.listFavorites.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0. Items are told apart only by position, through getItem.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // get data of favorite item
            String id = contentManager.listFavorites.get(i);
            // Every id in listFavorites must resolve to a channel, because the lines below use the
            // result without a null check.
            TypeChannel channel = contentManager.getChannelById(id);

            // create a new view for the item
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag. Only new rows are inflated and
            // looked up.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.list_item_favorite, viewGroup, false);
                assert view != null;

                // setup view holder
                holder = new ViewHolder();
                holder.ivImage = (ImageView) view.findViewById(R.id.list_item_favorite_icon);
                holder.tvName = (TextView) view.findViewById(R.id.list_item_favorite_name);
                holder.tvNumber = (TextView) view.findViewById(R.id.list_item_favorite_number);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // check whether the icon of the channel has been downloaded
            if (holder.ivImage != null) {
                // Icons are cached as iconHash plus ".png" in the image directory; an iconHash of
                // "a1" gives "a1.png". A cached file is decoded directly. Otherwise the downloader
                // fetches channel.icon to that path and fills the ImageView.
                File imgFile = new File(ApplicationLauncher.getImageDir(), channel.iconHash + ".png");
                if (imgFile.exists()) {
                    // icon is already downloaded and load from disk
                    Bitmap channelIcon = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    holder.ivImage.setImageBitmap(channelIcon);

                } else {
                    // icon not available => start an async downloader
                    ImageDownloader downloader = new ImageDownloader(holder.ivImage);
                    downloader.execute(channel.icon, imgFile.getAbsolutePath());
                }
            }

            // set values for channel data
            holder.tvName.setText(channel.name);
            // Shows the number with a "CH " prefix, so channel 12 appears as "CH 12".
            holder.tvNumber.setText("CH " + channel.number);
            return view;
        }

        /**
         * The view holder class
         */
        class ViewHolder {
            ImageView ivImage;
            TextView tvName;
            TextView tvNumber;
        }
    }
}
