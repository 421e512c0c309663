/*
 * Runs a VIP purchase from price list to confirmed order. loadData makes sure a login bean exists,
 * then loadPrices fills the grid. The pay button reads the selected price and payType and creates
 * a server order. The order then goes to Alipay on a worker thread or to the WeChat API. An Alipay
 * result comes back through handler, and a WeChat result through the EB_PayResult event. Both
 * paths end in queryPayResult, which needs the orderNo saved when the order was created.
 */
package com.calsalix.ldxxx.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.github.leonardoxh.livedatacalladapter.Resource;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.PriceAdapter;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.bean.EB_PayResult;
import com.calsalix.ldxxx.bean.EB_UpdateUserInfo;
import com.calsalix.ldxxx.bean.LoginBean;
import com.calsalix.ldxxx.bean.OrderAliBean;
import com.calsalix.ldxxx.bean.OrderInofBean;
import com.calsalix.ldxxx.bean.PackageBean;
import com.calsalix.ldxxx.bean.PayResult;
import com.calsalix.ldxxx.bean.PayRulsetBean;
import com.calsalix.ldxxx.net.ApiResponse;
import com.calsalix.ldxxx.net.Repositories.PayRepository;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for buying a VIP package. It loads prices and lets the user pick Alipay or WeChat. After
 * payment it asks the server about the order, stores the returned v_t on the login bean and has the
 * user info, which shows and checks VIP, reloaded.
 */
public class PayActivity extends BaseActivity {

    /**
     * Product grid, bound by PayActivity_ViewBinding; each tap only moves the adapter's selection.
     */
    @BindView(R.id.gv_product)
    public GridView gv_product;
    /**
     * Built anew in loadPrices; its selected position is the index startPay reads into prices, so
     * it must exist before paying.
     */
    public PriceAdapter priceAdapter;
    /**
     * Starts empty and is replaced by the server's price list; startPay refuses to pay while it
     * has no entries.
     */
    public ArrayList<PackageBean.ConfigBean.PriceBean> prices = new ArrayList<>();
    @BindView(R.id.img_chooseAli)
    public ImageView img_chooseAli;
    @BindView(R.id.img_chooseWx)
    public ImageView img_chooseWx;

