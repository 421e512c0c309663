/*
 * Runs a search screen made of a text field, a search button and a RingItemFragment in TYPE_SEARCH
 * mode, placed as a child fragment. Both the button and the keyboard's search or Enter action send
 * the field's text to mRingItemFragment.requestSearchData, which replaces that fragment's list;
 * empty text sends nothing. The field gets focus and the soft keyboard shortly after setup, and
 * the back icon calls finish().
 */
package com.belranex.answer.ring

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseFragment

import com.luck.picture.lib.immersive.LightStatusBarUtils

class RingSearchFragment:BaseFragment() {
    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_ring_search
    }

    /**
     * Assigned in initView before any listener is set, and used by the search button and the
     * editor action.
     */
    private lateinit var mRingItemFragment: RingItemFragment
    companion object {
        private const val TAG = "RingSearchFragment::"
    }

    override fun initView() {
        super.initView()
        LightStatusBarUtils.setLightStatusBar(requireActivity(), true)
        mRingItemFragment = RingItemFragment.newInstance(RingItemFragment.TYPE_SEARCH)
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of losing it if that state is restored.
        childFragmentManager.beginTransaction().apply {
            replace(com.calsalix.ldxxx.R.id.fl_search_content, mRingItemFragment)
            commitAllowingStateLoss()
        }
        // Focus and keyboard are requested 500 ms later so the field is laid out and attached
        // first. The null check covers a view that is gone or no longer has the field.
        requireView().findViewById<EditText>(R.id.et_search).postDelayed(object : Runnable {
            override fun run() {
                if (view?.findViewById<EditText>(R.id.et_search) == null) {
                    return
                }
                requireView().findViewById<EditText>(R.id.et_search).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(requireView().findViewById<EditText>(R.id.et_search), 0)
                }
            }
        }, 500)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // The check is on the raw text, so input made only of spaces is still sent.
            if (requireView().findViewById<EditText>(R.id.et_search).text.toString().isNotEmpty()) {
                mRingItemFragment.requestSearchData(requireView().findViewById<EditText>(R.id.et_search).text.toString())
            }
        }
        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Consumes both the search action and any Enter key event, even when the text is
                // empty; other actions return false so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (requireView().findViewById<EditText>(R.id.et_search).text.toString().isNotEmpty()) {
                        mRingItemFragment.requestSearchData(requireView().findViewById<EditText>(R.id.et_search).text.toString())
                    }
                    return true
                }
                return false
            }
        })
    }
}
