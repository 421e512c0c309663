/*
 * Runs the quiz fragment HomeFragment inside ModuleActivity against the stub server. The tests
 * drive it through taps on its views, the dialogs it raises, and direct RemoteRepository calls
 * that answer as the same user from elsewhere. signedInQuiz signs a guest in through the answer
 * splash, opens the quiz, and completes the WeChat sign-in that the first answer tap leads to. The
 * resulting user id then filters the stub's recorded pings. Every started activity is kept in
 * started so tearDown can destroy it, and tearDown also resets HomeFragment's static reward
 * fields, which outlive a single test.
 */
package com.belranex.answer

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import app.common.core.repository.RemoteRepository
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseAdActivity
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.middle.base.ModuleActivity
import com.belranex.answer.upload.MineVideoFragment
import com.belranex.answer.view.MainProgressView
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.StubBackend
import com.calsalix.ldxxx.TestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import com.calsalix.ldxxx.TestSupport.until

/** The quiz screen (home/HomeFragment) on its own in ModuleActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private lateinit var stub: StubServer
    /**
     * Set by signedInQuiz; pings only counts requests that carry this id.
     */
    private lateinit var userId: String
    /**
     * Every controller a test starts, so tearDown can take each through pause, stop and destroy.
     */
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        stub = StubBackend.start()
    }

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        // These HomeFragment fields are static, so values set by one test (the reward test sets NO
        // and MONEY) would otherwise carry into the next; they go back to "1", 0.0 and "".
        HomeFragment.REWARD_TYPE = "1"
        HomeFragment.MONEY = 0.0
        HomeFragment.NO = ""
    }


    /**
     * The quiz for a new device (the answer part's splash signs a guest in), signed in with WeChat as the user code
     * where the quiz sends a guest who answers (a guest may not answer).
     */
    private fun signedInQuiz(code: String): ModuleActivity {
        // Leaves a guest signed in, the state a new device reaches before the quiz.
        TestSupport.answerSplash()
        val quiz = startQuiz()
        // A guest's answer tap starts the WeChat sign-in activity instead of checking the answer;
        // that intent is taken next.
        tap(quiz.findViewById(R.id.tv_answer_a))
        TestSupport.weChatSignIn(shadowOf(quiz).nextStartedActivity, code)
        val vm = (quiz.mFragment as BaseFragment).mViewModel
        // The user id is read only once the refreshed user's guestStatus reads "1".
        until { vm.mUserBean.value?.guestStatus == "1" }
        userId = vm.mUserId.value!!
        return quiz
    }

    /** The quiz as ModuleActivity hosts it, once its question shows. */
    private fun startQuiz(): ModuleActivity {
        // ModuleActivity hosts the fragment named in the fragmentName extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), ModuleActivity::class.java)
            .putExtra("fragmentName", HomeFragment::class.java.name)
        val quiz = Robolectric.buildActivity(ModuleActivity::class.java, intent).setup().also { started.add(it) }.get()
        // The wait rejects both an empty text and "A", so it passes only once a loaded answer has
        // replaced what the option shows before the question arrives.
        until { quiz.text(R.id.tv_answer_a).isNotEmpty() && quiz.text(R.id.tv_answer_a) != "A" }
        return quiz
    }

    private fun ModuleActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * When each view was last tapped, so tap can space out repeated taps on the same view.
     */
    private val lastTaps = HashMap<View, Long>()

    /** Taps as a user does, past ClickUtils' 500 ms (wall-clock) guard against double taps. */
    private fun tap(view: View) {
        // Sleeps for whatever is left of 550 ms since this view's last tap. For example, a second
        // tap 200 ms later sleeps 350 ms, and one 600 ms later sleeps 0 through maxOf.
        lastTaps[view]?.let { Thread.sleep(maxOf(0, it + 550 - System.currentTimeMillis())) }
        lastTaps[view] = System.currentTimeMillis()
        view.performClick()
        // Idling runs whatever the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ModuleActivity.answer(option: Int): AlertDialog {
        // The previous latest dialog is kept, so the wait can tell a newly shown dialog from one
        // left by an earlier answer.
        val before = ShadowDialog.getLatestDialog()
        tap(findViewById(option))
        until { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * These read the AppCompat alert's own title view and the platform message view.
     */
    private fun Dialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()
    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()
    /** Presses a dialog's button and lets the 3 s after a right answer pass, when the next question is asked for. */
    private fun AlertDialog.press(which: Int) {
        tap(getButton(which))
        // idleFor moves the looper's clock on three seconds, so the delayed request for the next
        // question runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * Records begin with the path and a space. For example, "answer/seeAd " matches seeAd pings
     * but not "answer/seeAdRedOrTask ..."; the userId check keeps only this test's user.
     */
    private fun pings(path: String) = stub.pings().filter { it.startsWith("$path ") && "userId=$userId" in it }

    @Test
    fun theQuestionPlaysAndARightAnswerShowsSuccessAndRaisesTheCount() {
        val quiz = signedInQuiz("quiz-right")
        // the stub's first question: its answers, its video, 0 of the 10 correct answers a withdrawal needs
        assertEquals("天空", quiz.text(R.id.tv_answer_a))
        assertEquals("大海", quiz.text(R.id.tv_answer_b))
        val player = quiz.findViewById<VideoView>(R.id.video_view)
        val video = shadowOf(player)
        assertTrue(video.videoPath.endsWith("/media/1.mp4"))
        assertTrue(player.isPlaying)
        val progress = quiz.findViewById<MainProgressView>(R.id.main_progress_view)
        assertEquals(10 to 0, progress.max to progress.progress)

        val success = quiz.answer(R.id.tv_answer_a)
        assertEquals("回答正确", success.title())
        // The daily counter reaching "1/100" marks that the right answer was counted.
        until { quiz.text(R.id.tv_main_daily_withdraw) == "1/100" }
        assertEquals("1", quiz.text(R.id.tv_question_right_num))
        // The video stops once an answer is given.
        assertFalse(player.isPlaying)

        // going on brings the user's next question, three seconds later
        tap(success.getButton(DialogInterface.BUTTON_POSITIVE))
        // Half a second of real time and idling still leaves the first question shown, because the
        // next one waits on the three-second delay.
        repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("天空", quiz.text(R.id.tv_answer_a))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        until { quiz.text(R.id.tv_answer_a) == "小猫" }
        // The progress bar now counts the one right answer.
        assertEquals(1, progress.progress)
        assertTrue(video.videoPath.endsWith("/media/2.mp4"))
    }

    @Test
    fun aWrongAnswerShowsFailureEndsTheStreakAndTellsHowManyAreLeft() {
        val quiz = signedInQuiz("quiz-streak")
        // The first right answer brings question 2 with a streak of 1.
        quiz.answer(R.id.tv_answer_a).press(DialogInterface.BUTTON_POSITIVE)
        until { quiz.text(R.id.tv_answer_a) == "小猫" }
        assertEquals("1", quiz.text(R.id.tv_continue_count))
        // the same user answers question 2 elsewhere, so the server has moved on to question 3 (A):
        // the screen's answer B is checked against the question it shows
        assertTrue(RemoteRepository.instance.checkAnswer(userId, "B", "2")!!.result.result)
        assertEquals("回答正确", quiz.answer(R.id.tv_answer_b).title())
        // The streak counts the remote answer too: 1 from the first answer, 1 remote and 1 now
        // gives 3.
        until { quiz.text(R.id.tv_continue_count) == "3" }
        ShadowDialog.getLatestDialog().let { it as AlertDialog }.press(DialogInterface.BUTTON_POSITIVE)
        until { quiz.text(R.id.tv_answer_a) == "老歌" }

        val failure = quiz.answer(R.id.tv_answer_b)
        assertEquals("回答错误", failure.title())
        // 3 of the 10 correct answers a withdrawal needs
        assertEquals("再答对 7 题即可提现", failure.message())
        until { quiz.text(R.id.tv_continue_count) == "0" }
        assertEquals("3", quiz.text(R.id.tv_question_right_num))
        // closing it brings the same question back, to be answered again
        quiz.findViewById<TextView>(R.id.tv_answer_a).text = ""
        failure.press(DialogInterface.BUTTON_POSITIVE)
        until { quiz.text(R.id.tv_answer_a) == "老歌" }
        assertEquals("回答正确", quiz.answer(R.id.tv_answer_a).title())
    }

    @Test
    fun aRewardAdCloseGrantsTheRewardOnTheStubButASkippedOneDoesNot() {
        val quiz = signedInQuiz("quiz-reward")
        // after a wrong answer the reward video revives
        val failure = quiz.answer(R.id.tv_answer_b)
        quiz.findViewById<TextView>(R.id.tv_answer_a).text = ""
        // The failure dialog's neutral button is the one that plays the reward video.
        failure.press(DialogInterface.BUTTON_NEUTRAL)
        // The revive is reported to answer/seeAd with type=1.
        until { pings("answer/seeAd").any { "type=1" in it } }
        until { ShadowToast.getTextOfLatestToast() == "复活成功" }
        until { quiz.text(R.id.tv_answer_a) == "天空" }

        // a video closed unwatched grants nothing; the question comes back
        quiz.findViewById<TextView>(R.id.tv_answer_a).text = ""
        // The listener is run through show, skip and close with no reward callback in between, as
        // happens when a video is closed unwatched.
        BaseAdActivity.RewardAdListener().apply { onRewardedAdShow(); onSkippedVideo(); onRewardedAdClosed() }
        until { quiz.text(R.id.tv_answer_a) == "天空" }
        // Still a single seeAd ping, because the skipped video sent none.
        assertEquals(1, pings("answer/seeAd").size)

        // a red envelope (type 4) claimed with an ad: without an amount the stub grants it by its
        // number, with one the reward dialog shows it
        HomeFragment.setRewardSource("4")
        // With source "4" and NO "3", the claim is sent to answer/seeAdRedOrTask with no=3 and
        // type=2.
        HomeFragment.NO = "3"
        quiz.showReward(BaseAdActivity.TYPE_NORMAL)
        until { pings("answer/seeAdRedOrTask").any { "no=3" in it && "type=2" in it } }
        until { ShadowToast.getTextOfLatestToast() == "领取成功" }
        // With MONEY set, the same call shows the amount in a dialog: 0.5 reads "0.5 元".
        HomeFragment.MONEY = 0.5
        quiz.showReward(BaseAdActivity.TYPE_NORMAL)
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.title() == "恭喜获得" }
        assertEquals("0.5 元", ShadowDialog.getLatestDialog().message())
    }

    @Test
    fun theDanmuSwitchPersistsAndTheBulletScreensScroll() {
        var quiz = signedInQuiz("quiz-danmu")
        // A lambda, because quiz is reassigned below and the marquee must be looked up on the
        // current screen.
        val marquee = { quiz.findViewById<TextView>(R.id.main_top_marquee_view) }
        until { marquee().text.startsWith("用户10001 提现了 0.3 元") }
        assertTrue(quiz.findViewById<CheckBox>(R.id.cb_dan_mu).isChecked)
        assertTrue(marquee().isShown)

        tap(quiz.findViewById(R.id.cb_dan_mu))
        // Switching off hides the marquee with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, marquee().visibility)
        // a new screen, with a new view model, reads the stored switch
        started.removeAt(0).pause().stop().destroy()
        quiz = startQuiz()
        assertFalse(quiz.findViewById<CheckBox>(R.id.cb_dan_mu).isChecked)
        assertEquals(View.INVISIBLE, marquee().visibility)
    }

    @Test
    fun withdrawOpensOnceTheCorrectAnswersReachTheLevel() {
        signedInQuiz("quiz-withdraw")
        // nine right answers of the ten a withdrawal needs (the stub's answers: A, B, A, ...), then the quiz again
        for (i in 0 until 9) {
            // i runs from 0 to 8, so question ids cycle 1, 2, 3 with answers A, B, A; for example,
            // i = 4 sends B for question 2.
            assertTrue(RemoteRepository.instance.checkAnswer(userId, "ABA"[i % 3].toString(), "${i % 3 + 1}")!!.result.result)
        }
        // A fresh screen is opened so it loads the nine answers from the server.
        started.removeAt(0).pause().stop().destroy()
        val quiz = startQuiz()
        tap(quiz.findViewById(R.id.iv_main_red_tips))
        // At 9 of 10 the red tip only shows a toast and starts nothing.
        assertEquals("继续答对1题，再次提现哦", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(quiz).nextStartedActivity)

        quiz.answer(R.id.tv_answer_a).press(DialogInterface.BUTTON_POSITIVE)
        // The tenth right answer fills the bar to 10, after which the red tip opens the next
        // screen.
        until { quiz.findViewById<MainProgressView>(R.id.main_progress_view).progress == 10 }
        tap(quiz.findViewById(R.id.iv_main_red_tips))
        // on its own, the screen opens the Mine screen in ModuleActivity
        val mine = shadowOf(quiz).nextStartedActivity
        assertEquals(MineVideoFragment::class.java.name, mine.getStringExtra("fragmentName"))

        // the daily-withdraw dialog shows on the first tap
        tap(quiz.findViewById(R.id.iv_daily_withdraw))
        val daily = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(daily.isShowing)
        assertEquals("每日提现", daily.title())
    }
}
