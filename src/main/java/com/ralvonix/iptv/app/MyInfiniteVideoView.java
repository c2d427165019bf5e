/*
 * A SurfaceView that plays live or on-demand streams through a player from PlayerFactory and sizes
 * itself to keep the video's aspect ratio. Every constructor runs initMediaPlayer, which wires the
 * player, the surface callback and the screen size. setController must run before playStream or
 * any m_ref_screen click, because both use the controller. playStream starts playback at once when
 * a surface exists; otherwise it stores the URL, live flag and point so surfaceCreated can start
 * them later. During a reconnect, a task polled every 50 ms spins the m_ref_screen icon until the
 * player reports playing, and isre blocks repeat clicks.
 */
package com.ralvonix.iptv.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralvonix.iptv.app.player.MyPlayer;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.ralvonix.iptv.app.player.PlayerFactory;
import com.ralvonix.iptv.app.player.Utils;
import com.ralvonix.iptv.app.util.MyLogF;

public class MyInfiniteVideoView extends SurfaceView implements
		MediaPlayer.OnVideoSizeChangedListener,
		OnStreamChangeListener, SurfaceHolder.Callback {
	
	Handler uiHandler;
	private MyMediaControllerView controller;	
	private String streamUrl;
	private Context mContext;
	public static String LOGTAG = "MyInfiniteVideoView";
	protected boolean live = true;
	private MyPlayer myPlayer ;
	private boolean fullscreen = true;
	public int videoWidth;
	public int videoHeight;
	private int fullscreenWidth;
	private int fullscreenHeight;
	private int measuredWidth;
	private int measuredHeight;
	private SurfaceHolder mHolder;
	/*
	 * 有時Url拿到是null , 則紀錄下來 在Surface重顯時 在打開
	 */
	protected boolean isFinsh = false;
    /**
     * Holds the literal text "null" until playStream runs, and surfaceCreated compares against it
     * to avoid a restart when no URL was ever given.
     */
    private String mcurrentStreamUrl = "null";    
    // isre=true: 連接中, isre=false: 可連接
    public boolean isre = false;
    // 每 50ms 確認撥放Stream是否有回應, 沒有回應時轉動重新連接圖示
    Runnable check_playing_timeout =  new Runnable() {
        // Reads controller, so setController must have run before this task is posted.
        public void run() {
        	// 建立ImageButton物件，以供後續取得Button按鈕使用
    		ImageButton ref_short_but= (ImageButton) controller.findViewById( R.id.m_ref_screen);
    		
    		if(myPlayer != null)
    			try{
    		      // Each pass that finds the player not playing advances re_conter and shows
    		      // images[re_conter % 12], so when re_conter reaches 12 the index wraps back to
    		      // 0. The task then reposts itself after 50 ms.
    		      if ( !myPlayer.isPlaying() ){
        		        	re_conter++;
        		        	isre=true;
        		       ref_short_but.setImageResource(images[re_conter%images.length]);
        		       uiHandler.postDelayed(check_playing_timeout, 50); 
        		       
        		      }else {
        		    	  uiHandler.removeCallbacks(check_playing_timeout);
        		    	  ref_short_but.setImageResource(R.drawable.repeat_2);
        		    	  isre=false;
        		      }
    			} catch (NullPointerException ex){
    				isre=false;
    				ref_short_but.setImageResource(R.drawable.repeat_2);
    			}
    		else {
    			isre=false;
    			ref_short_but.setImageResource(R.drawable.repeat_2);
    		}
        }
    };  
    // 搭配check_playing_timeout 增加 切換 台點下去時的效果
    int re_conter =0;
    // 重新連接 符號 圖片集
    private int[]  images= { R.drawable.refresh_0, R.drawable.refresh_30, R.drawable.refresh_60 ,
			   R.drawable.refresh_90, R.drawable.refresh_120, R.drawable.refresh_150,
			   R.drawable.refresh_180, R.drawable.refresh_210,R.drawable.refresh_240 ,
			   R.drawable.refresh_270, R.drawable.refresh_300, R.drawable.refresh_330 }; 

	/**
	 * Every constructor stores the context before initMediaPlayer, which needs it for the factory,
	 * the main looper and the window service.
	 */
	public MyInfiniteVideoView(Context context) {
		super(context);
		mContext = context;
		
		initMediaPlayer();
	}

	public MyInfiniteVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initMediaPlayer();
	}

	public MyInfiniteVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initMediaPlayer();

	}

	@TargetApi(21)
	public MyInfiniteVideoView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		initMediaPlayer();

	}

	/**
	 * videoView 一旦被建立 release 緩衝區 的Stream Mediplayer 實例化
	 */
	
	public void initMediaPlayer() {
		MyLogF.debug("MyInfiniteVideoView  initMediaPlayer() ");
		// Calling this again releases the old player before the factory supplies a new one.
		if(myPlayer != null){
			myPlayer.releaseMediaPlayer();
			myPlayer = PlayerFactory.getPlayer("MEDIALAYER", mContext);
		}else
			myPlayer = PlayerFactory.getPlayer("MEDIALAYER", mContext);
		// Runnables posted here run on the main thread, where check_playing_timeout changes views.
		uiHandler = new Handler(mContext.getMainLooper());
		mHolder = getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// As holder callback, this view gets surfaceCreated and surfaceDestroyed, which attach the
		// player and track when playback must wait.
		mHolder.addCallback(this);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);
		// The screen's pixel size becomes the target for fixAspectRatio in fullscreen mode.
		fullscreenWidth = dm.widthPixels;
		fullscreenHeight = dm.heightPixels;
		myPlayer.setOnVideoSizeChangedListener(this);
		myPlayer.setPlayTarget(this);
	}

	/**
	 * Returns true for every event, so this view consumes touches after the superclass sees them.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			if (controller != null) {
			}

		}
		return true;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  if (fullscreen == false) {
		   measuredWidth = getDefaultSize(0, widthMeasureSpec);
		   measuredHeight = getDefaultSize(0, heightMeasureSpec);
		  }
		  // The measured size is recorded whether or not fullscreen is set; fixAspectRatio uses it
		  // only in windowed mode.
		  measuredWidth = getDefaultSize(0, widthMeasureSpec);
		  measuredHeight = getDefaultSize(0, heightMeasureSpec);
		  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 }

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		MyLogF.debug(" onVideoSizeChanged    width " + width + "  high " + height);
		videoWidth = width; // width
		videoHeight = height;// height
		// Stores the decoded video size and re-fits the layout to it.
		fixAspectRatio();
	}

	 /**
	  * Asks the player directly instead of using the cached videoWidth and videoHeight, and
	  * returns 0 when there is no player.
	  */
	 public int getNow_VideoHeight(){
		if (myPlayer != null) {
			return 	myPlayer.getVideoHeight();			
		}
		return 0;
	 }
	 public int getNow_VideoWidth(){
		if (myPlayer != null) {
			return 	myPlayer.getVideoWidth();			
		}
		return 0;
	 }
    
	/**
	 * 讓影片比率變成固定長寬
	 * **/
	private void fixAspectRatio() {
		MyLogF.debug(" MyInfinteVideoView  fixAspectRatio   fullscreenWidth: "+fullscreenWidth+"  measuredWidth: "+measuredWidth);
		// Returns early before any size report, while both dimensions are still 0.
		if ((videoWidth <= 0) && (videoHeight <= 0)) {
			return;
		}
		
		int windowWidth; int windowHeight;
		if (fullscreen) {
		   windowWidth = fullscreenWidth;
		   windowHeight = fullscreenHeight;
		} else {
		   windowWidth = measuredWidth;
		   windowHeight = measuredHeight;
		}
		
		float widthRatio = (float) windowWidth / (float) videoWidth;
		
		float heightRatio = (float) windowHeight / (float) videoHeight;
		// hwRatio is width divided by height. The smaller of the two ratios marks the side that
		// limits the fit.
		float hwRatio = (float) videoWidth / (float) videoHeight;
		
		// Expects layout params to be set already, as they are once the view sits in a parent.
		ViewGroup.LayoutParams params = getLayoutParams();
		
		// Example: a 1920x1200 window and a 640x480 video give ratios 3 and 2.5, so this branch
		// makes the view 1600x1200. A 640x360 video gives 3 and 3.33, so the else branch makes it
		// 1920x1080.
		if (widthRatio > heightRatio) {
			
			params.width = (int) (windowHeight * hwRatio);
			params.height = windowHeight;
		} else {
			
			params.width = windowWidth;
			params.height = (int) (((float) windowWidth) / hwRatio);
		}
		
		setLayoutParams(params);
	}

	
	/**
	 * 設置 使用者 預按下 重新連接符號時要進行的動作
	 * *
	 * */
	public void setController(final MyMediaControllerView mControlView) {
		this.controller = mControlView;
		// 建立ImageButton物件，以供後續取得Button按鈕使用	
		ImageButton ref_short_but= (ImageButton) controller.findViewById( R.id.m_ref_screen);
	
		ref_short_but.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {				
			   // A playing stream is stopped first; a null-pointer failure from the player pauses
			   // the controller instead.
			   if(myPlayer != null) {
				   try{
					 if (myPlayer.isPlaying()){					
						 myPlayer.stop();
						 
					 }
				   } catch (NullPointerException ex){
					   mControlView.mPause();
				   }
			   }
   	          // isre stays true while the poll task is spinning, so repeat clicks only log.
   	          // Otherwise the last URL is replayed with its live flag from point 0, which takes
   	          // the single-argument setupStream path, and polling starts.
   	          if (isre == false ) {
   	        	MyLogF.debug("  MVV setupStream 3 "+ mcurrentStreamUrl);
   	        	playStream(mcurrentStreamUrl, live, 0);	       
   	        	uiHandler.post(check_playing_timeout);
                MyLogF.debug("OctoVideoView 按下螢幕後要求重播!!!  playStream");
    	         Toast.makeText(mContext, "重新連接伺服器，請稍後!", Toast.LENGTH_SHORT).show();
		      }else {   	        
		        		    MyLogF.debug("OctoVideoView 按下螢幕後要求重播!!! 連線中請等一下!!!!");
    	      }
			}
		});
		MyLogF.debug("OctoVideoView setController ");
	} 
	
	public void setFullscreen(boolean value) {
		fullscreen = value;
		// Re-fits at once, to the screen size when true and to the last measured size when false.
		fixAspectRatio();
	}

	public void playStream(String seturl, boolean live,  int point) {

		
		Utils.debug(seturl);
		// These values are stored before the branch so that a deferred start in surfaceCreated
		// reuses them.
		this.point = point;
		mcurrentStreamUrl = seturl;
		this.live = live;
		streamUrl = seturl;
		// Requires setController to have run first.
		controller.initController(myPlayer);
		
		// With no surface, playback waits: the callback is added again, and surfaceCreated starts
		// the stream.
		if(isSurfaceDestroyed){
			MyLogF.debug("  MVV setupStream 3 playStream  isSurfaceDestroyed "+streamUrl);
			mHolder.addCallback(this);
		}else{
			myPlayer.setStreamType(live);
			// A start point is used only for non-live streams. A live stream or point 0 uses the
			// single-argument setupStream.
			if((point != 0) && (!live)){
				MyLogF.debug("  MVV setupStream 2 playStream  VOD "+mcurrentStreamUrl);		
				myPlayer.setupStream(mcurrentStreamUrl, point);
			}else{
				MyLogF.debug("  MVV setupStream 1 playStream  Live 或 時間點 = 0"+mcurrentStreamUrl);
				myPlayer.setupStream(mcurrentStreamUrl);
			}	
		}
	}

	/**
	 * 檢查Player是否正在播放
	 * *
	 * */
	public boolean isPlaying() {
		// Returns false instead of throwing when the player is missing or its isPlaying call
		// fails.
		try {
			return (myPlayer != null && myPlayer.isPlaying());
		} catch (IllegalStateException e) {
			Log.i(LOGTAG,
					"IsPlaying got exception " + e.getMessage()
							+ ". Will return false.");
			return false;
		} catch (NullPointerException ex) {
			return false;
		}
	}
	
	public void reset() {

		// The player is stopped before release only when it is playing; otherwise release runs
		// with its failures swallowed. The field still points at the released player, and only
		// initMediaPlayer replaces it.
		if (isPlaying() ) {
			myPlayer.stop();
			myPlayer.releaseMediaPlayer();
		} else {
			try {

				myPlayer.releaseMediaPlayer();
				MyLogF.debug("MyVideoView   mMediaPlayer.release();  no play ");
			} catch (IllegalStateException e) {
				MyLogF.debug("reset got exception " + e.getMessage());
			} catch (NullPointerException e) {
			}
		}
		if (controller != null) {
			controller.stop();
		}
	}

	/*
	 * stop the MediaPlayer
	 * */
	public void mStop() {
		if (isPlaying() ) {
			myPlayer.stop();
		} 
	}

	/**
	 * 準備完成後
	 * MyMediaControllerView >> start()
	 * *
	 * */
	
	@Override
	public void onPrepared() {
		// Needs the controller from setController, as playStream does.
		controller.start();		
	}
	
	/**
	 * 釋放MediaPlayer實體
	 * *
	 * */
	public void releaseMediaPlayer() {

		if(myPlayer != null)
			myPlayer.releaseMediaPlayer();
	}

	/**
	 * Start point from the last playStream call, reused by surfaceCreated.
	 */
	int point = 0;
	/**
	 * Set by surfaceDestroyed and cleared by surfaceCreated; while it is true, playStream leaves
	 * starting to surfaceCreated.
	 */
	boolean isSurfaceDestroyed = false;
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	    int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder and stream type are handed over each time the surface is created, because a
		// new surface replaces the old one.
		myPlayer.setVideoSurfaceHolder(mHolder);
		myPlayer.setStreamType(live);
		// Only a re-created surface restarts the stream here, with the same point rule as
		// playStream; on first creation, playStream starts it.
		if(isSurfaceDestroyed){
			if(!mcurrentStreamUrl.equals("null")){
				if((point != 0) && (!live)){
					MyLogF.debug("  MVV setupStream surfaceCreated "+mcurrentStreamUrl);		
					myPlayer.setupStream(mcurrentStreamUrl, point);
				}else{
					MyLogF.debug("  MVV setupStream surfaceCreated  Live || 時間點為 0"+mcurrentStreamUrl);
					myPlayer.setupStream(mcurrentStreamUrl);
				}	
			}else{
				MyLogF.debug("  MVV setupStream surfaceCreated  Url = null ");		
			}
		}
		isSurfaceDestroyed = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceDestroyed = true;
	}

	/**
	 * These stream callbacks do nothing here; only onPrepared acts on the player's events.
	 */
	@Override
	public void onError(String error) {
	}

	@Override
	public void onCompleted() {
	}
	@Override
	public void networkDisconnect() {
		
	}

	@Override
	public void onInfo(int what, int extra) {
		
	}

	/**
	 * Size changes are handled by the MediaPlayer overload above instead.
	 */
	@Override
	public void onVideoSizeChanged(int width, int height) {
		
	}

	@Override
	public void videoReconnect() {
		
	}

	@Override
	public void networkReconnect() {
		
	}

}
