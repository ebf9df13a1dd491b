// Stand-in for GSYVideoPlayer's manager of ordinary (non-ad) players: releaseAllVideos stops and
// releases every one of them.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseAll();
    }
}
