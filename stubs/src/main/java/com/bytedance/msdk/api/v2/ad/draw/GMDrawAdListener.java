// Stand-in for GroMore's GMDrawAdListener: a draw ad was seen or tapped.
package com.bytedance.msdk.api.v2.ad.draw;

public interface GMDrawAdListener {
    void onAdShow();

    void onAdClick();
}
