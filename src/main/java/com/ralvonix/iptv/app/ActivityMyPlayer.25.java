package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityMyPlayer extends Activity implements
																ContentManager.OnResponseListener,
																OnStreamChangeListener,
																NetworkReceiver.OnNetworkReceiverListener {

	protected MyInfiniteVideoView mVideoView;
	public String channelId;
	public String categoy_id = null;
	String anayltics_name = "";
	String share_ch_name = "";

	/**
	 * Shares the live channel or video currently playing by email, with a generated short link.
	 * Falls back to the web site address when the link cannot be created.
	 */
	private void shareToEmail(final String link) {

		// Each channel has its own preferences file, and every key in it starts with channelId, so
		// both must use the same id the player saved them under.
		SharedPreferences channelInfo = getSharedPreferences(channelId+"_info", MODE_PRIVATE);
		String type = "livechannel_msg";
		// When no type was stored for this channel, "cht" is used as the default.
		String anayltics_name_new = channelInfo.getString(channelId+"_type", "cht");
		String playingName;
		// The stored isVod flag only decides the type and name written to the debug log below.
		// Which link is built depends on mVideoView.live instead.
		if (channelInfo.getBoolean(channelId+"_isVod", false)) {
			type = "vod_msg";
			playingName = channelInfo.getString(channelId+"_name", share_ch_name);
		} else {
			playingName = anayltics_name;
		}

		Log.d("share_3rd", "現在播放的頻道名字: "+playingName+" 影片名字 "+share_ch_name+" 分享的 channelId: "+channelId+" categoy_id: "+categoy_id+" Type : "+type);

		// Live and VOD links put the id under different metadata keys ("liveChannelId" or
		// "vodId"), so whatever opens the link must read the key that matches the "type" value.
		if (mVideoView.live) {
			BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
					.setCanonicalIdentifier("live")
					.setTitle("FainTV歡樂看")
					.setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
					.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
					.addContentMetadata("groupId",categoy_id)
					.addContentMetadata("liveChannelId",channelId)
					.addContentMetadata("liveChannelType",anayltics_name_new)
					.addContentMetadata("liveChannelName",anayltics_name)
					.addContentMetadata("type","livechannel_msg");

			// The link is attributed to the current channel name, with "Email" as its feature.
			LinkProperties linkProperties = new LinkProperties()
					.setChannel(share_ch_name)
					.setFeature("Email");
			// The listener runs only once the link request completes. share_ch_name is read at
			// that point, not at the time of the call.
			branchUniversalObject.generateShortUrl(ActivityMyPlayer.this, linkProperties,
					new Branch.BranchLinkCreateListener() {
						@Override
						public void onLinkCreate(String url, BranchError error) {
							if (error == null) {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									// Decoding turns any '+' into a space and any "%xx" into a
									// character. The current text has neither, so it passes
									// through unchanged.
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									// UTF-8 is always supported, so this early return, which would
									// skip the share, is not reached in practice.
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								// The "message/rfc822" type limits the chooser to email apps.
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								String aHref = "<a href=\"" + url + "\">" + "點我開啟APP收看或連至官網</a>";
								String small = "<small><p>" + url + "</p></small>";
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+aHref + small));
								// The recipient is a single empty address, so the user fills it
								// in.
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								startActivity(intent);
							} else {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);


								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+"<a href=\"" + "http://www.tvshare.example " + "\">" + "點我開啟APP收看或連至官網</a>"+"<small><p>" + "http://www.tvshare.example " + "</p></small>"));
								startActivity(intent);
							}
						}
					});
		} else {
			BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
					.setCanonicalIdentifier("vod")
					.setTitle("FainTV歡樂看")
					.setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
					.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
					.addContentMetadata("groupId",categoy_id)
					.addContentMetadata("vodId",channelId)
					.addContentMetadata("vodChannelName",anayltics_name)
					.addContentMetadata("vodChannelType",anayltics_name_new)
					.addContentMetadata("type","vod_msg");

			LinkProperties linkProperties = new LinkProperties()
					.setChannel(share_ch_name)
					.setFeature("Email");
			branchUniversalObject.generateShortUrl(ActivityMyPlayer.this, linkProperties,
					new Branch.BranchLinkCreateListener() {
						@Override
						public void onLinkCreate(String url, BranchError error) {
							if (error == null) {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								intent.putExtra(Intent.EXTRA_TEXT, urlContent);
								String aHref = "<a href=\"" + url + "\">" + "點我開啟APP收看或連至官網</a>";
								String small = "<small><p>" + url + "</p></small>";
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+aHref + small));
								startActivity(intent);
							} else {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+"<a href=\"" + "http://www.tvshare.example" + "\">" + "點我開啟APP收看或連至官網</a>"+"<small><p>" + "http://www.tvshare.example" + "</p></small>"));
								startActivity(intent);
							}
						}
					});

		}

	}

}
