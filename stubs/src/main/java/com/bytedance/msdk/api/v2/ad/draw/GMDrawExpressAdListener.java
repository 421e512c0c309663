// Stand-in for GroMore's GMDrawExpressAdListener: a network-rendered draw ad's render result.
package com.bytedance.msdk.api.v2.ad.draw;

import android.view.View;

public interface GMDrawExpressAdListener extends GMDrawAdListener {
    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}
