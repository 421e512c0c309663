/*
 * Shows a full-screen dialog holding a WebView that loads a remote page built from the given phone
 * number, and lets that page talk back through a JavaScript bridge registered as "android". The
 * constructor builds the URL and then calls showDialog. showDialog lays out the window, configures
 * the WebView and starts the load. Each page start records whether that page is https on the same
 * host as the first URL, and notifyPayResult ignores calls while that flag is false. Results reach
 * the caller through DialogCallback, a toast, and an EB_UpdateUserInfo event on the default
 * EventBus.
 */
package com.calsalix.ldxxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.bean.EB_UpdateUserInfo;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.calsalix.ldxxx.R;

import org.greenrobot.eventbus.EventBus;

/*
充值弹框
 */
public class PhoneBindDialog {
    public Context context;
    public Dialog dialog;
    public View view;
    public DialogCallback listener;
    public String url;
    /**
     * Written from the WebView client's page-start callback and read from bridge calls, which
     * WebView runs on a background thread rather than the UI thread, hence volatile.
     */
    private volatile boolean payPageLoaded;

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public interface DialogCallback {
        void onSuccess();

        void onFailure();
    }


    /**
     * Page script reaches these methods as android.closePage() and android.notifyPayResult(n);
     * they run on a WebView background thread, not the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void closePage() {
            System.out.println("webview调用 closePage");
            // A close from the page counts as failure: the dialog is dismissed first, then
            // onFailure runs.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onFailure();
            }
        }

        /*
        0开通成功
        1开通失败
        2已开通
         */
        @JavascriptInterface
        public void notifyPayResult(int n) {
            System.out.println("webview调用 notifyPayResult");
            // A result only counts while the page that last started passed isPayPage; calls from
            // any other page are dropped without a toast, dismiss or event.
            if (!payPageLoaded) {
                return;
            }
            String msg = null;
            // For a code outside 0–2 no callback runs, but the toast, dismissal and event below
            // still follow.
            switch (n) {
                case 0:
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    msg = "开通成功！";
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFailure();
                    }
                    msg = "开通失败！";
                    break;
                case 2:
                    if (listener != null) {
                        listener.onFailure();
                    }
                    msg = "用户已开通";
                    break;
            }
            ToastUtils.showToast(context, "" + msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Posted for every accepted code, failures included, so subscribers refresh user info
            // whatever the outcome.
            EventBus.getDefault().post(new EB_UpdateUserInfo(true));
        }
    }


    public PhoneBindDialog(Context context, String phone) {
        // With no user info the constructor returns before context and url are set, so no dialog
        // appears, and calling showDialog on such an instance would hit a null context.
        if (MyApplication.getUserInfo() == null) {
            return;
        }
        // phone is appended to the query string as given; isPayPage later checks page hosts
        // against this URL's host.
        url = "https://www.webpay.example/h5/test.html?telNum=" + phone + "&packageName=com.calsalix.ldxxx";
        this.context = context;
        showDialog();
    }

    public final void showDialog() {
        // The window is sized to MATCH_PARENT before show so the dialog fills the screen; the
        // WebView is configured before loadUrl so the bridge and client exist when the first page
        // starts.
        dialog = new Dialog(context, R.style.full_screen_dialogs);
        view = LayoutInflater.from(context).inflate(R.layout.webview_layout, null);
        WebView webView = view.findViewById(R.id.webView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(attributes);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        configureWebView(webView);


        webView.loadUrl(url);
    }

    public void configureWebView(WebView webView) {
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript must be on, or the page cannot reach the "android" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);//是否支持DomStorage
        webView.getSettings().setBlockNetworkImage(false);
        //开启混合加载
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-evaluated on every navigation, including those routed through
                // shouldOverrideUrlLoading, so leaving the host turns result handling off.
                payPageLoaded = isPayPage(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this same WebView; returning true tells WebView
                // the app has handled the URL itself.
                view.loadUrl(url);
                System.out.println("shouldOverrideUrlLoading=====" + url);
                return true;
            }
        });

    }

    /**
     * True only when pageUrl uses https and its host equals the host of url, ignoring case. A
     * same-host https page gives true, the same host over http gives false, and a null on either
     * side gives false.
     */
    private boolean isPayPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String baseHost = Uri.parse(url).getHost();
        return "https".equalsIgnoreCase(page.getScheme())
                && baseHost != null
                && baseHost.equalsIgnoreCase(page.getHost());
    }

}
