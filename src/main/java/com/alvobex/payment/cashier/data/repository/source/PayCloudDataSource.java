/*
 * Remote data source that fetches payment information through RestApi. RestApi and PayDataSource
 * each declare their own callback interface, so it wraps the caller's callback in a RestApi
 * callback that relays the entity or exception unchanged.
 */
package com.alvobex.payment.cashier.data.repository.source;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.net.RestApi;
import com.alvobex.payment.cashier.data.repository.PayDataSource;
import com.alvobex.payment.cashier.domain.GetPayResult;

public class PayCloudDataSource implements PayDataSource {
    private final RestApi restApi;

    public PayCloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, final GetPayInfoCallback callback) {
        // The caller's callback is captured by this anonymous class, which is why the parameter is
        // declared final.
        restApi.getPayInfo(params, new RestApi.GetPayInfoCallback() {
            @Override
            public void onResultOk(PayInfoEntity entity) {
                callback.onResultOk(entity);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

}
