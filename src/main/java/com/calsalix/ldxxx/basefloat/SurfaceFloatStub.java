/*
 * Float lifecycle that also listens to TextureView surfaces; its position and size hooks throw
 * NullPointerException unless overridden.
 */
package com.calsalix.ldxxx.basefloat;

import android.view.TextureView;

public abstract class SurfaceFloatStub extends FloatLifecycle implements TextureView.SurfaceTextureListener {


    public void onPositionChange(int position) {
        throw null;
    }

    public void onSizeChange(int size) {
        throw null;
    }


}
