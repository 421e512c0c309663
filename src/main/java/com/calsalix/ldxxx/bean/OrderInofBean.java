/*
 * Holds a WeChat order from the server: the order number plus a nested object with every field a
 * payment request needs. Gson fills both levels from the reply's JSON.
 */
package com.calsalix.ldxxx.bean;

import com.google.gson.annotations.SerializedName;

public class OrderInofBean {
    public OrderInfoBean order_info;
    public String order_no;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    /**
     * The fields of a WeChat PayReq.
     */
    public static class OrderInfoBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * "package" is a Java keyword and can't be a field name, so Gson maps the JSON key
         * "package" onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
