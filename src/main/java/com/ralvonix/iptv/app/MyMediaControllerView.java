/*
 * Player control overlay that inflates the media_controller layout and keeps its seek bar, time
 * text and pause, jump and exit buttons in step with a MyPlayer. The player is given through
 * initController, which must come before any start, pause or seek call. For VOD, a Runnable on the
 * view's Handler polls the player about once a second. Each poll feeds updateSeekBar, records the
 * last position, and sets isfinish at the end of the video or of the current section. Polling
 * stops reposting itself at the end of the video or while the user drags. Dragging maps the bar
 * back to a player position through back_to_watch_time, using max_section and now_section to split
 * one video into equal sections, while live streams and mall mode swap in reduced button sets.
 */
package com.ralvonix.iptv.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvonix.iptv.app.player.MyPlayer;
import com.ralvonix.iptv.app.util.MyLogF;

public class MyMediaControllerView extends RelativeLayout
{
	private static final String LOGTAG = "MediaControllerView";
	
	private SeekBar mSeekBar;
	private TextView mTimer;
	private TextView mMaxDVR;//DVR
	public ImageView ref_src;

	private ImageButton mPauseButton,mJumpPlayButton, mExitButton;//暫停、結束 
	
	TableLayout seek_layout;//下方整個控制的layout，包括暫停、進度條、退出 …等等

	
	public int total_time = 0;
	/**
	 * Last polled VOD position in ms, stored only when above 1; the pause methods and
	 * mgetTimer_for_VOD copy it into mtemp_time.
	 */
	public int mVod_TimePoint;
	int stopPosition;
	   
	private MyPlayer mMediaPlayer;
	/**
	 * Static, so every instance shares one section count and current section; a count above 1
	 * splits total_time into equal sections of max_time ms, and sections are numbered from 1.
	 */
	public static int max_section;
	public static int now_section = 1;
	
	private Paint innerPaint, borderPaint ;	
	private ImageButton button_stop_mall;
	private ImageButton mPauseButton_live_mall;
	private ImageButton mPauseButton_vod_mall;
	public Boolean isMallMode = false;
	boolean isfinish = false;
	private long maxDVR;
	/**
	 * True from the start to the end of a seek-bar drag; while it is set the poller does not
	 * repost itself, and onStopTrackingTouch restarts polling.
	 */
	private boolean isTrackPress = false;
		
    /**
     * Bound to the looper of the thread that builds the view, so posted runnables run there and
     * can touch the views.
     */
    private Handler mHandler = new Handler();
    private Context context;

