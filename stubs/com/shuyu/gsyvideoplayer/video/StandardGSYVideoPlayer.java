// Stand-in for GSYVideoPlayer's standard player view (not served here): a FrameLayout that hands
// playback to an android.widget.VideoView. setUp names the video, startPlayLogic plays it from the
// start, onVideoPause/onVideoResume pause and go on, release stops it. Looping and muting are
// applied once the media is prepared; the manager (getGSYVideoManager) says whether to mute.
// Subclasses may override onAutoComplete, called when a video that does not loop plays to its end.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final VideoView videoView;
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean looping;
    private int currentState = CURRENT_STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Only the VideoView is shown; GSYVideoPlayer's standard player also draws its own
        // controls, title bar and progress bar, none of which exist here.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setLooping(looping);
            applyMute();
        });
        videoView.setOnCompletionListener(mp -> {
            if (!looping) {
                currentState = CURRENT_STATE_AUTO_COMPLETE;
                onAutoComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            currentState = CURRENT_STATE_ERROR;
            return true;
        });
    }

    /** The manager this player plays through. */
    public GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Names the video to play (a file path or URL); cacheWithPlay and title are not used. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        getGSYVideoManager().addPlayer(this);
        mediaPlayer = null;
        videoView.setVideoPath(url);
        videoView.start();
        // The state becomes playing as soon as start is asked for; GSYVideoPlayer's own
        // startPlayLogic passes through a preparing state first, which this stub never reports.
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            currentState = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        videoView.stopPlayback();
        mediaPlayer = null;
        currentState = CURRENT_STATE_NORMAL;
        getGSYVideoManager().removePlayer(this);
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Sets the volume from the manager's mute flag, if the media is prepared. */
    public void applyMute() {
        if (mediaPlayer != null) {
            float volume = getGSYVideoManager().isNeedMute() ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Called when a video that does not loop has played to its end. */
    protected void onAutoComplete() {
    }
}
