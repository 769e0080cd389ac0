/*
 * Sends the order-pay request. It takes the base API registered as pay_baseApi, adds the five
 * order fields to its common parameter map, builds the full URL from the relative path and posts
 * asynchronously. The network callback's exception or data payload is then routed to the caller's
 * callback.
 */
package com.alvobex.payment.cashier.data.net;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetPayResult;
import com.alvobex.payment.net.callback.ZgxtCallback;
import com.alvobex.payment.net.model.BaseModel;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;

public class RestApiImpl implements RestApi {

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, final GetPayInfoCallback callback) {
        try {
            IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("pay_baseApi");
            Map<String, String> params1 = baseApi.getCommonParamsMap();
            params1.put("order_no", params.order_no);
            params1.put("channel", params.channel);
            params1.put("scene", params.scene);
            params1.put("app_id", params.app_id);
            params1.put("third_order_no", params.third_order_no);
            String url = baseApi.buildUrl(URL_CREATE_ORDER_PAY);
            // enqueue returns at once; one of the two handlers below runs later with the outcome.
            NetHelper.getInstance().doPost().params(params1).url(url).buildEvent().enqueue(new ZgxtCallback<PayInfoEntity>() {
                @Override
                public void handleException(Exception ex) {
                    callback.onError(ex);

                }
                @Override
                public void handleSuccess(BaseModel<PayInfoEntity> result) {
                    // Only the data payload of the response is passed on, not the wrapping
                    // BaseModel.
                    callback.onResultOk(result.getData());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
