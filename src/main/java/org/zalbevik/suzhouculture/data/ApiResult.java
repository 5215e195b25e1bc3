/*
 * Wraps a response as an integer status code, a message and an untyped payload. CODE_OK is 0,
 * CODE_PENDING is 1, and the other constants are negative failure codes. Callers read the payload
 * through getData with the class they expect.
 */
package org.zalbevik.suzhouculture.data;

public class ApiResult {
    public static final int CODE_OK = 0;
    public static final int CODE_PENDING = 1;
    public static final int CODE_ERROR_954 = -954;
    public static final int CODE_ERROR_955 = -955;
    public static final int CODE_ERROR_1003 = -1003;
    public static final int CODE_ERROR_1004 = -1004;
    public static final int CODE_ERROR_1007 = -1007;
    public static final int CODE_ERROR_1008 = -1008;
    public static final int CODE_ERROR_1011 = -1011;
    public static final int CODE_ERROR_1005 = -1005;
    public static final int CODE_ERROR_1012 = -1012;
    public static final int CODE_ERROR_1013 = -1013;
    public static final int CODE_FAILED = -1;
    public static final int CODE_ERROR_5 = -5;
    public static final int CODE_ERROR_33 = -33;

    public ApiResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Object data) {
        this.data = data;
    }


    public <T> T getData(Class<T> c) {
        // isInstance is false for a null payload, so a missing payload and a payload of another
        // type both give null. For example, getData(String.class) on an Integer payload returns
        // null instead of throwing ClassCastException.
        return c.isInstance(data) ? (T) data : null;
    }
}
