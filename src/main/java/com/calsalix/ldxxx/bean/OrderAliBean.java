/*
 * An Alipay order from the server: the signed string to pay with, plus the order number used to
 * track the order.
 */
package com.calsalix.ldxxx.bean;

public class OrderAliBean {
    /**
     * The signed order string handed to the Alipay SDK.
     */
    public String order_info;
    public String order_no;

    public String getOrder_info() {
        return order_info;
    }

    public String getOrder_no() {
        return order_no;
    }
}
