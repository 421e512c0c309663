/*
 * Builds the quiz screen's AlertDialogs. The answer dialogs can't be cancelled by back or an
 * outside tap. When ads are on and the host is the answer part's ad activity, they get a third
 * button. That button records the reward source in HomeFragment and shows the reward ad.
 */
package lib.common.app.utils.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseAdActivity
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.UserBean
import h.app.lib.common.config.AppConfig
import h.app.lib.common.util.CommonUtils

/**
 * The quiz screen's dialogs.
 */
object DialogHelper {
    fun showMore(activity: Activity) {
        // A button with a null listener just closes the dialog.
        AlertDialog.Builder(activity).setTitle("更多")
            .setMessage("答对题目领取奖励，答对足够题数即可提现")
            .setPositiveButton("确定", null).show()
    }

    /** Built, not shown; onWithdraw runs on its withdraw button. */
    fun createDailyWithdrawDialog(activity: Activity, user: UserBean, onWithdraw: () -> Unit): AlertDialog? =
        AlertDialog.Builder(activity).setTitle("每日提现")
            .setMessage("今日答对 ${user.todayCorrectCount}/100 题，余额 ${user.currentMoney} 元")
            .setPositiveButton("去提现") { _, _ -> onWithdraw() }
            .setNegativeButton("取消", null).create()

    fun showRewardDialog(activity: Activity, money: Double, type: String) {
        AlertDialog.Builder(activity).setTitle("恭喜获得").setMessage("$money 元")
            .setPositiveButton("确定", null).show()
    }

    /** "继续答题" runs onClose; with ads on, "看视频领奖励" shows the reward ad for the answer (type 2). */
    fun showSuccessDialog(
        activity: Activity, user: UserBean, selection: SelectionBean, question: QuestionBean?, onClose: () -> Unit
    ) {
        // For example, balance 1.5 and 20 right answers give 余额 1.5 元，今日答对 20 题.
        AlertDialog.Builder(activity).setTitle("回答正确")
            .setMessage("余额 ${user.currentMoney} 元，今日答对 ${user.todayCorrectCount} 题")
            .setPositiveButton("继续答题") { _, _ -> onClose() }
            .withRewardButton(activity, "看视频领奖励", "2").show()
    }

    /** "确定" runs onClose; with ads on, "看视频复活" shows the reward ad that revives (type 1). */
    fun showAnswerFailure(activity: Activity, amount: Int, onClose: () -> Unit) {
        // With amount 3 the message reads 再答对 3 题即可提现.
        AlertDialog.Builder(activity).setTitle("回答错误")
            .setMessage("再答对 $amount 题即可提现")
            .setPositiveButton("确定") { _, _ -> onClose() }
            .withRewardButton(activity, "看视频复活", "1").show()
    }

    /** The quiz screen goes on from the ad's close (HomeFragment.onRewardCloseEvent). */
    private fun AlertDialog.Builder.withRewardButton(activity: Activity, text: String, type: String): AlertDialog.Builder {
        // Not cancellable, so the player leaves only through a button.
        setCancelable(false)
        val adActivity = CommonUtils.getAdActivity(activity)
        // Without ads, or outside the ad activity, the dialog keeps only its own buttons.
        if (AppConfig.isAdEnabled() && adActivity != null) {
            setNeutralButton(text) { _, _ ->
                HomeFragment.setRewardSource(type)
                adActivity.showReward(BaseAdActivity.TYPE_NORMAL)
            }
        }
        return this
    }
}
