// Stand-in for the ByteDance mini-app SDK's MiniappHostBase: the activity its placeholders extend.
package com.tt.miniapphost;

import android.app.Activity;

public class MiniappHostBase extends Activity {
    public boolean isNonFloatStyle() {
        return true;
    }

    public boolean isHostStack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiniappHostManager.getInstance().activity = this;
    }

    @Override
    protected void onDestroy() {
        if (MiniappHostManager.getInstance().activity == this) {
            MiniappHostManager.getInstance().activity = null;
        }
        super.onDestroy();
    }
}
