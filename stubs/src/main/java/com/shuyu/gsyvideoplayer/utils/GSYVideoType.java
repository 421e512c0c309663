// Stand-in for GSYVideoPlayer's GSYVideoType: how the video is scaled and what it renders on (here a TextureView).
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int TEXTURE = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    /**
     * Always TEXTURE in this stub; GSYVideoPlayer's setRenderType can choose another render view.
     */
    public static int getRenderType() {
        return TEXTURE;
    }
}
