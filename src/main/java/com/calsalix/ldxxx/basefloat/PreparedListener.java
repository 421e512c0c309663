/*
 * Answers MediaPlayer's prepared callback with an empty body, so preparing triggers nothing.
 */
package com.calsalix.ldxxx.basefloat;

import android.media.MediaPlayer;

public class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
}
