/*
 * Hosts one fragment per screen: initFragment puts the subclass's createFragment result into the
 * fragment container, and the activity then forwards activity results, back presses, key presses
 * and new intents to that same fragment.
 */
package com.calsalix.ldxxx.call.middle

import android.content.Intent
import android.view.KeyEvent
import com.calsalix.ldxxx.R

/**
 * Fragment加载
 */
abstract class BaseFragmentActivity : BaseActivity() {

    /**
     * 加载Fragment
     */
    var fragment: BaseFragment? = null

    override fun initFragment() {
        super.initFragment()
        // A null result leaves the container empty and makes every later forward do nothing.
        fragment = createFragment();
        fragment?.let {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragmentContainer, it)
            // The replace still goes through if state was already saved, but it may be lost on
            // restore.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 创建Fragment后加载
     */
    abstract fun createFragment(): BaseFragment?

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The default back action runs unless the fragment answers exactly true.
        if (fragment?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        fragment?.handleKeyDown(keyCode, event)
        // The fragment's answer is ignored, and the default key handling always decides the return
        // value.
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fragment?.handleNewIntent(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_a
    }
}
