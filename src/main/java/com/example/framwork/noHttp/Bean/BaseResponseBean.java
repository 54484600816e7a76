package com.example.framwork.noHttp.Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The response envelope {code, msg, data}. The whole body is kept as well, for beans that hold
 * the envelope themselves.
 */
public class BaseResponseBean implements Serializable {
    public static final int SUCCESS = 200;
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new ShadowedFields()).create();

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

    /**
     * A model may redeclare fields of its superclass (OrderGoodsInfo over GoodsInfo), which Gson's
     * own reflection refuses; for such a class each JSON value goes to the most derived field.
     * Other classes are left to Gson.
     */
    private static final class ShadowedFields implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Map<String, Field> fields = new LinkedHashMap<>();
            boolean shadowed = false;
            for (Class<?> c = type.getRawType(); c != null && c != Object.class && !c.getName().startsWith("java"); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    shadowed |= fields.containsKey(f.getName());
                    fields.putIfAbsent(f.getName(), f);
                }
            }
            if (!shadowed) return null;
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) {
                    throw new UnsupportedOperationException("responses are only read");
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    try {
                        @SuppressWarnings("unchecked")
                        T value = (T) type.getRawType().getDeclaredConstructor().newInstance();
                        in.beginObject();
                        while (in.hasNext()) {
                            Field f = fields.get(in.nextName());
                            if (f == null) {
                                in.skipValue();
                                continue;
                            }
                            f.setAccessible(true);
                            f.set(value, gson.getAdapter(TypeToken.get(f.getGenericType())).read(in));
                        }
                        in.endObject();
                        return value;
                    } catch (ReflectiveOperationException e) {
                        throw new IOException(e);
                    }
                }
            };
        }
    }
}
