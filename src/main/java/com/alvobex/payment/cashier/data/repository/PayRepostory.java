/*
 * Repository that forwards each payment-info request unchanged to the data source given to its
 * constructor, so callers depend on PayDataSource rather than on a concrete source.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.domain.GetPayResult;

public class PayRepostory implements PayDataSource {
    private PayDataSource payDataSource = null;

    public PayRepostory(PayDataSource payDataSource) {
        this.payDataSource = payDataSource;
    }

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback callback) {
        payDataSource.getPayInfo(params,callback);
    }

}
