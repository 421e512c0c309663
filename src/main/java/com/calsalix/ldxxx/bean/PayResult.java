/*
 * Wraps the map the Alipay SDK returns after a payment attempt.
 */
package com.calsalix.ldxxx.bean;

import java.util.Map;

/**
 * The Alipay SDK's result map; resultStatus "9000" is a paid order.
 */
public class PayResult {
    public String resultStatus;
    public String result;

    /**
     * Copies the two keys out of the map; a missing key leaves that field null, and a null map
     * throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
