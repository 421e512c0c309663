/*
 * Checks that PayRepository's calls reach observers as LiveData Resources. A login succeeds, an
 * unknown order comes back as a server failure inside the resource, and an unreachable server
 * comes back in the resource's error. await observes each LiveData forever and idles the main
 * looper until its value arrives or 10 seconds pass. The last step points api.base.url at a port
 * where the call fails, resets SecondaryClient so the new URL takes effect, and starts the stub
 * again.
 */
package com.calsalix.ldxxx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.bean.LoginBean;
import com.calsalix.ldxxx.bean.PayRulsetBean;
import com.calsalix.ldxxx.net.Repositories.PayRepository;
import com.github.leonardoxh.livedatacalladapter.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayRepositoryTest {

    /** Observes the call's LiveData and waits for its one value. */
    private static <T> Resource<T> await(LiveData<Resource<T>> live) throws InterruptedException {
        Object[] out = new Object[1];
        // observeForever needs no lifecycle owner; this observer is never removed.
        live.observeForever(resource -> out[0] = resource);
        for (long end = System.currentTimeMillis() + 10_000; out[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return (Resource<T>) out[0];
    }

    @Test
    public void payServerAnswersReachObserversAsResources() throws Exception {
        StubBackend.start();
        Resource<ApiResponse<LoginBean>> login = await(PayRepository.login(RuntimeEnvironment.getApplication(), ""));
        assertNull(login.getError());
        assertTrue(login.getResource().isSuccess());
        String memberId = login.getResource().getData().getMemberId();
        assertFalse(memberId.isEmpty());

        Resource<ApiResponse<PayRulsetBean>> order = await(PayRepository.getPayRule(RuntimeEnvironment.getApplication(), memberId, "no-such-order"));
        // The call itself succeeds but the answer says otherwise, with code 1, so the failure
        // comes from the server rather than the transport.
        assertFalse(order.getResource().isSuccess());
        assertEquals(1, order.getResource().getCode());

        System.setProperty("api.base.url", "http://127.0.0.1:1/api/ldx/");
        // Reset so the client builds again with the changed base URL.
        SecondaryClient.getInstance().reset();
        Resource<ApiResponse<PayRulsetBean>> down = await(PayRepository.getPayRule(RuntimeEnvironment.getApplication(), memberId, "x"));
        // A transport failure fills the error and leaves the resource null, unlike the server
        // failure above.
        assertTrue(down.getError() != null && down.getResource() == null);
        StubBackend.start();
    }
}
