/*
 * Drives AnswerViewModel against the stub backend, which is started before each test. The tests
 * check what the view model writes to MMKV under "token" and "user_id", what a freshly built view
 * model reads back from there, and how server refusals reach the error callbacks rather than the
 * success ones. Each test signs in through the login helper, which blocks until the success
 * callback has run. Because the requests finish asynchronously, LiveData values are then polled
 * with until instead of being read at once.
 */
package com.belranex.answer

import android.os.Looper
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.model.UserBean
import com.calsalix.ldxxx.StubBackend
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.calsalix.ldxxx.TestSupport.until

/** The rules AnswerViewModel holds: the stored login, the user refresh, the server's error envelopes. */
@RunWith(RobolectricTestRunner::class)
class AnswerViewModelTest {
    /**
     * A getter, so every read goes back to the default MMKV instance instead of holding one.
     */
    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun setUp() {
        // Every test gets the stub backend running before its first request.
        StubBackend.start()
    }


    /**
     * Blocks until the success callback sets done; the failure callback throws, so a refused login
     * shows up as "login failed" instead of passing quietly.
     */
    private fun login(vm: AnswerViewModel, code: String) {
        var done = false
        vm.wxLogin(code, { throw AssertionError("login failed") }) { done = true }
        until { done }
    }

    @Test
    fun loginIsStoredAndSurvivesANewViewModel() {
        val vm = AnswerViewModel()
        // The test expects no token before the first login.
        assertEquals("", vm.getToken())
        login(vm, "wx-1")
        // The "" defaults keep a missing key from failing with a null; the emptiness check below
        // turns it into a plain assertion failure.
        val token = mmkv.decodeString("token", "")!!
        val userId = mmkv.decodeString("user_id", "")!!
        assertTrue(token.isNotEmpty() && userId.isNotEmpty())
        // The token the view model publishes must match the one written to storage.
        assertEquals(token, vm.mToken.value)
        // a later screen's view model starts from the stored login
        val next = AnswerViewModel()
        assertEquals(token, next.mToken.value)
        assertEquals(userId, next.mUserId.value)
        // the same WeChat code signs the same user in again; an empty code makes a new guest
        login(next, "wx-1")
        assertEquals(userId, next.mUserId.value)
        login(next, "")
        // An empty code signs in a different user, so the id read back must change.
        assertNotEquals(userId, next.mUserId.value)
    }

    @Test
    fun userRefreshLoadsTheUserAndLogoutDropsIt() {
        val vm = AnswerViewModel()
        login(vm, "wx-2")
        // getUserInfo only starts the request, so the user is polled until it arrives.
        vm.getUserInfo()
        until { vm.mUserBean.value != null }
        val user = vm.mUserBean.value!!
        assertEquals(vm.mUserId.value, user.userId)
        // After a WeChat login the user reads "1" for wxLoginStatus, and the view model then
        // reports no guest and accepts checkLogin.
        assertEquals("1", user.wxLoginStatus)
        assertFalse(vm.isGuest())
        assertTrue(vm.checkLogin(org.robolectric.RuntimeEnvironment.getApplication()))

        // logout drops the user; the stored login (the new guest's, after a re-login) is read back
        val token = vm.getToken()
        vm.logout()
        // logout sets UserBean.zero rather than null, while the token LiveData keeps its value.
        assertEquals(UserBean.zero, vm.mUserBean.value)
        assertEquals(token, vm.mToken.value)
        assertTrue(vm.isGuest())
    }

    @Test
    fun errorEnvelopesReachTheErrorPaths() {
        val vm = AnswerViewModel()
        // no user: the server answers 401 and nothing is deleted
        var deleted: Boolean? = null
        // deleteSelf takes the success callback first and the failure one second; deleted stays
        // null until either runs, so the wait covers both outcomes.
        vm.deleteSelf({ deleted = true }) { deleted = false }
        until { deleted != null }
        assertFalse(deleted!!)

        login(vm, "wx-3")
        // an empty feedback is refused with the server's message
        var result: Pair<Boolean, String?>? = null
        vm.uploadAdvice("", "13800000000") { ok, msg -> result = ok to msg }
        until { result != null }
        assertEquals(false to "请输入反馈内容", result)
        // The second call reuses result, so its wait checks for first == true to tell its answer
        // apart from the earlier false one.
        vm.uploadAdvice("闪退", "13800000000") { ok, msg -> result = ok to msg }
        until { result?.first == true }

        // a failed user refresh keeps the user shown so far
        vm.getUserInfo()
        until { vm.mUserBean.value != null }
        val shown = vm.mUserBean.value
        // Deleting the account is what makes the next user refresh fail.
        vm.deleteSelf({ deleted = true }) { deleted = false }
        until { deleted == true }
        vm.getUserInfo()
        // With nothing to wait for, the main looper is idled twenty times with 10 ms sleeps,
        // giving the failing refresh time to land before the comparison.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(shown, vm.mUserBean.value)
    }
}
