/*
 * Base for the game's dialog screens. Subclasses give a layout and hook into a fixed order:
 * inflate, initView, initData, notifyShown, all before onStart sizes the window. Back handling and
 * EventBus membership are read from the open flags in onCreate, so those flags must not change
 * over the fragment's life.
 */
package com.calsalix.lib_restart.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * A screen of the game: a window over its host activity (see FragmentLauncher). Its view is inflated
 * from getLayoutId(), then initView(), initData() and notifyShown() run.
 */
abstract class RestartBaseFragment : DialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var mRootView: View

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    /** Tells the host that this screen shows, where initData does not. */
    open fun notifyShown() {}

    /** Whether back closes this screen. */
    open fun allowBackPress(): Boolean = true

    /** Whether this screen subscribes to EventBus while it exists. */
    open fun useEventBus(): Boolean = false

    /** Whether the window fills the screen; otherwise it is as tall as its content. */
    open fun isFullScreen(): Boolean = false

    fun close() {
        // Allowing state loss lets a screen close even after the activity saved its state, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = allowBackPress()
        // EventBus throws when a registered object has no @Subscribe method, so a subclass
        // returning true needs one.
        if (useEventBus()) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        notifyShown()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the window exists only once the dialog is made. The width always
        // matches the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            if (isFullScreen()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroy() {
        // Must give the same answer as in onCreate, or the registration outlives the screen.
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
