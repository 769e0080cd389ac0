// Part of the backend stand-in (see BackendServer): the billing service on the finance host
// (finance_host_address = <base>/finance/). POST middleplat/order/pay takes an order number with its
// app id and third-party order number, checks them against the orders seeded in stubdata/finance.json,
// and answers the pay SDK's order info for the channel asked (1 Alipay: a signed order string,
// 2 WeChat: the PayReq fields as JSON) with a new payment number. It is a billing stand-in: it never
// learns of a payment, so every order stays unpaid (a paid one is refused).
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class PayApi {

    private final JSONObject data = JSON.parseObject(new String(BackendServer.resource("finance.json"), StandardCharsets.UTF_8));
    private int payments;

    private PayApi() {
    }

    static void register(BackendServer server) {
        PayApi api = new PayApi();
        server.route("finance/middleplat/order/pay", api::orderPay);
    }

    private synchronized BackendServer.Response orderPay(BackendServer.Request r) {
        if (!"POST".equals(r.method)) {
            return BackendServer.fail(405, "请求方式错误");
        }
        JSONObject order = find(r.param("order_no"));
        if (order == null) {
            return BackendServer.fail(10001, "订单不存在");
        }
        if (!order.getString("app_id").equals(r.param("app_id"))
                || !order.getString("third_order_no").equals(r.param("third_order_no"))) {
            return BackendServer.fail(10002, "订单信息不符");
        }
        if ("paid".equals(order.getString("status"))) {
            return BackendServer.fail(10003, "订单已支付，请勿重复支付");
        }
        String channel = r.param("channel");
        String payNo = "P" + order.getString("order_no") + String.format("%03d", ++payments);
        String info;
        if ("1".equals(channel)) {
            info = aliOrder(order, payNo);
        } else if ("2".equals(channel)) {
            info = wxOrder(payNo);
        } else {
            return BackendServer.fail(10004, "不支持的支付方式");
        }
        order.put("status", "paying");
        order.put("pay_no", payNo);
        order.put("channel", channel);
        JSONObject answer = new JSONObject();
        answer.put("order_info", info);
        answer.put("ch_id", channel);
        answer.put("order_num", payNo);
        return BackendServer.ok(answer);
    }

    private JSONObject find(String orderNo) {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            if (orders.getJSONObject(i).getString("order_no").equals(orderNo)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** Alipay's app-pay order string: the sorted fields, then their digest as the sign. */
    private String aliOrder(JSONObject order, String payNo) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", payNo);
        biz.put("total_amount", order.getString("order_price"));
        biz.put("subject", order.getString("product_name"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + data.getString("ali_app_id") + "&biz_content=" + biz.toJSONString()
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + System.currentTimeMillis() / 1000 + "&version=1.0";
        return content + "&sign=" + digest(content);
    }

    /** WeChat's PayReq fields for a new prepay id. */
    private String wxOrder(String payNo) {
        JSONObject wx = data.getJSONObject("wx_app");
        JSONObject req = new JSONObject(true);
        req.put("appid", wx.getString("appid"));
        req.put("partnerid", wx.getString("partnerid"));
        req.put("prepayid", "wx" + digest(payNo).substring(0, 28));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("sign", digest(req.toJSONString()).toUpperCase());
        return req.toJSONString();
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
