/*
 * A base fragment that inflates layoutId, then runs its view setup and data setup hooks in order.
 * It also has default no-op hooks for back, keys and new intents, which return false where a
 * boolean is needed.
 */
package com.calsalix.ldxxx.call.middle

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 基础Fragment：加载 layoutId 后依次调用 onInitView、onInitData；BaseFragmentActivity 转发返回、按键和新 Intent
 */
abstract class BaseFragment : Fragment() {

    abstract val layoutId: Int

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before data, so onInitData can fill views that onInitView prepared.
        onInitView()
        onInitData()
    }

    open fun onInitView() {
    }

    open fun onInitData() {
    }

    /**
     * true 表示已处理返回键
     */
    open fun handleBackPressed(): Boolean = false

    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    open fun handleNewIntent(intent: Intent?) {
    }
}
