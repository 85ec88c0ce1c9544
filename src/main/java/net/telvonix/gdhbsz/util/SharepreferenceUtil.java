/*
 * Stores whole objects in a private preferences file named by the caller. saveObject
 * Java-serializes an object and keeps it as Base64 text under a key, and getObject reverses both
 * steps.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 以序列化对象保存到SharedPreferences
 */
public class SharepreferenceUtil {

    private SharedPreferences sp;

    public SharepreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        // commit writes synchronously and removes every key in this file.
        sp.edit().clear().commit();
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void saveObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object and everything it references must be Serializable; otherwise nothing is
            // stored and the error is only logged.
            out.writeObject(object);
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            // A missing key gives null without reaching the decoder.
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Text that is not valid Base64 or not a serialized stream, or a stored class
            // incompatible with the current one, also gives null.
            return null;
        }
    }
}
