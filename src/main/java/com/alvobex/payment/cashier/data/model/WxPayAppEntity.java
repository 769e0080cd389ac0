package com.alvobex.payment.cashier.data.model;

/**
 * WeChat's app-pay parameters, parsed with fastjson from the order_info of the order-pay answer
 * (keys appid, partnerid, prepayid, package, noncestr, timestamp, sign) and copied into a PayReq.
 */
public class WxPayAppEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageValue.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "package")
    public String getPackageValue() {
        return packageValue;
    }

    @com.alibaba.fastjson.annotation.JSONField(name = "package", alternateNames = {"packageValue"})
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
