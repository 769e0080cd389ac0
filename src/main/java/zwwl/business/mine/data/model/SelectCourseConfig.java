/*
 * Holds course-selection settings parsed by fastjson, with each field bound through @JSONField to
 * the JSON key of the same name. Two int fields act as flags and five strings hold page addresses
 * for courses, orders, the shopping cart, coupons and class times. The class only stores these
 * values and leaves their meaning to callers. Keys missing from the JSON leave the Java defaults:
 * 0 for the ints and null for the strings.
 */
package zwwl.business.mine.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SelectCourseConfig
        implements Serializable {


    /**
     * Nothing here checks the value, so any int the server sends is kept as it is.
     */
    @JSONField(name = "show_class_times")
    private int show_class_times; // 是否展示课表
    @JSONField(name = "show")
    private int show;
    @JSONField(name = "course_url")
    private String course_url;
    @JSONField(name = "order_url")
    private String order_url;
    @JSONField(name = "shopping_cart_url")
    private String shopping_cart_url;
    @JSONField(name = "coupon_url")
    private String coupon_url;
    @JSONField(name = "class_times_url")
    private String class_times_url;



    public int getShow_class_times() {
        return show_class_times;
    }

    public void setShow_class_times(int show_class_times) {
        this.show_class_times = show_class_times;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getShopping_cart_url() {
        return shopping_cart_url;
    }

    public void setShopping_cart_url(String shopping_cart_url) {
        this.shopping_cart_url = shopping_cart_url;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getClass_times_url() {
        return class_times_url;
    }

    public void setClass_times_url(String class_times_url) {
        this.class_times_url = class_times_url;
    }
}
