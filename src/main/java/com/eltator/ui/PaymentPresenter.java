/*
 * Holds callbacks that turn payment repository results into calls on the current view. Each
 * callback does work only when isActive() is true. It hides the loading indicator through the view
 * cast to AbsDialogFragmentViewController, then forwards the outcome to the same view cast to
 * HomeMenuConfig. The static fields are shared by all instances.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

public class PaymentPresenter {
    /**
     * Static, so every instance in the process reads and writes the same value; it starts empty.
     */
    public static String lastPayType = "";
    public static float displayScale = 0;


    /**
     * 支付信息回调
     */
    public class PayInfoCallback implements Contract.GetPayCallBack {
        /**
         * Passed back to onPayInfoLoaded so the view knows which pay type the result is for.
         */
        private final String payType;

        /**
         * 构造器
         *
         * @param payType   支付类型
         */
        public PayInfoCallback(final String payType) {
            this.payType = payType;
        }

        @Override
        public void onDataNotAvailable(int errorCode, String error, String requestId) {
            if (isActive()) {
                //隐藏加载动画
                ((AbsDialogFragmentViewController) mView.get()).setLoadingIndicator(false);
                //通知获取支付信息失败
                ((HomeMenuConfig) mView.get()).onPayError(errorCode, error, requestId);
            }
        }

        @Override
        public void onPayInfoResult(RechargeWebJavaBean rechargeWebJavaBean) {
            if (isActive()) {
                //隐藏加载动画
                ((AbsDialogFragmentViewController) mView.get()).setLoadingIndicator(false);
                //通知UI显示支付信息
                ((HomeMenuConfig) mView.get()).onPayInfoLoaded(payType, rechargeWebJavaBean);
            }
        }
    }

    /**
     * 订单查询结果回调
     */
    public class OrderQueryCallback implements Contract.QueryCallback {
        /**
         * When false, the indicator is left alone in both outcomes, which suits queries made
         * without showing it.
         */
        private final boolean isShowLoading;
        private final String orderId;

        /**
         * 构造器
         *
         * @param isShowLoading 查询时是否显示加载界面
         * @param orderId 订单ID
         */
        public OrderQueryCallback(final boolean isShowLoading, final String orderId) {
            this.isShowLoading = isShowLoading;
            this.orderId = orderId;
        }

        @Override
        public void onDataNotAvailable(int errorCode, String error, String requestId) {
            if (isActive()) {
                //隐藏加载动画
                if (isShowLoading) {
                    ((AbsDialogFragmentViewController) mView.get()).setLoadingIndicator(false);
                }
                //通知订单查询失败
                ((HomeMenuConfig) mView.get()).onQueryError(errorCode, error, orderId, requestId);
            }
        }

        @Override
        public void onResultLoaded(QueryOrderResultBean body) {
            if (isActive()) {
                //隐藏加载动画
                if (isShowLoading) {
                    ((AbsDialogFragmentViewController) mView.get()).setLoadingIndicator(false);
                }
                // Only a non-null data part that reports success counts as paid. Anything else,
                // including missing data, is passed on as error -1 "尚未支付" with the response's
                // request id.
                if (body.getData() != null && body.getData().isSuccess()) {
                    //通知订单查询成功
                    ((HomeMenuConfig) mView.get()).onQuerySuccess(body);
                    // Stops here so a successful query is not also reported as an error.
                    return;
                }
                //尚未支付
                ((HomeMenuConfig) mView.get()).onQueryError(-1, "尚未支付" , orderId, body.getRequestId());
            }
        }
    }

}
