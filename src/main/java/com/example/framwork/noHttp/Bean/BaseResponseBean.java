package com.example.framwork.noHttp.Bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * The response envelope {code, msg, data}. The whole body is kept as well, for beans that hold
 * the envelope themselves.
 */
public class BaseResponseBean implements Serializable {
    public static final int SUCCESS = 200;
    private static final Gson GSON = new Gson();

    public int code;
    public String msg;
    private transient JsonElement data;
    private transient JsonElement body;

    public static BaseResponseBean parse(String text) {
        JsonObject object = JsonParser.parseString(text).getAsJsonObject();
        BaseResponseBean bean = new BaseResponseBean();
        bean.body = object;
        bean.code = object.has("code") ? object.get("code").getAsInt() : -1;
        bean.msg = object.has("msg") && !object.get("msg").isJsonNull() ? object.get("msg").getAsString() : "";
        bean.data = object.get("data");
        return bean;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /**
     * The data payload as T, or null when there is none.
     */
    public <T> T parseObject(Class<T> cls) {
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, cls);
    }

    /**
     * The data payload, a JSON array, as a list of T, or null when there is none.
     */
    public <T> List<T> parseList(Class<T> cls) {
        return data == null || data.isJsonNull() ? null
                : GSON.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * The whole body as T.
     */
    public <T> T parseBody(Class<T> cls) {
        return GSON.fromJson(body, cls);
    }
}
