/*
 * Contract shared by the repository and its cloud source: fetch payment information asynchronously
 * and report the entity or the exception through the callback.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetPayResult;

public interface PayDataSource {

    void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback callback);

    interface GetPayInfoCallback{
        void onResultOk(PayInfoEntity entity);
        void onError(Exception e);
    }
}
