/*
 * Carries the payment data for one order, delivered as the data payload of a BaseModel response;
 * the presenter keeps order_num as the payment order number and passes order_info to the payment
 * call.
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class PayInfoEntity extends BaseModel<PayInfoEntity> {

    /**
     * 支付信息
     */
    private String order_info;

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }
    /**
     * 支付渠道
     */
    private String ch_id;
    /**
     * 订单号
     */
    private String order_num;

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

}
