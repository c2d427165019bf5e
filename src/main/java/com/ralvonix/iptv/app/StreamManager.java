/*
 * Turns a stream URL into Android MediaPlayer playback through the Prirono client. The constructor
 * creates and opens the Prirono system, keeps the ID it reports on connect in authID, and makes a
 * MediaPlayer. setupStream creates a stream player for the URL and requests play. The player
 * answers through gotUrl, which hands the resolved URL to playStream, where the MediaPlayer is
 * reset, pointed at it, prepared and started. Problems from the stream player and MediaPlayer
 * errors go to the one problemListener, and terminate releases the MediaPlayer, then the stream
 * player, then the Prirono client.
 */
package com.ralvonix.iptv.app;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.prirono.android.client.OctoStatic;
import com.prirono.android.client.PrironoPortListener;

import java.util.LinkedList;

import prirono.osa2.Problem;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.android.StreamPlayer;
import prirono.osa2.android.listeners.MediaPlayerListener;
import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;

/**
 * Wraps one Prirono system, one stream player and one Android MediaPlayer for a single activity.
 * setPlayTarget must be called before a stream URL arrives, because playback uses that activity as
 * its context and for buffering callbacks.
 */
public class StreamManager {
    private LinkedList<Uri> urlQueue = new LinkedList<Uri>();
    /**
     * Null until onConnect fires after open(); from then on it holds the ID the Prirono system
     * reported.
     */
    public String authID;

    /**
     * Set by setPlayTarget and used as the data-source context and for buffering callbacks, so it
     * must be non-null whenever playStream runs.
     */
    private ActivityPlayer mActivity;
    /**
     * Null after releaseMediaPlayer; getMediaPlayer and playStream create a new one on demand.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Replaced on each setupStream call; releaseStreamPlayer closes only the player held here.
     */
    private StreamPlayer mStreamPlayer;

    /**
     * Declared before prironoSystem because field initializers run in textual order. If this
     * moved below it, null would be passed to OctoStatic.create.
     */
    ProblemListener problemListener = new ProblemListener()
    {
        public void gotProblem(Problem problem)
        {
            // The stream player's problems and MediaPlayer errors arrive here, and this listener
            // only writes them to the error log.
            Log.e("MediaPlayer", "Problem: "+problem.toString());
        }
    };

    /**
     * Built during field initialisation, before the constructor body runs, with the application
     * context rather than the activity; the port listener ignores bound ports.
     */
    private PrironoSystem prironoSystem = OctoStatic.create(ApplicationLauncher.getContext(),problemListener, new PrironoPortListener() {

        @Override
        public void onPortBound(String serviceName, int port) {
        }
    });

    public StreamManager() {
        // The SDK level becomes the version string, so API 30 gives "30".
        prironoSystem.addPlayerNameAndVersion("androidmediaplayer", "androidmediaplayer", "" + Build.VERSION.SDK_INT);

        // Registered before open() is called, so it is already in place when the system starts.
        prironoSystem.setPrironoSystemListener(new PrironoSystemListener()
        {

            @Override
            public void onConnect(final String prironoID)
            {
                authID = prironoID;
            }

        });
        prironoSystem.open();
        mMediaPlayer = new MediaPlayer();
    }

    public MediaPlayer getMediaPlayer() {
        // Recreates the player if releaseMediaPlayer has cleared it, so callers never receive
        // null.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        return mMediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // stop() comes before release(), and the field is then nulled so the released player
            // cannot be reached through this class.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void releaseStreamPlayer() {

        if (mStreamPlayer != null) {
            // Does nothing if setupStream has never run.
            mStreamPlayer.close(null);
        }
    }
    public void terminate()
    {
        // The MediaPlayer goes first, then the stream player, and only then is the Prirono client
        // shut down; its completion callback does nothing.
        releaseMediaPlayer();

        releaseStreamPlayer();

        OctoStatic.terminate(new Runnable()
        {
            public void run() {}
        });
    }

    public void setPlayTarget(ActivityPlayer activity) {
        mActivity = activity;
    }

