/*
 * Generic envelope holding an integer code, a message and a typed data payload; isSuccess treats
 * only code 0 as success, and toString prints all three fields.
 */
package com.calsalix.ldxxx.net;

public class ApiResponse<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +

                '}';
    }
}
