/*
 * Use case that requests payment information for one order. executeUseCase passes the request
 * parameters to the repository and turns its callback into the use case callback. A result entity
 * is wrapped in a ResponseValue for onSuccess, and an exception goes to onError unchanged.
 * RequestValues carries the order fields that RestApiImpl later copies into the request parameters
 * under the same names, and ResponseValue carries the returned entity.
 */
package com.alvobex.payment.cashier.domain;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.repository.PayDataSource;
import com.alvobex.payment.cashier.data.repository.PayRepostory;

import component.struct.usecase.UseCase;

public class GetPayResult extends UseCase<GetPayResult.RequestValues, GetPayResult.ResponseValue> {
    private PayRepostory payRepostory;

    public GetPayResult(PayRepostory payRepostory) {
        this.payRepostory = payRepostory;
    }

    @Override
    protected void executeUseCase(GetPayResult.RequestValues values) {
        payRepostory.getPayInfo(values.params, new PayDataSource.GetPayInfoCallback() {
            @Override
            public void onResultOk(PayInfoEntity entity) {
                // A null entity is still wrapped and reported as success; the presenter checks for
                // it.
                ResponseValue responseValue = new ResponseValue(entity);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class RequestValues implements UseCase.UseCaseRequestValues {
        public Params params;

        public RequestValues(Params params) {
            this.params = params;
        }

        public static class Params {
            /**
             * 订单号
             */
            public String order_no;
            /**
             * 支付方式
             */
            public String channel;
            /**
             * 支付场景
             */
            public String scene;
            /**
             * 应用 appid
             */
            public String app_id;

            /**
             * Sent as third_order_no alongside the other order fields.
             */
            public String third_order_no;
        }


    }

    public static final class ResponseValue implements UseCase.UseCaseResponseValue {
        public PayInfoEntity result;

        public ResponseValue(PayInfoEntity result) {
            this.result = result;
        }
    }

}
