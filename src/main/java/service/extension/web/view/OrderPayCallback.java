/*
 * Declares the view callback that the order bridge hands the five order fields to for payment.
 */
package service.extension.web.view;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface OrderPayCallback extends BasisView,WebFlow {
    void orderPay(String orderNo,String thirdOrderNo,String appId, String productName, String orderPrice);
}