    public MyMediaControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);  
        this.context = context;
        init();
    }
  
    //control UI
    private void init() 
    {
    	LayoutInflater inflate = LayoutInflater.from(context);	    	
		inflate.inflate(R.layout.media_controller, this);
		
        mSeekBar = (SeekBar) findViewById(R.id.seek);
        mTimer = (TextView) findViewById(R.id.textTimer); 
        mMaxDVR= (TextView) findViewById(R.id.textDVR);
        ref_src = (ImageView) findViewById(R.id.m_ref_screen);	    
          
	    seek_layout = (TableLayout) findViewById(R.id.seek_layout);
	    
        mPauseButton = (ImageButton)findViewById(R.id.button_pause);
        mJumpPlayButton = (ImageButton)findViewById(R.id.button_jump);
        mExitButton = (ImageButton)findViewById(R.id.button_exit);
        
        mPauseButton_live_mall = (ImageButton)findViewById(R.id.button_pause_mall_live);
        mPauseButton_vod_mall = (ImageButton)findViewById(R.id.button_pause_mall_vod); 
    }

	public void setInnerPaint(Paint paint)
	{
		innerPaint = paint;
	}

	public void setBorderPaint(Paint paint)
	{
		borderPaint = paint;
	}
    
	/**
	 * Only a true mode changes the views: the standard controls are looked up again and hidden,
	 * and only the live mall pause button is shown. Passing false just clears the flag and leaves
	 * visibility as it was.
	 */
	public void setMallUI(Boolean mode) {
		isMallMode = mode;
		if(isMallMode) {
            mSeekBar = (SeekBar) findViewById(R.id.seek);
            mTimer = (TextView) findViewById(R.id.textTimer); 
            mMaxDVR= (TextView) findViewById(R.id.textDVR);
            ref_src = (ImageButton) findViewById(R.id.m_ref_screen);	    
              
    	    seek_layout = (TableLayout) findViewById(R.id.seek_layout);
    	    
            mPauseButton = (ImageButton)findViewById(R.id.button_pause);
            mJumpPlayButton = (ImageButton)findViewById(R.id.button_jump);
            mExitButton = (ImageButton)findViewById(R.id.button_exit);
			
			mSeekBar.setVisibility(GONE);
			mTimer.setVisibility(GONE);
			mMaxDVR.setVisibility(GONE);
			ref_src.setVisibility(GONE);
			seek_layout.setVisibility(GONE);
			mPauseButton.setVisibility(GONE);
			mJumpPlayButton.setVisibility(GONE);
			mExitButton.setVisibility(GONE);
			
			mPauseButton_live_mall.setVisibility(VISIBLE);			
			mPauseButton_vod_mall.setVisibility(GONE);	
					
		}
	}
	
    @Override  
    protected void dispatchDraw(Canvas canvas)
    {
		RectF wtf = new RectF();
		wtf.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

		super.dispatchDraw(canvas); 
    }
    
    //seekbar update
    private Runnable seekBarUpdateOperation = new Runnable()
    {
        public void run()
        {
            // isPlaying stays false when the player is absent or throws, and then nothing is
            // reposted, so an unprepared or stopped player ends the polling loop.
            boolean isPlaying = false;
    		if (mMediaPlayer != null)
            {
	            try 			
	            {
	            	isPlaying = mMediaPlayer.isPlaying();
	            }
	            catch (IllegalStateException e)
	            {
	            	Log.i(LOGTAG, "We can't check isPlaying now. " + e.getMessage());
	            }
            }
            
            if (isPlaying && !mMediaPlayer.isLive())
            {
            	int position = 0;
            	int duration = 0;
   	            try 			
   	            {
   	            	position = mMediaPlayer.getCurrentPosition();	
   	            	duration = mMediaPlayer.getDuration();
   	            }
   	            catch (IllegalStateException e)
   	            {
   	            	MyLogF.debug("We can't get the current position or duration now. " + e.getMessage());
   	            }
            	updateSeekBar(duration, position, true,false);
            	
            	// KitKat releases other than 4.4.1 and 4.4.2 count the end as reached only when
            	// position meets the duration; all others allow a 1000 ms margin. Example with
            	// duration 60000 and position 59200: this branch is not finished, but the else
            	// branch sees 60200 >= 60000 and is.
            	if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !Build.VERSION.RELEASE.equals("4.4.2") && !Build.VERSION.RELEASE.equals("4.4.1"))
   	            {
   	             		if (position >= mMediaPlayer.getDuration() && mMediaPlayer.getDuration() > 5) 
   	   					{//先透過進度條設定播放完畢
   	   						isfinish = true;
   	   						MyLogF.debug(" 面板控制監聽 播放完畢");
   	   					}
   	   					else {
   	   						 // Section end check: max_section 3, duration 90000 and now_section 1
   	   						 // give a limit of 30000, so position 30500 sets isfinish. Integer
   	   						 // division truncates the section length, and polling still continues
   	   						 // after this.
   	   						 if (max_section > 1) {							    
   	   							if (position > (mMediaPlayer.getDuration()/max_section)*now_section&& position > 5) 	   								
   	   								isfinish = true;	   								
   	   						}
   	   						 if (position != -1)
   	   							 if (position > 1)
   		   	   	   	                mVod_TimePoint = position;
   	   						 
   	                         // Reposting happens only inside this else, so reaching the end of the
   	                         // video stops polling; removing first keeps a single pending copy.
   	                         if (!isTrackPress)
   	                         {
   	                                mHandler.removeCallbacks(seekBarUpdateOperation);
   	                        		mHandler.postDelayed(seekBarUpdateOperation, 1000);
   	                         }
   	   					}
   	            }
            	else
            	{
	            		// Same checks with a 1000 ms margin: a section limit of 30000 is passed
	            		// from position 29001 onward.
	            		if ((position+1000) >= mMediaPlayer.getDuration() && mMediaPlayer.getDuration() > 5) 
	   					{//先透過進度條設定播放完畢
	   						isfinish = true;
	   						MyLogF.debug(" 面板控制監聽 播放完畢");
	   					}
	   					else {
	   						 if (max_section > 1) {							    
	   							if ((position+1000) > (mMediaPlayer.getDuration()/max_section)*now_section&& position > 5) 	   								
	   								isfinish = true;	   								
	   						}
   	   						 if (position != -1)
   	   							 if (position > 1)
		   	   	   	                mVod_TimePoint = position;
	   						 
	                         if (!isTrackPress)
	                         {
	                        		mHandler.removeCallbacks(seekBarUpdateOperation);
	                        		mHandler.postDelayed(seekBarUpdateOperation, 1000);
	                         }
	   					}
				}

                
            }
            else if (isPlaying)
            	MyLogF.debug("  updateSeekBar isLive=> " + mMediaPlayer.isLive());
        }
    };
    
    //指定seekbar更新 用于表示 setDuration setProgress
    //沒分段 VOD cuts segment == 0
    private void updateSeekBar(final int currentDuration, final int currentPosition,final boolean allowScroll,boolean final_) 
    {     
        // total_time changes only for a positive duration, so a zero keeps the previous total;
        // max_time is recomputed from it on every call.
        if (currentDuration > 0) 
        {	
        	total_time = mMediaPlayer.getDuration(); //最大影片	 	            
        }        
		// Example: total_time 90000 with max_section 3 gives max_time 30000; with one section
		// max_time equals total_time.
		if (max_section > 1)
		     max_time = total_time / max_section;     
		else max_time = total_time; 
       // mall模式,回归mall 模式的ui表现
		if (!isMallMode){
        // Callers pass the player's live flag as final_, so false selects the VOD display and true
        // the live display.
        if (!final_) {
        	
        	if(max_section < 2)
        	{
          	// Unsegmented VOD shows position over duration; with allowScroll the bar range is the
          	// player's full duration in ms.
          	mTimer.setText(Misc.millisToTimeString(currentPosition) + " / "+ Misc.millisToTimeString(currentDuration));//自己計算current時間        		  		    
      		    if (allowScroll) {
    	            mSeekBar.setMax(mMediaPlayer.getDuration()); //seekbar max time
    	            mSeekBar.setProgress(currentPosition); //當前的播放時間
                }
              MyLogF.debug("沒分段 VOD. 察看position: "+currentPosition+" duration: "+currentDuration);  
           }
         else {
          //分段 VOD，顯示在seekbar上方的時間   
          
            if (allowScroll) {
            	  
                try {
                    // Position within the section: 45000 % 30000 gives 15000, shown against 30000.
                    // A max_time of 0 throws ArithmeticException, which skips this update.
                    int temp=currentPosition%max_time;
                    
                    mTimer.setText(Misc.millisToTimeString(temp ) +" / "+ Misc.millisToTimeString(max_time ));		
                    MyLogF.debug(" enableSeeking updateSeekBar => "+mTimer.getText().toString());
                    
                    mSeekBar.setMax(max_time);
      	            mSeekBar.setProgress(temp);
                  } catch (ArithmeticException e) {
                      }

                }
            else {

            	// Drag preview path, where currentDuration is the bar's max, so progress is folded
            	// into that range before display.
            	mTimer.setText(Misc.millisToTimeString(currentPosition%currentDuration ) +" / "+ Misc.millisToTimeString(currentDuration ));
            	MyLogF.debug(" enableSeeking  false?  updateSeekBar => "+mTimer.getText().toString());
                mSeekBar.setMax(currentDuration);
                mSeekBar.setProgress(currentPosition%currentDuration);  
                }
        }
	    }
        else  //為直播 VOD，顯示在seekbar上方的時間
        {
        	// Live display with scrolling shows the duration in the DVR text and sizes the bar to
        	// it.
        	if (allowScroll) {
	        	
        		mMaxDVR.setText(Misc.millisToTimeString(currentDuration));//自己計算current時間
                mSeekBar.setMax(currentDuration); //指seekbar 的最大刻度   
                mSeekBar.setProgress(currentPosition); //當前的播放時間    
	              }
        	if (!final_){
	                MyLogF.debug("1 LIVE. 察看position: "+currentPosition+" duration: "+currentDuration);  
          }
	        else
	        {
	               MyLogF.debug("2 LIVE. 察看position: "+currentPosition+" duration: "+currentDuration);  
	               // The final live display hides the timer, thumbnail and pause and jump buttons,
	               // and leaves the bar full at 100 of 100 but invisible.
	               mTimer.setVisibility(View.GONE);//hide original timer
                
                ref_src.setVisibility(View.GONE);
                mPauseButton = (ImageButton)findViewById(R.id.button_pause);
                mPauseButton.setVisibility(View.INVISIBLE);
                mJumpPlayButton = (ImageButton)findViewById(R.id.button_jump);
                mJumpPlayButton.setVisibility(View.INVISIBLE);
                mSeekBar.setMax(100);                 
                mSeekBar.setProgress(100); //當前的播放時間        
  				mSeekBar.setVisibility(View.INVISIBLE);//隱藏seekbar 
            
       
	        }      
          }	     	
		}
        else{
            
            
      // Mall mode shows only one pause button: the live one when final_ is true, otherwise the VOD
      // one.
      if (final_) {
        	mPauseButton_live_mall.setVisibility(VISIBLE);			
    		mPauseButton_vod_mall.setVisibility(GONE);	 
  	
		}
      else {
  			mPauseButton_live_mall.setVisibility(GONE);			
  			mPauseButton_vod_mall.setVisibility(VISIBLE);	
		}
		}
    }
    
    /* add the SeekBar listeners */
    public void addListener(final SeekBar.OnSeekBarChangeListener seekBarListener)
    {
        // A SeekBar holds a single change listener, so this replaces the one set by
        // initController.
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }
    
    /* initiate the controller */
    public void initController(final MyPlayer mediaPlayer)
    {
	    // Must run before start, the pause methods or seeking; any pending poll is cancelled and a
	    // fresh bar listener installed.
	    mMediaPlayer = mediaPlayer;
   
	    mHandler.removeCallbacks(seekBarUpdateOperation);
	    /**
	     * MyMediaControllerSeekBarChangeListener
	     */
	    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
	            // Maps bar progress back to a full-video position. Example with max_time 30000 and
	            // now_section 2: progress 12000 seeks to 12000 + 30000 = 42000. A null player is
	            // caught and logged.
	            try {	
	            	if (max_section < 2)
	            		{
	    		           MyLogF.debug("1.  停止後 SeekBar "+ seekBar.getProgress());
	    		           back_to_watch_time(seekBar.getProgress());
	                } 
	            	else { 
	            		if (now_section < 2) {	            			
	       		           int s = mMediaPlayer.getDuration() / 100;												   
	       			
	   		          	   MyLogF.debug("2.  停止後 SeekBar seekBar.getProgress"+ Misc.millisToTimeString(seekBar.getProgress())+"   max_time : "+ Misc.millisToTimeString(max_time));
	   			
	   		          	   back_to_watch_time(seekBar.getProgress()%(max_time));
	                	}else{	                	
		                	
		                	MyLogF.debug("3.  停止後 SeekBar "+ Misc.millisToTimeString(seekBar.getProgress()%(max_time)+(now_section-1)*max_time));
		                	back_to_watch_time(seekBar.getProgress()%(max_time)+(now_section-1)*max_time);
	                	  }
	              	  }

	                MyLogF.debug("onStopTrackingTouch 　移動控制BAR取得的時間點為" + seekBar.getProgress());
	            } catch (NullPointerException e){
	              MyLogF.debug("onStopTrackingTouch 　NullPointerException");
	            }
	            
	            // Clears the drag flag and polls at once, so the bar catches up with the new
	            // position.
	            isTrackPress = false;
                mHandler.removeCallbacks(seekBarUpdateOperation);
                mHandler.post(seekBarUpdateOperation);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
		        // Cancels polling for the drag so the poller does not move the thumb under the
		        // user's finger.
		        stop();
		        isTrackPress =  true;

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {//seekBar 被拖動後的觸發程式
				if (fromUser) {					
					// At or past the max, the preview is pulled back 2000 ms, e.g. max 30000 shows
					// 28000; the live flag picks the display branch.
					if (progress >= seekBar.getMax())
					{
						updateSeekBar(seekBar.getMax(), progress-2000, false,mMediaPlayer.isLive()); 		
		               	MyLogF.debug("progress >= seekBar.getMax   SEEK BAR onProgressChanged  " + (progress-2000));
		            }
					else {	            	
						updateSeekBar(seekBar.getMax(), progress, false,mMediaPlayer.isLive()); 		     
	               		MyLogF.debug(" SEEK BAR onProgressChanged  "+progress);
					}
                }				
			}	    	
	    });  
    }
    /* starts the updater */
    public void start()
    {	
    	// VOD starts polling and shows the bar; the static ActivityMyPlayer flag decides whether
    	// playback starts or is stopped.
    	if (!mMediaPlayer.isLive())
    	{
	    	mHandler.post(seekBarUpdateOperation);
	    	mSeekBar.setVisibility(View.VISIBLE);
	    	if(ActivityMyPlayer.isPress_Vod_call_watch == false) {
	    		mMediaPlayer.start();
	    	}else{
	    		mMediaPlayer.stop();
	    	}
	    	MyLogF.debug("MyMeC start   VOD");	
    	}
    	else
    	{
    		mSeekBar.setVisibility(View.INVISIBLE); 
    		MyLogF.debug("MyMeC start   LIVE");	
    	}    	
    	setUI(mMediaPlayer.isLive());
        // Runs only on the live path; the VOD path is handled above.
        if (mMediaPlayer.isLive())
        	mMediaPlayer.start();	        
      
    }
    
    /* use this to stop the controller */
    public void stop()
    {
        MyLogF.debug("MediaControllerView stop called");
        // Only cancels pending polls; playback itself continues.
        mHandler.removeCallbacks(seekBarUpdateOperation);
    }
    
    public MyPlayer getmMediaPlayer(){
    	if(mMediaPlayer != null)
    		return mMediaPlayer;
    	else
    		return null;
    }
   
    public void reset()
    {
    	try {
    		// Stops and releases the wrapped player; state errors are logged and a null player is
    		// silently ignored.
    		mMediaPlayer.stop();
    		mMediaPlayer.releaseMediaPlayer();    		
    		 MyLogF.debug("MyMControllerView   mMediaPlayer.release(); ");
		} catch (IllegalStateException e) {
			Log.i(LOGTAG, "reset got exception " + e.getMessage());
		}catch (NullPointerException e1) {
		}
	    	
    }
   
    public void mPause()
    { 
        try {
        	
    		// Saves the last VOD point for mgetTimer_for_VOD, then pauses; live and VOD both
    		// pause, and any exception is only logged.
    		if (mVod_TimePoint != -1)
    			 if (mVod_TimePoint > 1)
    	                mtemp_time =mVod_TimePoint;
    		
        	if (!mMediaPlayer.isLive())
        	{
        		try {
				        mMediaPlayer.pause();  
				        MyLogF.debug("MediaControllerView onPause called");
	        	} catch(Exception e){MyLogF.debug("MediaControllerView 暫停功能   getCurrentPosition尚未準備好");} 	        	 
        	}
        	else {	
        		mMediaPlayer.pause(); 
        		MyLogF.debug("MediaControllerView onPause 直播不存");
        		}
        		
		} catch (Exception e) {MyLogF.debug("MediaControllerView 1 尚未準備好");}  
    }
    /**
     * Same steps as mPause, differing only in the final log text.
     */
    public void onPause()
    { 
    	  
        try {        	
    			
        	if (mVod_TimePoint != -1)
        		 if (mVod_TimePoint > 1)
        	                mtemp_time =mVod_TimePoint;
        	if (!mMediaPlayer.isLive())
        	{
        		try {
				        mMediaPlayer.pause();  
				        MyLogF.debug("MediaControllerView onPause called");
	        	} catch(Exception e){MyLogF.debug("MediaControllerView 暫停功能   getCurrentPosition尚未準備好");} 	        	 
        	}
        	else {	
        		mMediaPlayer.pause(); 
        		MyLogF.debug("MediaControllerView onPause 直播不存");
        		}
        		
		} catch (Exception e) {MyLogF.debug("MediaControllerView 尚未準備好");}  
    }
     
    /**
     * Last saved VOD position in ms; keeps its previous value whenever mVod_TimePoint is not above
     * 1.
     */
    int mtemp_time = 0;
    
   /**
    * Refreshes mtemp_time from the poller and returns it; the logs split it into minutes and
    * seconds, e.g. 125000 ms logs 2 minutes and 5 seconds.
    */
   public int mgetTimer_for_VOD(){        
	   if (mVod_TimePoint != -1)
		    if (mVod_TimePoint > 1)
                mtemp_time =mVod_TimePoint;
        
	   if (now_section > 1 && max_section > 1) {
	   MyLogF.debug(" 現在段數: " + now_section +" 分鐘數: " +((mtemp_time / 60000) % 60) + "  秒數: " +( mtemp_time / 1000) % 60  +"  最大影片分數: "+total_time/60000 +" 分段數: "+ max_section +"  實際秒數: "+mtemp_time/1000);}
	   else MyLogF.debug("影片未分段  分鐘數: " + ((mtemp_time / 60000) % 60 ) +"  實際秒數: " + ( mtemp_time / 1000) % 60   +"  最大影片分數: "+total_time/60000 +" 分段數: "+ max_section);	    
	   
	   return mtemp_time;
    }
    
   int max_time = 0;
   /**
    * Section length from the latest updateSeekBar, or the whole length when there are no sections;
    * 0 before any update.
    */
   public int maxTime(){        
	   return max_time;
   }
   
   public int total_play_Time()
   {
	   MyLogF.debug(" 回傳最多影片秒數"+total_time );       
       return total_time;  	   
   }
   
   /**
    * Starts playback and schedules the next poll one second later; removing first avoids running
    * two polling loops.
    */
   public void mResume(){
       try
       {
    	    mMediaPlayer.start();
    	    MyLogF.debug("MediaControllerView mResume ?   mMediaPlayer.start() ");
    	    mHandler.removeCallbacks(seekBarUpdateOperation);
    	    mHandler.postDelayed(seekBarUpdateOperation, 1000);
       } catch (Exception e) {MyLogF.debug("MediaControllerView onResume mMediaPlayer.start() 尚未準備好");} 
   }
   
	public boolean back_to_watch_time(final int m_time)
	{ 
		// Restores the pause icon before seeking.
		mPauseButton = (ImageButton)findViewById(R.id.button_pause);
		mPauseButton.setImageResource(R.drawable.mpause);				
		boolean is_ready = false;
		try
       {		
			if (!mMediaPlayer.isLive())
       	{
				try{	 
		           MyLogF.debug("back_to_watch_time　" +m_time );	
			       // Starts, then seeks to m_time; the seek-complete listener starts playback
			       // again once the player reports the seek finished.
			       mMediaPlayer.start();
			       mMediaPlayer.seekTo(m_time);
			       

					mMediaPlayer.getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener(){

						@Override
						public void onSeekComplete(MediaPlayer mp) {
							MyLogF.debug("back_to_watch_time　onSeekComplete " +m_time );	
							mMediaPlayer.start();
							
						} 
						  
					  });
		       
				} catch(IllegalStateException e){ MyLogF.debug("Ignoring an attempt to try to seek. "+ e.getMessage());}  
       	} 
       	else {
       		// Live streams are not seeked; polling is cancelled instead.
       		mHandler.removeCallbacks(seekBarUpdateOperation); 
       	}
			// Returns false only when the outer isLive call or live path throws
			// IllegalStateException; seek errors caught inside are logged and still return true.
			is_ready = true;
		}
       	catch (IllegalStateException e)
       	{
    	    MyLogF.debug("MediaControllerView back_to_watch_time 出現例外");
    	    is_ready = false;
		}		
       
       return is_ready;
	}

	
    /**
     * Live uses INVISIBLE for the bar, timer, pause and jump buttons so they keep their space,
     * while the thumbnail, DVR text and exit button are GONE in both modes.
     */
    public void setUI(boolean isLive){       
    	if (isLive)
    	{
	        mSeekBar.setVisibility(View.INVISIBLE);
	        mTimer.setVisibility(View.INVISIBLE);
	        mMaxDVR.setVisibility(View.GONE);
	        ref_src.setVisibility(View.GONE);
	        seek_layout.setVisibility(View.VISIBLE);
	        mPauseButton.setVisibility(View.INVISIBLE);
	        mJumpPlayButton.setVisibility(View.INVISIBLE);
	        mExitButton.setVisibility(View.GONE);

        }
    	else{
	        mSeekBar.setVisibility(View.VISIBLE);
	        mTimer.setVisibility(View.VISIBLE);
	        mMaxDVR.setVisibility(View.GONE);
	        ref_src.setVisibility(View.GONE);
	        seek_layout.setVisibility(View.VISIBLE);
	        mPauseButton.setVisibility(View.VISIBLE);
	        mJumpPlayButton.setVisibility(View.VISIBLE);
	        mExitButton.setVisibility(View.GONE);
    	}
    }
}
