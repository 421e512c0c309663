/*
 * Extension functions that open a fragment's screen from a Context, Fragment or View by passing
 * the fragment's class name to ModuleLauncher. The app's own fragments use the default host
 * activity, and the answer part's fragments pass AnswerModuleActivity. Every variant returns
 * quietly when it has nothing to start from.
 */
package com.calsalix.ldxxx.call.extensions

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.calsalix.ldxxx.call.middle.BaseFragment
import com.calsalix.ldxxx.call.utils.ModuleLauncher
import com.belranex.answer.middle.base.ModuleActivity as AnswerModuleActivity

/**
 * 扩展函数：Context 中启动 Activity
 */
fun Context?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    // A null receiver makes the call a no-op.
    if (this == null) return
    // Only the fragment's class name is passed on, so fields or arguments set on this instance do
    // not reach the started screen.
    ModuleLauncher.startModule(this, fragment.javaClass.name, handleIntent)
}

/**
 * 扩展函数：Fragment 中启动 Activity
 */
fun Fragment?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    // Does nothing when the fragment is detached and has no activity.
    if (this == null || this.activity == null) return
    // Uses the host activity as the Context, so the new screen starts from that activity's task.
    ModuleLauncher.startModule(this.activity!!, fragment.javaClass.name, handleIntent)
}

/**
 * 扩展函数：View 中启动 Activity
 */
fun View?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    // A null View, or one without a context, returns without starting anything.
    if (this == null || this.context == null) return
    // Starts from the view's context, which is whatever the view was inflated with.
    ModuleLauncher.startModule(this.context!!, fragment.javaClass.name, handleIntent)
}

/**
 * The same for the answer part's screens, hosted by its own ModuleActivity.
 */
fun Context?.startActivity(
    fragment: com.belranex.answer.middle.base.BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    // As with the other variants, the caller gets no sign that nothing was opened.
    if (this == null) return
    // The fourth argument names the host activity, so these fragments run inside the answer part's
    // ModuleActivity instead of the default host.
    ModuleLauncher.startModule(this, fragment.javaClass.name, handleIntent, AnswerModuleActivity::class.java)
}

/**
 * Fragment-receiver variant for answer screens; the instance passed in is used only for its
 * runtime class.
 */
fun Fragment?.startActivity(
    fragment: com.belranex.answer.middle.base.BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    if (this == null || this.activity == null) return
    // The earlier check on activity makes this non-null assertion hold.
    ModuleLauncher.startModule(this.activity!!, fragment.javaClass.name, handleIntent, AnswerModuleActivity::class.java)
}
