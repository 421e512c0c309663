/*
 * A base activity that sets the layout from getLayoutId, then calls initFragment.
 */
package com.calsalix.ldxxx.call.middle

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 基础Activity：加载布局后加载Fragment
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initFragment, so subclasses can find their fragment container
        // there.
        setContentView(getLayoutId())
        initFragment()
    }

    abstract fun getLayoutId(): Int

    open fun initFragment() {
    }
}
