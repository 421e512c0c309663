// Tests: the mine tab shows the signed-in stub user (name, id) and the VIP state, which follows a paid order at once.
package com.calsalix.ldxxx.fragment;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.activity.PayActivity;
import com.calsalix.ldxxx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @After
    public void tearDown() {
        AppStart.close();
    }

    @Test
    public void mineShowsTheSignedInUserAndTheirVipState() throws Exception {
        // Entering as a guest is what the guest-prefixed nickname check below relies on.
        MainActivity main = AppStart.toMainAsGuest();

        tap(main.findViewById(R.id.ll_mine));
        MineFragment mine = main.mineFragment;
        // Stripping the ID: prefix leaves the uuid the nickname ends with, e.g. ID:abc gives
        // 游客abc.
        String uuid = main.mineFragment.tv_id.getText().toString().replace("ID:", "");
        assertEquals("游客" + uuid, mine.tv_nickName.getText().toString());
        // A guest is not a member, so the become-VIP entry shows and img_maker stays hidden.
        assertEquals(View.VISIBLE, mine.rl_becomeVip.getVisibility());
        assertEquals(View.GONE, mine.img_maker.getVisibility());
        tap(mine.getView().findViewById(R.id.ll_collectImage)); // the set history
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals("com.calsalix.ldxxx.activity.MyCollectActivity", history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("isFromHistory", false));

        // 开通会员: the guest signs in with WeChat, then buys a month through WeChat Pay (paid on the server).
        tap(mine.rl_becomeVip);
        // For a guest, the first become-VIP tap starts WeChat sign-in instead of paying.
        // weChatSignIn answers that start, so the second tap opens PayActivity.
        TestSupport.weChatSignIn(shadowOf(main).getNextStartedActivity(), "vip");
        tap(mine.rl_becomeVip);
        PayActivity pay = AppStart.open(shadowOf(main).getNextStartedActivity(), PayActivity.class);
        // Polled until the server's three products are in the grid.
        until(() -> pay.gv_product.getAdapter() != null && pay.gv_product.getAdapter().getCount() == 3);
        tap(pay.findViewById(R.id.wxOption));
        tap(pay.findViewById(R.id.payButton));
        // orderNo is set once the order exists on the server. It is marked paid on the stub before
        // the WeChat answer arrives, so the app's later check finds it paid.
        until(() -> pay.orderNo != null);
        StubServer.markPaid(pay.orderNo);
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        // Building WXPayEntryActivity with the answer intent delivers the payment result the way
        // WeChat's callback would.
        Robolectric.buildActivity(WXPayEntryActivity.class, TestSupport.weChatAnswer(paid, WXPayEntryActivity.class)).setup();
        until(pay::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        until(() -> mine.img_maker.getVisibility() == View.VISIBLE); // without a restart
        assertEquals(View.GONE, mine.rl_wholeVip.getVisibility()); // not a lifetime member
        // A monthly member still sees the become-VIP entry.
        assertEquals(View.VISIBLE, mine.rl_becomeVip.getVisibility());

        // The next 设为壁纸 applies with no unlock prompt: the live wallpaper chooser opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.ll_home));
        tap(main.findViewById(R.id.btn_set_wallpaper));
        // Started intents are drained until one carries the live wallpaper action, so starts made
        // on the way there are skipped.
        until(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.getAction());
        });
    }
}
