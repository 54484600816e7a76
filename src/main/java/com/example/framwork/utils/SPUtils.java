/*
 * Wraps one private SharedPreferences file behind a stateless singleton: each call looks up the
 * file through the Context it is given, so no Context is kept between calls. put and get store
 * simple values under their own preference type, picked from the value on write and from the
 * default on read. saveObject and readObject handle Serializable objects as Base64 text, and their
 * failures are only logged.
 */
package com.example.framwork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key-value storage in one SharedPreferences file. Objects are stored Java-serialised in Base64.
 */
public class SPUtils {
    /**
     * Every method of this class reads and writes only this file name, so keys from all callers
     * share one namespace.
     */
    private static final String FILE = "framwork_sp";
    /**
     * Created eagerly and holds no fields, so any thread may use it at once.
     */
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Stores the value under its own type: String, Integer, Boolean, Float or Long.
     */
    public void put(Context context, String key, Object value) {
        // The instanceof chain picks the editor method; anything that is not Boolean, Integer,
        // Long or Float goes through String.valueOf. A Double 3.5 is stored as the text "3.5", and
        // a null value as the text "null", so both must be read back with a String default.
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after put already sees the value.
        editor.apply();
    }

    /**
     * Reads the value with the type of the default.
     */
    public Object get(Context context, String key, Object defaultObject) {
        // The type comes only from the default, so reading a key stored under another type throws
        // ClassCastException from SharedPreferences; a null default falls through to getString and
        // yields null when the key is absent.
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object and everything it references must be Serializable, or writeObject throws
            // and the catch leaves the key unchanged.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // close flushes the buffered stream; without it toByteArray could miss the tail of the
            // data.
            out.close();
            // Base64.DEFAULT inserts line breaks, and readObject decodes with the same flag.
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            DLog.d("SPUtils", "saveObject " + key + ": " + e);
        }
    }

    /**
     * The stored object, or null when there is none or it can no longer be read.
     */
    public Object readObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // A stored class whose serial form no longer matches fails here and, through the
            // catch, yields null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            DLog.d("SPUtils", "readObject " + key + ": " + e);
            return null;
        }
    }
}
