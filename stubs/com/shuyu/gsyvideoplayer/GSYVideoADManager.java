// Stand-in for GSYVideoPlayer's manager of ad players (the launch-ad video): setNeedMute mutes or
// unmutes them.
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager extends GSYVideoBaseManager {

    private static final GSYVideoADManager INSTANCE = new GSYVideoADManager();

    private GSYVideoADManager() {
    }

    public static GSYVideoADManager instance() {
        return INSTANCE;
    }
}
