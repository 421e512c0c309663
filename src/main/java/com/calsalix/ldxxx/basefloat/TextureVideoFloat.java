/*
 * Semi-transparent floating window that either loops a muted video from a file path on a
 * TextureView or shows that path as an image through Glide. Views are inflated in
 * initWindowManager during the base constructor, then the constructor picks the mode. For video,
 * surface availability starts a worker thread that builds and prepares the MediaPlayer, and
 * surface destruction stops and releases it; mediaPlayer is shared between that thread and the UI
 * thread, hence volatile.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsalix.ldxxx.R;

import java.io.File;

/**
 * 可以使用透明度
 * 使用 TextureView 播放视频
 */
public class TextureVideoFloat extends BaseFloatView implements TextureView.SurfaceTextureListener {

    /**
     * These view fields have no initializer, so the values set during the base constructor's call
     * to initWindowManager survive; path's explicit null initializer runs after it, before the
     * constructor assigns path.
     */
    public TextureView textureView;
    public volatile MediaPlayer mediaPlayer;
    public Surface surface;
    public String path = null;
    public View rootView;
    public ImageView imageView;


    public TextureVideoFloat(Context context, String path, int type) {
        super(context);
        this.path = path;
        loadBackground(type);
    }

    @Override
    public void initWindowManager() {
        super.initWindowManager();

        displayType = 2;

        rootView = inflateView(R.layout.float_video);
        rootView.setAlpha(0.5f);

        textureView = findView(R.id.video);
        imageView = findView(R.id.background);

    }


    public void loadBackground(int type) {
        if (imageView != null && textureView != null) {
            // Type 0 waits for the texture's surface before playing; any other type shows the
            // image view and loads path into it, never attaching the surface listener.
            if (type == 0) {
                imageView.setVisibility(View.GONE);
                textureView.setSurfaceTextureListener(this);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(path).into(imageView);
            }
        }

    }

    /**
     * 0-100 0为透明 100不透明
     *
     * @param opacity
     */
    public void setOpacity(int opacity) {
        // Example: 45 gives 0.45, while 5 gives 0.05, raised to the 0.1 floor so the window never
        // fully disappears.
        float alpha = (float) (opacity / 100.0);
        if (alpha <= 0.1) {
            alpha = 0.1f;
        }
        rootView.setAlpha(alpha);


    }

    public void setVolume(int volume) {
        // Maps 0 to 100 onto MediaPlayer's 0.0 to 1.0 gain for both channels, e.g. 50 gives 0.5.
        float v = volume / 100.0f;
        mediaPlayer.setVolume(v, v);
    }


    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        new MediaPlayerThread().start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        System.out.println("onSurfaceTextureDestroyed onSurfaceTextureDestroyed");
        this.surface = null;
        // The worker thread may not have made the player yet, or dropped it when prepare failed
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.stop();
            player.release();
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    public class MediaPlayerThread extends Thread {
        @Override
        public void run() {
            try {
                File file = new File(path);

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());

                mediaPlayer.setSurface(surface);

                mediaPlayer.setLooping(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Starts muted; setVolume raises it later.
                mediaPlayer.setVolume(0, 0);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        mediaPlayer.start();
                    }
                });
                // prepare blocks this worker thread, not the UI thread, and playback starts from
                // the prepared callback.
                mediaPlayer.prepare();

            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

        }
    }


}
