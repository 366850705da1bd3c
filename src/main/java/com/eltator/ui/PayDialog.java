package com.eltator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.connect.TwPayType;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.eventbus.event.TwGetEventNotify;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 支付弹窗 (tag "twPayDialog", argument "TWPayParams"): the product and its price, a voucher when the
 * order carries some, and the pay method, Alipay (the Alipay app) or WeChat (the web pay page).
 * Pay asks the server for the order's pay page and opens it; from then on the order stands in the
 * local order table. When the web page is left, PayResultConfirmDialog asks whether the user paid
 * and the order is queried. The result goes to the game through the plugin result listener: 10
 * paid, 33 not paid or closed, 11 the query failed (the Alipay app's result is sent by
 * AlipayController). A paid order leaves the table; an unconfirmed one is handed to the retry
 * worker, which queries it again.
 */
public class PayDialog extends AbsDialogFragmentViewController<PayViewModel> implements View.OnClickListener {

    /**
     * The order of the dialog about to be shown: ControlCenter hands over the pay params only.
     */
    private static TWOrder nextOrder;

    private TWPayParams payParams;
    private TWOrder order;
    private View closeView;
    private View couponView;
    private TextView couponText;
    private TextView priceText;
    private RadioGroup payTypeGroup;
    private View payButton;
    /**
     * The server's bind-phone prompt for this pay; null when it asks for none.
     */
    private CheckBindPhoneBean.Data.DataTips bindPhoneTips;
    /**
     * The order is in the table: its pay page or the Alipay app was opened.
     */
    private boolean payStarted;
    /**
     * The web pay page is open; leaving it asks for the result.
     */
    private boolean waitingWebPay;
    /**
     * The order's result is given.
     */
    private boolean finished;

    public static void setOrder(TWOrder order) {
        nextOrder = order;
    }

    @Override
    protected PayViewModel provide() {
        return new PayViewModel(this);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payParams = (TWPayParams) getArguments().getSerializable("TWPayParams");
        order = nextOrder;
        nextOrder = null;
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        // Only the close icon ends the dialog, so that the game always gets a result.
        setCancelable(false);
        closeView = view.findViewById(id("eltator_iv_close"));
        priceText = (TextView) view.findViewById(id("eltator_tv_price"));
        couponView = view.findViewById(id("eltator_rl_coupon"));
        couponText = (TextView) view.findViewById(id("eltator_tv_coupon"));
        payTypeGroup = (RadioGroup) view.findViewById(id("eltator_rg_pay_type"));
        payButton = view.findViewById(id("eltator_btn_pay"));
        ((TextView) view.findViewById(id("eltator_tv_product_name"))).setText(payParams.getProductName());
        closeView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The method paid with last time is offered first.
        payTypeGroup.check(id(TwPayType.TYPE_PAY_WECHAT_WEB.equals(payParams.getLastPayMethod())
                ? "eltator_rb_wechat" : "eltator_rb_alipay"));
        if (order != null && order.getVoucher() != null && !order.getVoucher().isEmpty()) {
            couponView.setVisibility(View.VISIBLE);
            couponText.setText(order.getVoucher().size() + "张可用");
        }
        showPrice(0);
        checkBindPhone();
        showRealNameNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a pay page that closed itself (an external pay app was opened).
        if (waitingWebPay) {
            askPayResult();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            report(33, "pay cancel");
        } else if (v == couponView) {
            showCoupons();
        } else if (v == payButton) {
            pay();
        }
    }

    private void pay() {
        // A forced bind (cl_label 1) allows no pay before the phone is bound.
        if (bindPhoneTips != null && bindPhoneTips.getClLabel() == 1 && !TwConnectSDK.getInstance().isBindPhone()) {
            showBindPhoneTips();
            return;
        }
        String payType = payTypeGroup.getCheckedRadioButtonId() == id("eltator_rb_wechat")
                ? TwPayType.TYPE_PAY_WECHAT_WEB : TwPayType.TYPE_PAY_ALIPAY;
        payParams.setPaymentChannel(payType);
        TwUser user = TWSDK.getInstance().getUser();
        viewModel.requestWapPay(String.valueOf(user.getUserID()), user.getUsername(), payType, payParams);
    }

    /**
     * The server's pay page for the order: the Alipay app pays the order string it carries, the
     * other methods open it in the web pay page.
     */
    public void showWapPay(String payType, RechargeWebJavaBean bean) {
        String url = bean.getData() == null ? null : bean.getData().getPayUrl();
        if (TextUtils.isEmpty(url)) {
            showPayError(-1, "未获取到支付信息", bean.getRequestId());
            return;
        }
        if (!payStarted) {
            payStarted = true;
            Order row = new Order();
            row.setOrderId(payParams.getOrderID());
            row.setPayParams(JsonUtils.toJson(payParams));
            row.setIsReportFail(0);
            OrderDbUtils.getDefault().saveOrderInfo(getActivity(), row);
            LogReportUtils.getDefault().onOrderReport(payParams);
        }
        if (TwPayType.TYPE_PAY_ALIPAY.equals(payType)) {
            new AlipayController(getActivity()).payWithAlipay(url);
        } else {
            waitingWebPay = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("pay_url", url);
            intent.putExtra("bg", payType);
            startActivity(intent);
        }
    }

