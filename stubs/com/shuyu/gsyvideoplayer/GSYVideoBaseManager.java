// Stand-in for GSYVideoPlayer (not served here), which the app's players are built on: what the
// two managers share. A manager knows the players that play through it, and whether they play
// muted; players hand playback to android.widget.VideoView (see video.StandardGSYVideoPlayer).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class GSYVideoBaseManager {

    private final List<StandardGSYVideoPlayer> players = new ArrayList<>();
    private boolean needMute;

    public boolean isNeedMute() {
        return needMute;
    }

    /** Mutes or unmutes every player of this manager, now and from then on. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        for (StandardGSYVideoPlayer player : new ArrayList<>(players)) {
            player.applyMute();
        }
    }

    /** Called by a player when it starts playing through this manager. */
    public void addPlayer(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /** Called by a player when it is released. */
    public void removePlayer(StandardGSYVideoPlayer player) {
        players.remove(player);
    }

    protected void releaseAll() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(players)) {
            player.release();
        }
    }
}
