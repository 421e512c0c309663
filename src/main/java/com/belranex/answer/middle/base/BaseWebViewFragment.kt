/*
 * start launches an activity that hosts this fragment, passing title and url as intent extras.
 * initView reads them back from the hosting activity's intent, shows the title, makes the back
 * icon finish the screen and loads the url.
 */
package com.belranex.answer.middle.base

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.call.extensions.startActivity

/**
 * Shows one web page (its url and title come in the intent).
 */
class BaseWebViewFragment : BaseFragment() {
    companion object {
        private const val PARAM_TITLE = "title"
        private const val PARAM_URL = "url"

        fun start(context: Context, title: String? = null, url: String) {
            context.startActivity(BaseWebViewFragment()) {
                // A null title is stored as an empty string, so the title view is never given a
                // null extra.
                it.putExtra(PARAM_TITLE, title ?: "")
                it.putExtra(PARAM_URL, url)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_web_view

    override fun initView() {
        super.initView()
        val intent = requireActivity().intent
        requireView().findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(PARAM_TITLE)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        requireView().findViewById<WebView>(R.id.web_view).apply {
            // With a plain WebViewClient set, links that are followed open inside this WebView
            // rather than being handed to a browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(PARAM_URL) ?: "")
        }
    }
}
