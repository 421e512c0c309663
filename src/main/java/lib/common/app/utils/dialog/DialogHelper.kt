package lib.common.app.utils.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.UserBean

/**
 * The quiz screen's dialogs.
 */
object DialogHelper {
    fun showMore(activity: Activity) {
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

    fun showSuccessDialog(
        activity: Activity, user: UserBean, selection: SelectionBean, question: QuestionBean?, onClose: () -> Unit
    ) {
        AlertDialog.Builder(activity).setTitle("回答正确")
            .setMessage("余额 ${user.currentMoney} 元，已答对 ${question?.correctCount ?: user.todayCorrectCount} 题")
            .setPositiveButton("继续答题", null)
            .setOnDismissListener { onClose() }.show()
    }

    fun showAnswerFailure(activity: Activity, amount: Int, onClose: () -> Unit) {
        AlertDialog.Builder(activity).setTitle("回答错误")
            .setMessage("再答对 $amount 题即可提现")
            .setPositiveButton("确定", null)
            .setOnDismissListener { onClose() }.show()
    }
}
