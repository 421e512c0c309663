/*
 * Runs the home quiz screen, showing the current question's two answers, a progress bar of correct
 * answers against the question level, and the question's video, with answers checked through the
 * shared mViewModel. A correct answer opens the success dialog, then plays the success animation
 * and loads the next question three seconds later; a wrong answer opens the failure dialog, which
 * reloads the question. Ad rewards arrive over EventBus as RewardEvent and are settled from the
 * companion's static REWARD_TYPE, MONEY and NO, which must be set before the ad is shown.
 * mAnswerButtonClickable blocks further answers from the moment one is sent until a new question
 * is drawn. onResume, onPause and onHiddenChanged route to one pause/resume pair for the video and
 * the marquee, and onDestroyView releases the video.
 */
package com.belranex.answer.home

import android.animation.ValueAnimator
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieAnimationView
import com.tencent.mmkv.MMKV
import com.belranex.answer.R
import com.belranex.answer.main.MainFragment
import com.belranex.answer.upload.MineVideoFragment
import com.calsalix.ldxxx.call.extensions.startActivity
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.view.MainProgressView
import com.belranex.answer.view.MainTopMarqueeView
import com.app.common.event.LoginOutEvent
import com.app.common.event.LoginSuccessEvent
import lib.common.app.event.RefreshEvent
import shared.tools.app.event.RewardEvent
import h.app.lib.common.config.AppConfig
import h.app.lib.common.util.ClickUtils
import h.app.lib.common.util.CommonUtils
import lib.common.app.utils.helper.ToastUtils
import lib.common.widget.ViewHelper
import lib.common.app.utils.video.VideoManager
import lib.common.app.utils.dialog.DialogHelper
import lib.common.anim.TransitionFactory
import lib.common.anim.state.TransitionState
import lib.common.anim.config.StepTransition
import lib.common.anim.property.ViewProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {


    /**
     * State kept here is shared by every instance. REWARD_TYPE picks the branch in
     * onRewardCloseEvent and getAdReward: "1" to "4" are handled there, while "5" is ignored
     * entirely.
     */
    companion object {
        private const val TAG = "HomeFragment::"
        var REWARD_TYPE = "1"
        /**
         * Read only for types "3" and "4": zero or below claims through seeAdRedOrTask, and a
         * positive value shows the reward dialog while ads are enabled.
         */
        var MONEY = 0.00
        /**
         * Passed as the second argument of seeAdRedOrTask when a type "3" or "4" reward is
         * claimed.
         */
        var NO = ""

        /**
         * Sets only the type; MONEY and NO are assigned directly by callers.
         */
        fun setRewardSource(type: String) {
            REWARD_TYPE = type
        }

        fun onShowReward() {
        }
    }

    private var mDailyWithdrawDialog: AlertDialog? = null
    private var mVideoManager: VideoManager? = null
    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_answer_home
    }


    /**
     * The start state puts an answer 1080 to the right and the end state at 0, so showAnswer
     * slides each answer in from the right; both states are reused for every question.
     */
    private val mStartState = TransitionState("start").apply {
        set(ViewProperty.HORIZONTAL, 1080.toFloat())
    }
    private val mEndState = TransitionState("end").apply {
        set(ViewProperty.HORIZONTAL, 0F)
    }
    override fun initView(){
        // Everything below looks views up through requireView, so it must run after the view
        // exists; when ads are off, the ad widgets are hidden before any listener is set.
        super.initView()

        if (!AppConfig.isAdEnabled()) {
            hideAdContent()
        }
        // Kept nullable; the lifecycle methods below check it before resuming, pausing or
        // releasing.
        mVideoManager = VideoManager(requireView().findViewById(R.id.video_view), requireView().findViewById(R.id.iv_video_cover))

        //添加触摸反馈
        for (id in intArrayOf(R.id.tv_answer_a, R.id.tv_answer_b, R.id.iv_daily_withdraw, R.id.iv_main_red_tips, R.id.iv_answer_more)) {
            val v = requireView().findViewById<View>(id)
            ViewHelper.with(v).defaults().applyTo(v)
        }

        // Each handler first drops rapid repeat taps through ClickUtils.isFastClick.
        requireView().findViewById<TextView>(R.id.tv_answer_a).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            onAnswerClick("A")
        }
        requireView().findViewById<TextView>(R.id.tv_answer_b).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            onAnswerClick("B")
        }
        requireView().findViewById<ImageView>(R.id.iv_daily_withdraw).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            if (mViewModel.checkLogin(requireActivity())) { showDailyWithdrawDialog() }
        }
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            if (mViewModel.checkLogin(requireActivity())) {
                // Withdrawal needs the correct count to reach the level: with level 5 and 3
                // correct, the toast asks for 2 more; when they are equal, the Mine screen opens.
                // Unparseable values count as 0, so two missing values compare equal.
                if (mViewModel.mCurrentQuestionBean.value == null) { return@setOnClickListener }
                val levelNum = mViewModel.mCurrentQuestionBean.value!!.questionLevel?.toIntOrNull() ?: 0
                val correctCount = mViewModel.mCurrentQuestionBean.value!!.correctCount?.toIntOrNull() ?: 0
                if (levelNum == correctCount) {
                    switchMineFragment()
                } else {
                    com.calsalix.ldxxx.utils.ToastUtils.showToast(activity, "继续答对" + (levelNum - correctCount) + "题，再次提现哦")
                }
            }
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            switchMineFragment()
        }
        requireView().findViewById<ImageView>(R.id.iv_answer_more).setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) { return@setOnClickListener }
            DialogHelper.showMore(requireActivity())
        }
        // The box starts checked when mDanMuOpen has no value yet; each change goes back to the
        // view model, whose observer in initData shows or hides the marquee.
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).isChecked = mViewModel.mDanMuOpen.value ?: true
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> mViewModel.setDanMuOpen(isChecked) }

        // An empty listener still makes the view clickable, so taps on it stop there and do
        // nothing.
        requireView().findViewById<View>(R.id.view_block).setOnClickListener { }
    }

    override fun initData() {
        super.initData()
        // Today's count is shown out of 100, so 37 appears as "37/100"; a RefreshEvent is posted
        // on every user update, and nothing happens if the withdraw label is missing.
        mViewModel.mUserBean.observe(viewLifecycleOwner, Observer { userBean: UserBean ->
            if (requireView().findViewById<View?>(R.id.tv_main_daily_withdraw) != null) {
                requireView().findViewById<TextView>(R.id.tv_main_daily_withdraw).text = userBean.todayCorrectCount.toString() + "/100"
                requireView().findViewById<TextView>(R.id.tv_question_right_num).text = userBean.totalCorrectCount.toString()
                requireView().findViewById<TextView>(R.id.tv_continue_count).text = userBean.continueTime.toString()
                EventBus.getDefault().post(RefreshEvent())
            }
        })
        // The bullet screens scroll in the top marquee while the danmu switch is on.
        mViewModel.mDanMuOpen.observe(viewLifecycleOwner, Observer { open: Boolean ->
            requireView().findViewById<View>(R.id.main_top_marquee_view).visibility = if (open) View.VISIBLE else View.INVISIBLE
        })
        // Messages are joined with two full-width spaces; the safe call on view drops a result
        // that arrives after the view is gone.
        mViewModel.getBulletScreens { list ->
            view?.findViewById<MainTopMarqueeView>(R.id.main_top_marquee_view)?.text = list.joinToString("　　") { it.message }
        }
        // First question load; the answer buttons stay blocked until it succeeds.
        requestQuestion()
    }

    private fun dealWithFirstShow() {
        val firstShow = MMKV.defaultMMKV().decodeBool("first_show", false)
        Log.d(TAG, "dealWithFirstShow: firstShow:$firstShow")
        if (!firstShow) {
            AppConfig.isAdEnabled()
        }
    }


    private fun showDailyWithdrawDialog() {
        // The dialog is built once, on the first click after the user has loaded, and each click
        // shows that same instance. Before the user loads nothing appears.
        if (mDailyWithdrawDialog == null && mViewModel.mUserBean.value != null) {
            // Closing through the dialog's action opens the Mine screen.
            mDailyWithdrawDialog = DialogHelper.createDailyWithdrawDialog(requireActivity(), mViewModel.mUserBean.value!!, {
                switchMineFragment()
            })
        }
        mDailyWithdrawDialog?.show()
    }


    override fun needRegisterEvent(): Boolean {
        return true
    }

    /**
     * MAIN thread mode runs these handlers on the main thread, so they can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardCloseEvent(event: RewardEvent) {
        Log.d(TAG, "onRewardCloseEvent: type: $REWARD_TYPE")
        if ("5" == REWARD_TYPE) {
            return
        }
        if (event.isRewarded) {
            // A reward that was earned is settled by type in getAdReward.
            getAdReward()
        } else {
            requestQuestion()
            // Closing without the reward still reloads the question; types "3" and "4" with a
            // positive MONEY also get the reward dialog, but only while ads are enabled.
            if (MONEY > 0 && ("3" == REWARD_TYPE || "4" == REWARD_TYPE) && AppConfig.isAdEnabled()) {
                DialogHelper.showRewardDialog(requireActivity(), MONEY, REWARD_TYPE)
            }
        }
    }

    /**
     * 观看成功后发放奖励
     */
    private fun getAdReward() {
        Log.d(TAG, "getAdReward: type: $REWARD_TYPE, money: $MONEY, no: $NO")
        // Type "1" revives and reloads the question; type "2" shows the reward toast and finishes
        // the success flow. A failed seeAd grants nothing and reloads the question, as a close
        // without the reward does.
        if ("1" == REWARD_TYPE || "2" == REWARD_TYPE) {
            mViewModel.seeAd(REWARD_TYPE, {
                if ("1" == REWARD_TYPE) {
                    com.calsalix.ldxxx.utils.ToastUtils.showToast(activity, "复活成功")
                    requestQuestion()
                } else {
                    showRewardToast()
                    answerSuccessFinish()
                }
            }) { requestQuestion() }
        } else if ("3" == REWARD_TYPE || "4" == REWARD_TYPE) {
            if (MONEY <= 0) {
                // Maps type "3" to task type "1" and "4" to "2"; a success toasts and refreshes
                // user info, and a failure is ignored.
                val taskType = if ("3" == REWARD_TYPE) "1" else "2"
                mViewModel.seeAdRedOrTask(taskType, NO, {
                    com.calsalix.ldxxx.utils.ToastUtils.showToast(activity, "领取成功")
                    mViewModel.getUserInfo()
                }) {}
            } else if (AppConfig.isAdEnabled()) {
                DialogHelper.showRewardDialog(requireActivity(), MONEY, REWARD_TYPE)
            }
        }
    }

    /**
     * Null when this screen runs on its own (in ModuleActivity) rather than inside MainFragment.
     */
    private val mainFragment: MainFragment?
        get() = parentFragment as? MainFragment

    /** MainFragment's Mine tab, or on its own the same screen in ModuleActivity. */
    private fun switchMineFragment() {
        mainFragment?.switchMineFragment() ?: startActivity(MineVideoFragment())
    }

    override fun onResume() {
        super.onResume()
        onHomeResume()
    }

    private fun onHomeResume() {
        // A hidden fragment still receives onResume, so the check keeps a hidden home tab's video
        // and marquee paused.
        if (!isHidden) {
            if (mVideoManager != null) {
                mVideoManager!!.resume()
            }
            val topMarqueeView = requireView().findViewById<MainTopMarqueeView?>(R.id.main_top_marquee_view)
            topMarqueeView?.resume()
        }
    }

    /**
     * Hiding or showing within the parent does not call onPause or onResume, so the same pause and
     * resume pair is run here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onHomePause()
        } else {
            onHomeResume()
        }
    }

    override fun onPause() {
        super.onPause()
        onHomePause()
    }

    /**
     * Runs whether or not the fragment is hidden, so pause can reach the video and marquee twice
     * in a row.
     */
    private fun onHomePause() {
        if (mVideoManager != null) {
            mVideoManager!!.pause()
        }
        val topMarqueeView = requireView().findViewById<MainTopMarqueeView?>(R.id.main_top_marquee_view)
        topMarqueeView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager is released but the field keeps the instance.
        if (mVideoManager != null) {
            mVideoManager!!.release()
        }
    }

    /**
     * Cleared when an answer is sent and set again only when requestQuestion draws a new question,
     * so after a checkAnswer error the buttons stay blocked until a later load succeeds.
     */
    private var mAnswerButtonClickable = true
    private fun onAnswerClick(option: String) {

        Log.d(TAG, "onAnswerClick: mAnswerButtonClickable: $mAnswerButtonClickable")

        // Needs a loaded question, a logged-in user and no answer in flight; the login check runs
        // only when a question exists.
        if (mViewModel.mCurrentQuestionBean.value == null || !mViewModel.checkLogin(requireActivity()) || !mAnswerButtonClickable) {
            return
        }
        mAnswerButtonClickable = false
        // A question with a null id is sent with an empty id.
        mViewModel.checkAnswer(option, mViewModel.mCurrentQuestionBean.value!!.id ?: "", {
            if (it.result) {
                onAnswerSuccess(it)
            } else {
                onAnswerFailure()
            }
        }) { showError() }
    }

    private fun showContent() {
        // Both groups are looked up as nullable, so a layout without one of them is tolerated.
        val errorGroup = requireView().findViewById<ConstraintLayout?>(R.id.cl_error)
        errorGroup?.visibility = View.GONE
        val contentGroup = requireView().findViewById<ConstraintLayout?>(R.id.cl_content)
        contentGroup?.visibility = View.VISIBLE
    }

    private fun showError() {
        val errorGroup = requireView().findViewById<ConstraintLayout?>(R.id.cl_error)
        errorGroup?.visibility = View.VISIBLE
        val contentGroup = requireView().findViewById<ConstraintLayout?>(R.id.cl_content)
        contentGroup?.visibility = View.GONE
    }

    /**
     * Shows the user's current question: its answers, the progress to a withdrawal (correct count
     * of level) and its video; answering opens again.
     */
    private fun requestQuestion() {
        // The success callback checks view because the result can arrive after the view is
        // destroyed. Level "10" with "4" correct gives max 10 and progress 4; non-numeric values
        // give 0, and a missing video URL is passed as an empty string.
        mViewModel.getCurrentQuestion({ question ->
            if (view == null) { return@getCurrentQuestion }
            showContent()
            requireView().findViewById<TextView>(R.id.tv_answer_a).text = question.answerA
            requireView().findViewById<TextView>(R.id.tv_answer_b).text = question.answerB
            requireView().findViewById<MainProgressView>(R.id.main_progress_view).apply {
                max = question.questionLevel?.toIntOrNull() ?: 0
                progress = question.correctCount?.toIntOrNull() ?: 0
            }
            mVideoManager?.play(question.movUrl ?: "", question.visitUrl)
            mAnswerButtonClickable = true
            // Replays the slide-in for the new answers.
            showAnswer()
        }) { if (view != null) showError() }
    }

    ////////////////// 回答正确后做的操作

    private fun onAnswerSuccess(selection: SelectionBean) {
        Log.d(TAG, "onAnswerSuccess: ")
        // Without a loaded user, no dialog appears and the buttons stay blocked.
        if (mViewModel.mUserBean.value == null) {
            return
        }

        if (mVideoManager != null) {
            mVideoManager!!.pause()
        }
        // The statistic below is recorded when the dialog opens, not when it closes; only closing
        // leads to answerSuccessFinish.
        DialogHelper.showSuccessDialog(requireActivity(), mViewModel.mUserBean.value!!, selection, mViewModel.mCurrentQuestionBean.value) {
            answerSuccessFinish()
        }
        mViewModel.statistic("1", "0")
    }

    private fun answerSuccessFinish() {
        mainFragment?.showSuccessAnimation("")
        if (AppConfig.isAdEnabled()) {
        }
        // Launched in viewModelScope, so the delayed reload outlives the view; requestQuestion's
        // view check then drops a result that arrives too late.
        mViewModel.viewModelScope.launch {
            delay(3000)
            requestQuestion()
        }
    }


    private fun onAnswerFailure() {
        Log.d(TAG, "onAnswerFailure: ")
        if (mVideoManager != null) {
            mVideoManager!!.pause()
        }
        // The number of correct answers still needed, for example level 8 with 5 correct gives 3;
        // the !! relies on onAnswerClick having a question when the answer was sent.
        val amount = (mViewModel.mCurrentQuestionBean.value!!.questionLevel?.toIntOrNull() ?: 0) - (mViewModel.mCurrentQuestionBean.value!!.correctCount?.toIntOrNull() ?: 0)

        DialogHelper.showAnswerFailure(requireActivity(), amount) {
            requestQuestion()
        }
        // Failure records "1","1", against "1","0" for a success.
        mViewModel.statistic("1", "1")
    }

    private fun showAnswer() {
        TransitionFactory.target(requireView().findViewById(R.id.tv_answer_a))
                .begin().from(mStartState).to(mEndState, StepTransition())
        // The second answer starts 50 later than the first, giving a staggered slide.
        TransitionFactory.target(requireView().findViewById(R.id.tv_answer_b))
                .begin().from(mStartState).to(mEndState, StepTransition().apply { this.delay(50) })
    }

    private fun hideAdContent() {
        // Called only from initView when ads are off; the ad entry points, counters, progress and
        // danmu switch are taken off screen.
        requireView().findViewById<ImageView>(R.id.iv_answer_more).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_continue_count).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.GONE
        requireView().findViewById<MainProgressView>(R.id.main_progress_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_main_bottom_tips).visibility = View.GONE
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).visibility = View.GONE
    }


    /**
     * Swaps the static red tips for the looping animation, loaded from assets; this and
     * hideRedAnimationView do nothing while ads are disabled.
     */
    private fun showRedAnimationView() {
        if (!AppConfig.isAdEnabled()) {
            return
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).apply {
            imageAssetsFolder = "images_tixian"
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).setAnimation("tixian_data.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).playAnimation()
    }

    /**
     * Puts the static red tips back in place of the animation.
     */
    private fun hideRedAnimationView() {
        if (!AppConfig.isAdEnabled()) {
            return
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        Log.d(TAG, "onLoginSuccessEvent: ")
        // Token, user info and red envelope are requested before the question reload, and that
        // reload also reopens the answer buttons.
        mViewModel.refreshToken()
        mViewModel.getUserInfo()
        mViewModel.getTenRedEnvelope()
        requestQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: LoginOutEvent) {
        Log.d(TAG, "onLoginOutEvent: ")
        // Logout clears the session first, then reloads the user, red envelope and question the
        // same way as a login.
        mViewModel.logout()
        mViewModel.getUserInfo()
        mViewModel.getTenRedEnvelope()
        requestQuestion()
    }

    private fun showRewardTipsToast(continuousCorrectCount: Int, money: Int) {
        // Tips are shown only up to 25 correct in a row; the toast appears 300 ms later, with
        // empty text when no ad activity is found.
        if (continuousCorrectCount > 25) {
            return
        }
        Handler().postDelayed({
            ToastUtils.showCustomToast(activity, CommonUtils.getAdActivity(activity)?.getRewardTips(continuousCorrectCount)
                    ?: "", money.toString())
        }, 300)
    }

    private fun showRewardToast() {
        // Shows the custom reward layout as a short toast in the center of the screen.
        Toast(activity).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            view = View.inflate(activity, com.calsalix.ldxxx.R.layout.layout_reward_toast, null)
            show()
        }
    }

}
