// Tests: the mine tab shows the signed-in stub user (name, id) and the VIP state, which follows a paid order.
package com.calsalix.ldxxx.fragment;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.bean.EB_UpdateUserInfo;
import com.calsalix.ldxxx.bean.OrderInofBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @After
    public void tearDown() {
        AppStart.close();
    }

    @Test
    public void mineShowsTheSignedInUserAndTheirVipState() throws Exception {
        Activity splash = AppStart.launch();
        splash.findViewById(R.id.img_go).performClick();
        List<Intent> started = AppStart.started(splash);
        MainActivity main = AppStart.open(started.get(0), MainActivity.class);
        LoginByWxActivity login = AppStart.open(started.get(1), LoginByWxActivity.class);
        tap(login.findViewById(R.id.tv_deviceLogin)); // as a guest
        until(login::isFinishing);

        tap(main.findViewById(R.id.ll_mine));
        MineFragment mine = main.mineFragment;
        String uuid = main.mineFragment.tv_id.getText().toString().replace("ID:", "");
        assertEquals("游客" + uuid, mine.tv_nickName.getText().toString());
        assertEquals(View.VISIBLE, mine.rl_becomeVip.getVisibility());
        assertEquals(View.GONE, mine.img_maker.getVisibility());
        tap(mine.getView().findViewById(R.id.ll_collectImage)); // the set history
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals("com.calsalix.ldxxx.activity.MyCollectActivity", history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("isFromHistory", false));

        // A month of VIP paid on the server: the tab shows the mark once told to reload the user.
        String[] order = new String[1];
        NetRequests.loadOrderInfo(0, 1, 1, new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                order[0] = ((OrderInofBean.OrderInfoBean) res).prepayid;
            }

            @Override
            public void onError(String code, String msg, String body) {
                throw new AssertionError(msg);
            }
        });
        until(() -> order[0] != null);
        StubServer.markPaid(order[0]);
        EventBus.getDefault().post(new EB_UpdateUserInfo(true));
        until(() -> mine.img_maker.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.rl_wholeVip.getVisibility()); // not a lifetime member
        assertEquals(View.VISIBLE, mine.rl_becomeVip.getVisibility());
    }
}