    /**
     * The pay page could not be had: the dialog stays, to try again or close.
     */
    public void showPayError(int code, String msg, String requestId) {
        LogReportUtils.getDefault().doPayErrorReport("获取支付信息失败", "", msg);
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(),
                "获取支付信息失败，请稍后重试\n错误码：" + code + "\n" + msg, requestId);
    }

    public void showQuerySuccess(QueryOrderResultBean bean) {
        LogReportUtils.getDefault().onPayReport(payParams, payParams.getPaymentChannel(), true);
        report(10, "pay success");
    }

    /**
     * -1 is the server's "not paid"; any other code is a query that failed.
     */
    public void showQueryError(int code, String msg, String orderNo, String requestId) {
        ToastUtils.toastShow(getActivity(), msg);
        if (code == -1) {
            report(33, "pay cancel");
        } else {
            report(11, "pay fail");
        }
    }

    /**
     * The result of the Alipay app, already sent to the game by AlipayController.
     */
    public void onEventMainThread(PayResultEvent event) {
        if (!finished) {
            endOrder(event.getCode() == 10);
        }
    }

    /**
     * The web pay page was left with the back key.
     */
    public void onEventMainThread(TwGetEventNotify event) {
        if ("close".equals(event.getEvent()) && waitingWebPay) {
            askPayResult();
        }
    }

    private void askPayResult() {
        waitingWebPay = false;
        PayResultConfirmDialog confirmDialog = new PayResultConfirmDialog();
        confirmDialog.setResultListener(new PayResultConfirmDialog.PayResultListener() {
            @Override
            public void onConfirm() {
                viewModel.queryOrder(payParams.getOrderID(), true);
            }
        });
        confirmDialog.show(getActivity(), "PayResultConfirmDialog");
    }

    private void report(int code, String msg) {
        if (finished) {
            return;
        }
        SDKPlugin.getInstance().getPluginResultListener().onResult(code, msg);
        endOrder(code == 10);
    }

    /**
     * A paid order leaves the table; one still unconfirmed is queried again by the retry worker.
     */
    private void endOrder(boolean paid) {
        finished = true;
        if (payStarted) {
            PluginResultListener listener = SDKPlugin.getInstance().getPluginResultListener();
            if (paid) {
                listener.deleteDatabaseOrder(payParams);
            } else {
                listener.checkOrderResult(payParams.getOrderID().hashCode(), JsonUtils.toJson(payParams));
            }
        }
        dismiss();
    }

    private void showCoupons() {
        CouponDialogFragment coupons = new CouponDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(CouponDialogFragment.VOUCHER_KEY, new ArrayList<>(order.getVoucher()));
        coupons.setArguments(args);
        coupons.setListener(new CouponDialogFragment.CouponSelectListener() {
            @Override
            public void onCouponSelected(String code, float money) {
                for (TWOrder.VoucherBean voucher : order.getVoucher()) {
                    voucher.setChecked(code.equals(voucher.getCode()));
                }
                payParams.setVoucherCode(code);
                couponText.setText("-" + yuan(money));
                showPrice(money);
            }

            @Override
            public void onCouponCleared() {
                for (TWOrder.VoucherBean voucher : order.getVoucher()) {
                    voucher.setChecked(false);
                }
                payParams.setVoucherCode("");
                couponText.setText(order.getVoucher().size() + "张可用");
                showPrice(0);
            }
        });
        coupons.show(getActivity(), "CouponDialogFragment");
    }

    private void showPrice(float discount) {
        priceText.setText(yuan(Math.max(0, payParams.getPrice() - discount)));
    }

    private static String yuan(float amount) {
        return "¥" + new DecimalFormat("0.##").format(amount);
    }

    /**
     * Asks the server whether this pay wants a bound phone; its prompt is shown as it comes.
     */
    private void checkBindPhone() {
        BusinessRepository.provide().checkRequestBindPhone(String.valueOf(payParams.getPrice()), payParams.getOrderID(),
                new Contract.GetBindPhoneCallBack() {
                    @Override
                    public void onBindPhoneData(CheckBindPhoneBean bean) {
                        if (isDestroyed() || bean.getData() == null || bean.getData().getDataTips() == null) {
                            return;
                        }
                        bindPhoneTips = bean.getData().getDataTips();
                        showBindPhoneTips();
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg, String requestId) {
                        // No prompt: the pay goes on.
                    }
                });
    }

    private void showBindPhoneTips() {
        BindPhoneTipsDialog tipsDialog = new BindPhoneTipsDialog();
        Bundle args = new Bundle();
        args.putSerializable(BindPhoneTipsDialog.CHECK_BIND_PHONE_KEY, bindPhoneTips);
        tipsDialog.setArguments(args);
        tipsDialog.show(getActivity(), "BindPhoneTipsDialog");
    }

    /**
     * The first pay after a login of an account without real name tells that a pay needs one.
     */
    private void showRealNameNotice() {
        if (AuthenticationNoticeDialog.sTipsPayFlag && TwConnectSDK.getInstance().getAuthenticationBean().getCode() != 1) {
            AuthenticationNoticeDialog.sTipsPayFlag = false;
            AuthenticationNoticeDialog notice = new AuthenticationNoticeDialog();
            notice.setTipsPay(true);
            notice.show(getActivity(), "AuthenticationNoticeDialog");
        }
    }

    private int id(String name) {
        return TwUtils.addRInfo(getActivity(), "id", name);
    }
}
