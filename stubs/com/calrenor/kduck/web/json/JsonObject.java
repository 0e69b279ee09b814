/*
 * Stand-in for the kduck framework's JsonObject: the response body, with a code (0 success, -1
 * failure), a message and the data.
 */
package com.calrenor.kduck.web.json;

public class JsonObject {

    public static final JsonObject SUCCESS = new JsonObject();
    public static final JsonObject FAIL = new JsonObject(null, -1, "操作失败");

    private final int code;
    private final String message;
    private final Object data;

    public JsonObject() {
        this(null);
    }

    public JsonObject(Object data) {
        this(data, 0, "成功");
    }

    public JsonObject(Object data, int code, String message) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