    public void setupStream(String streamURLInput, String authCode) {
        String streamURL =streamURLInput;
        // Problems from this player go to the same listener the Prirono system uses.
        mStreamPlayer =prironoSystem.createStreamPlayer(streamURL);
        mStreamPlayer.setProblemListener(problemListener);
        mStreamPlayer.setListener(new StreamPlayerListener()
        {
            // startScrubPositionMillis is not used, so playback begins wherever the resolved
            // stream starts.
            public void gotUrl(String url, long startScrubPositionMillis, MediaPlayerListener listener) {
                playStream(Uri.parse(url), listener);
            }
            // Duration updates and the seek resolutions below are received but ignored.
            public void gotNewOnDemandStreamDuration(long newOnDemandStreamDurationMillis) {

            }
            public void resolvedNoSeek(boolean restartedAtCurrentPosition, String playerID){
            }
            public void resolvedNativeSeek(boolean restartedAtCurrentPosition, String playerID) {
            }
            public void resolvedOsaSeek(boolean restartedAtCurrentPosition, long actualSeekPositionMillis, String playerID)
            {
            }
        });
        mStreamPlayer.setAuthorization("", authCode);
        // Play is requested only after the listener is set, so the gotUrl callback that leads to
        // playStream has somewhere to go.
        mStreamPlayer.requestPlay();
    }

    protected  void playStream(Uri mediaUrl, final MediaPlayerListener mediaPlayerListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // reset() returns a reused player to the idle state, where setDataSource is allowed again;
        // a fresh player is already idle.
        mMediaPlayer.reset();
        try
        {
            // mActivity is the context here, so setPlayTarget must have run first.
            mMediaPlayer.setDataSource(mActivity, mediaUrl);
            //this one is new on API 17
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
                {
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Starts playback once the first video frame renders; returning false
                        // reports the event as not handled.
                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)
                        {
                            Log.d("MediaPlayer", "START RENDERING");
                            mp.start();
                        }
                        return false;
                    }
                });
            }

            // only before API 17
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    public void onPrepared(MediaPlayer mp)
                    {
                        Log.d("MediaPlayer", "PLAYERBACK STARTED");
                        mp.start();
                    }
                });
            }

            //this one is new on API 17
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
                {
                    public boolean onInfo(MediaPlayer mp, int what,int extra)
                    {
                        // Buffering start and end go to the activity's onStartBuffering and
                        // onStopBuffering; every code, including those only logged, returns true
                        // as handled.
                        switch(what)
                        {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                Log.d("MediaPlayer", "START BUFFERING");
                                mActivity.onStartBuffering();
                                break;

                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                Log.d("MediaPlayer", "STOP BUFFERING");
                                mActivity.onStopBuffering();
                                break;

                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                Log.d("MediaPlayer", "DROPPING FRAMES");
                                break;

                            default:
                                Log.d("MediaPlayer", "UNHANDLED: " + what + ":" + extra );
                        }
                        return true;
                    }
                });
            }

            // only before API 17
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    public void onPrepared(MediaPlayer mp)
                    {
                        // The listener is only null-checked to decide whether to log; it is never
                        // called.
                        if(mediaPlayerListener != null)
                        {
                            Log.d("MediaPlayer", "PLAYER READY");
                        }
                        // The activity is told buffering stopped before playback starts.
                        mActivity.onStopBuffering();
                        mMediaPlayer.start();
                    }

                });
            }

            // for all APIS (also before API 17)
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    // Errors become Prirono problems carrying the same what and extra codes;
                    // returning true marks the error handled, so no completion callback follows.
                    problemListener.gotProblem(OctoStatic.generateMediaPlayerProblem(what, extra));
                    return true;
                }
            });
            // prepare() blocks until the source is ready or throws, so start() runs only on a
            // prepared player; for a network stream this wait happens on the calling thread.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        }

        catch (Exception ex)
        {
            // Any failure from setDataSource, prepare or start lands here and is reported as an
            // unknown media error with extra 0, so the original exception appears only in the log.
            Log.e("MediaPlayer", "Could not start stream: " + mediaUrl, ex);
            problemListener.gotProblem(OctoStatic.generateMediaPlayerProblem(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

}
