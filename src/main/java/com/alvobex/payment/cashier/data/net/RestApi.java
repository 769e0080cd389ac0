/*
 * Declares the asynchronous request for payment information, with a relative endpoint path and a
 * callback that receives either the parsed entity or the exception.
 */
package com.alvobex.payment.cashier.data.net;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetPayResult;

public interface RestApi {
    String URL_CREATE_ORDER_PAY = "middleplat/order/pay";

    /**
     * 获取支付信息
     */
    void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback callback);


    interface GetPayInfoCallback{
        void onResultOk(PayInfoEntity entity);
        void onError(Exception e);
    }

}