    /**
     * Changed only by clickPay; the default of 0 matches the Alipay icon that initView preselects.
     */
    public int payType = 0;  //0  支付宝   1 微信

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread receive EB_PayResult; onDestroy undoes it.
        EventBus.getDefault().register(PayActivity.this);
        setTitleText("开通VIP");
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No request happens here; startPay reads this selection later.
                priceAdapter.setSelectedPosition(position);
            }
        });
        // Keeps the icons in step with the default payType of 0.
        img_chooseAli.setSelected(true);
        loadData();
    }

    public void loadPrices() {
        // Reads memberId and openId from the login bean, so this must run only after loadData has
        // one stored.
        PayRepository.getPackages(PayActivity.this,MyApplication.getLoginBean().getMemberId(), MyApplication.getLoginBean().getOpenId())
                .observe(PayActivity.this, new Observer<Resource<ApiResponse<PackageBean>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<ApiResponse<PackageBean>> resource) {
                        // An empty response is ignored, and the grid keeps whatever it showed
                        // before.
                        if (resource == null || resource.getResource() == null) {
                            return;
                        }
                        if (resource.getResource().getData() != null) {
                            PackageBean packageBean = resource.getResource().getData();
                            // When config or its price list is missing, the earlier prices list is
                            // kept and still given to a new adapter.
                            if (packageBean.getConfig() != null && packageBean.getConfig().getPrice() != null) {
                                prices = (ArrayList<PackageBean.ConfigBean.PriceBean>) packageBean.getConfig().getPrice();
                            }
                            // A new adapter on each response resets the selection to the adapter's
                            // own starting value.
                            priceAdapter = new PriceAdapter(PayActivity.this, prices);
                            gv_product.setAdapter(priceAdapter);
                        }
                    }
                });
    }


    /**
     * Built in a field initializer while the activity is being constructed, so it uses the main
     * looper; handleMessage can therefore show toasts and observe LiveData.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Object object;
            switch (message.what) {
                // what 1 is the Alipay result map posted by the thread in payByAli.
                case 1:
                    object = message.obj;
                    PayResult payResult = new PayResult((Map<String, String>) object);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" moves on to the server check; any other
                    // status, including null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryPayResult();
                    } else {
                        ToastUtils.showToast(PayActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by payByAli or payByWx when the server creates an order, and overwritten by each new
     * order; queryPayResult needs it and does nothing while it is empty.
     */
    public String orderNo;

    public final void startPay() {
        // Guards the get() calls below against an empty list.
        if (prices == null || prices.size() == 0) {
            ToastUtils.showToast(PayActivity.this, "还未选择购买产品");
            return;
        }
        // payType is never -1 in this class, so this case comes up only if another caller sets it.
        if (payType == -1) {
            ToastUtils.showToast(PayActivity.this, "请选择支付方式");
            return;
        }
        switch (payType) {
            case 0:
                // The chosen price's id becomes the order parameter as a string; for example,
                // selection 2 with id 15 sends "15".
                payByAli(prices.get(priceAdapter.getSelectedPosition()).getId() + "");
                break;
            case 1:
                payByWx(prices.get(priceAdapter.getSelectedPosition()).getId() + "");
                break;
        }
    }

    public final void payByAli(String msg) {
        // Asks the server for a signed Alipay order for this member and product id.
        PayRepository.createAliOrder(PayActivity.this,MyApplication.getLoginBean().getMemberId(), msg)
                .observe(PayActivity.this, new Observer<Resource<ApiResponse<OrderAliBean>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<ApiResponse<OrderAliBean>> resource) {
                        // Any missing layer, down to order_info, shows a failure toast, and no
                        // payment starts.
                        if (resource == null || resource.getResource() == null
                                || resource.getResource().getData() == null || resource.getResource().getData().getOrder_info() == null) {
                            ToastUtils.showToast(PayActivity.this, "获取订单信息失败");
                            return;
                        }
                        final OrderAliBean orderInofBean = resource.getResource().getData();
                        // Saved before paying so the later status check knows which order to
                        // query.
                        orderNo = resource.getResource().getData().getOrder_no();
                        // payV2 blocks until the user finishes paying, so it runs on a new thread
                        // and hands its result to handler rather than touching the UI.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayActivity.this);
                                // The true flag asks the SDK to show its loading indicator while
                                // it works.
                                Map<String, String> result = alipay.payV2(orderInofBean.getOrder_info(), true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                    }
                });
    }


    public final void payByWx(String msg) {
        // Asks the server for a WeChat prepay order for this member and product id.
        PayRepository.createOrderInfo(PayActivity.this,MyApplication.getLoginBean().getMemberId(), msg)
                .observe(PayActivity.this, new Observer<Resource<ApiResponse<OrderInofBean>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<ApiResponse<OrderInofBean>> resource) {
                        if (resource == null || resource.getResource() == null
                                || resource.getResource().getData() == null || resource.getResource().getData().getOrder_info() == null) {
                            ToastUtils.showToast(PayActivity.this, "获取订单信息失败");
                            return;
                        }
                        // Copies each server-signed field into the PayReq unchanged; the WeChat
                        // client checks them against sign.
                        OrderInofBean.OrderInfoBean orderInofBean = resource.getResource().getData().getOrder_info();
                        PayReq request = new PayReq();
                        request.appId = orderInofBean.getAppid();
                        request.partnerId = orderInofBean.getPartnerid();
                        request.prepayId = orderInofBean.getPrepayid();
                        request.nonceStr = orderInofBean.getNoncestr();
                        request.timeStamp = orderInofBean.getTimestamp();
                        request.packageValue = orderInofBean.getPackageX();
                        request.sign = orderInofBean.getSign();
                        request.extData = "app data";
                        // The outcome is not returned here; this screen learns it only through an
                        // EB_PayResult reaching onEventMainThread.
                        MyApplication.wxApi.sendReq(request);
                        // Kept for queryPayResult, which the EB_PayResult handler calls.
                        orderNo = resource.getResource().getData().getOrder_no();
                    }
                });
    }


    /**
     * Asks the server about orderNo. When data comes back, it stores the new v_t in the login bean,
     * posts EB_UpdateUserInfo so the user info is reloaded, and closes the screen.
     */
    public final void queryPayResult() {
        // With no order created yet, there is nothing to check, and it returns silently.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        // The server's answer for this member's order is the source of the new v_t.
        PayRepository.getPayRule(PayActivity.this,MyApplication.getLoginBean().getMemberId(), orderNo)
                .observe(PayActivity.this, new Observer<Resource<ApiResponse<PayRulsetBean>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<ApiResponse<PayRulsetBean>> resource) {
                        // Missing data shows an error toast and leaves the screen open, so the
                        // user can try again.
                        if (resource.getResource() == null || resource.getResource().getData() == null) {
                            ToastUtils.showToast(PayActivity.this, "支付出错");
                            return;
                        }
                        LoginBean loginBean = MyApplication.getLoginBean();
                        // v_t arrives as a string and is parsed to a long; for example, "86400"
                        // becomes 86400L.
                        loginBean.setV_t(Long.parseLong(resource.getResource().getData().getV_t()));
                        // Written back through setLoginBean so the application's copy holds the
                        // new value.
                        MyApplication.setLoginBean(loginBean);
                        EventBus.getDefault().post(new EB_UpdateUserInfo(true));
                        ToastUtils.showToast(PayActivity.this, "支付成功！");
                        // Closes only after the event is posted and the toast is shown.
                        finish();
                    }
                });
    }


    /**
     * One handler serves three views, which are wired in PayActivity_ViewBinding with debouncing.
     */
    @OnClick({R.id.aliOption, R.id.wxOption, R.id.payButton})
    public void clickPay(View view) {
        switch (view.getId()) {
            case R.id.aliOption:   //ali
                // Choosing a method only updates payType and the icons; no request is sent until
                // the pay button is pressed.
                payType = 0;
                img_chooseAli.setSelected(true);
                img_chooseWx.setSelected(false);
                break;
            case R.id.wxOption:  //wx
                payType = 1;
                img_chooseAli.setSelected(false);
                img_chooseWx.setSelected(true);
                break;
            case R.id.payButton: //pay
                startPay();
                break;
            default:
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to, and posting to, a destroyed
        // activity.
        EventBus.getDefault().unregister(PayActivity.this);
    }


    /**
     * MAIN delivery lets the handler show toasts and observe LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult event) {
        // Code 0 goes to the server check; any other code shows the failure toast, and no order
        // query is made.
        if (event.code == 0) {
            queryPayResult();
        } else {
            ToastUtils.showToast(this, "支付失败");
        }
    }




    /**
     * The pay server's account (memberId, openId) comes first: this device signs in to it once.
     */
    public void loadData() {
        // An existing login bean goes straight to the price list.
        if (MyApplication.getLoginBean() != null) {
            loadPrices();
            return;
        }
        // Login with an empty argument; a failed or empty response returns silently and leaves the
        // grid unfilled.
        PayRepository.login(PayActivity.this, "")
                .observe(PayActivity.this, new Observer<Resource<ApiResponse<LoginBean>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<ApiResponse<LoginBean>> resource) {
                        if (resource == null || resource.getResource() == null || resource.getResource().getData() == null) {
                            return;
                        }
                        // Stored before loadPrices, because loadPrices reads memberId and openId
                        // from it.
                        MyApplication.setLoginBean(resource.getResource().getData());
                        loadPrices();
                    }
                });
    }
}
