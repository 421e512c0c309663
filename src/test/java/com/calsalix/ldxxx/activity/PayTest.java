// Tests: the VIP page's packages and orders; Alipay and WeChat pay answer unpaid, so the user stays a non-member.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertFalse;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The controller is kept so each test can destroy the activity at its end.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        pay = controller.get();
        // Every test starts only after the three packages are in the grid, so a tap never runs
        // before the products have loaded.
        until(() -> pay.gv_product.getAdapter() != null && pay.gv_product.getAdapter().getCount() == 3);
    }

    @Test
    public void alipayOrderStaysUnpaid() throws Exception {
        // Without an option tapped the order goes through Alipay. The stub answers it as unpaid,
        // and the failure toast follows.
        tap(pay.findViewById(R.id.payButton));
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        controller.destroy();
    }

    @Test
    public void weChatPayAnswerIsCheckedWithTheServerAndStaysUnpaid() throws Exception {
        tap(pay.findViewById(R.id.wxOption));
        tap(pay.findViewById(R.id.payButton));
        // orderNo is set once the server has created the order. Only then is there something for
        // the answer below to be checked against.
        until(() -> pay.orderNo != null); // the order exists; no WeChat here to pay it

        PayResp resp = new PayResp();
        resp.errCode = 0; // WeChat says paid
        // The pay answer reaches the app the way WeChat would deliver it: as the intent of
        // WXPayEntryActivity, built by weChatAnswer from the PayResp.
        Robolectric.buildActivity(WXPayEntryActivity.class, TestSupport.weChatAnswer(resp, WXPayEntryActivity.class)).setup();
        until(() -> "支付出错".equals(ShadowToast.getTextOfLatestToast())); // the server holds no payment for it
        // A failed check keeps the user on the VIP page.
        assertFalse(pay.isFinishing());
        controller.destroy();
    }
}
