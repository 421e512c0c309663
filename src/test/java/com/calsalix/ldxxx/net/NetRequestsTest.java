// Tests: NetRequests against the stub server: a typed list from a code-100 envelope, an error envelope to onError.
package com.calsalix.ldxxx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest {
    @Before
    public void setUp() throws Exception {
        StubBackend.start();
    }

    /** Runs the request and waits for its callback: {result} on success, {code, msg, body} on error. */
    private static Object[] call(Consumer<ApiCallback> request) throws InterruptedException {
        // A one-slot holder, since the anonymous callback can only capture effectively final
        // locals; whichever callback fires fills it.
        Object[][] out = new Object[1][];
        request.accept(new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                out[0] = new Object[]{res};
            }

            @Override
            public void onError(String code, String msg, String body) {
                out[0] = new Object[]{code, msg, body};
            }
        });
        // Polls for up to 10 seconds. If no callback arrives in time, out[0] stays null and null
        // is returned.
        for (long end = System.currentTimeMillis() + 10_000; out[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle(); // Retrofit calls back on the main looper
            Thread.sleep(5);
        }
        return out[0];
    }

    @Test
    public void resourcePageArrivesAsTypedList() throws Exception {
        // Category 1 holds 13 video wallpapers: page 2 of 12 is the last one, with one item.
        Object[] res = call(cb -> NetRequests.loadResourceByType(0, 2, 1, cb));
        // One element means onSuccess was called.
        assertEquals(1, res.length);
        VideoListBean page = (VideoListBean) res[0];
        assertTrue(page.isLastPage());
        assertEquals(1, page.getVideoList().size());
        // Item 113 is the thirteenth and only item on page 2, and its media URL points at the
        // local stub.
        assertEquals("113", page.getVideoList().get(0).getId());
        assertTrue(page.getVideoList().get(0).getMovUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void errorEnvelopeReachesOnError() throws Exception {
        Object[] res = call(cb -> NetRequests.loadUserInfo("no-such-user", cb));
        // Three elements means onError was called with code, message and body.
        assertEquals(3, res.length);
        assertEquals("401", res[0]);
        assertEquals("请先登录", res[1]);
    }
}
