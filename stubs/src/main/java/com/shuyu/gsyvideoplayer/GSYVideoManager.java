// Stand-in for GSYVideoPlayer's GSYVideoManager: one Android MediaPlayer shared by all players, one video at a time.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

public class GSYVideoManager {
    private static GSYVideoManager instance;
    private MediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;
    private int playPosition = -22;
    /** IJK player options; Android's MediaPlayer takes none of them. */
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list;
    }

    /** The list position of the video now playing, or -22 when none is. */
    public int getPlayPosition() {
        return playPosition;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /** Stops whatever plays and starts the player's video; its states follow the MediaPlayer's. */
    public void prepare(GSYBaseVideoPlayer player, String url, boolean looping, int position, Surface surface) {
        release();
        listener = player;
        playPosition = position;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        player.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING);
        try {
            mp.setOnPreparedListener(m -> {
                if (m == mediaPlayer) {
                    m.start();
                    player.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
                }
            });
            mp.setOnCompletionListener(m -> {
                if (m == mediaPlayer) {
                    player.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
                }
            });
            mp.setOnErrorListener((m, what, extra) -> {
                if (m == mediaPlayer) {
                    player.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_ERROR);
                }
                return true;
            });
            mp.setDataSource(player.getContext(), Uri.parse(url));
            mp.setLooping(looping);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("can't play " + url + ": " + e);
            player.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_ERROR);
        }
    }

    /** Hands playback to another player, e.g. a fullscreen copy of the one playing. */
    public void setListener(GSYBaseVideoPlayer player) {
        listener = player;
    }

    public void setDisplay(GSYBaseVideoPlayer player, Surface surface) {
        if (player == listener && mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (listener != null) {
            GSYBaseVideoPlayer old = listener;
            listener = null;
            old.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL);
        }
        playPosition = -22;
    }

    public static void releaseAllVideos() {
        instance().release();
    }

    public static void onPause() {
        GSYVideoManager m = instance();
        if (m.mediaPlayer != null && m.listener != null
                && m.listener.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING) {
            m.mediaPlayer.pause();
            m.listener.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    public static void onResume() {
        GSYVideoManager m = instance();
        if (m.mediaPlayer != null && m.listener != null
                && m.listener.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
            m.mediaPlayer.start();
            m.listener.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }
}
