/*
 * Stands in for MMKV (com.tencent:mmkv), the key-value store the app keeps its cross-process
 * settings in (app.storage.InterProcessStore, opened in App.onCreate). The real library's native
 * part (libmmkv.so) is built for Android devices, not for this JVM, so it cannot load here.
 *
 * Only the members the app calls, with the real names and behaviour: one store per id, kept in a
 * file <filesDir>/mmkv/<id> (java.util.Properties, each value prefixed with its type), loaded
 * once and rewritten on every change; all access is synchronized. Parcelables are stored as their
 * marshalled Parcel bytes and read back through the class's CREATOR, as MMKV does.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir = null;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String mmapID;
    private final Properties values = new Properties();
    private File file;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
        load(rootDir);
    }

    /**
     * Sets the root directory to <filesDir>/mmkv and returns it. A call with another root (a new
     * process, or a new Robolectric application) makes the open stores read from the new root.
     */
    public static String initialize(Context context) {
        String root = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        synchronized (MMKV.class) {
            if (!root.equals(rootDir)) {
                rootDir = root;
                for (MMKV kv : instances.values()) {
                    kv.load(root);
                }
            }
        }
        return root;
    }

    /**
     * The mode argument is ignored: one store object per id serves this JVM, and nothing locks or
     * syncs the file for other processes, unlike MMKV, whose MULTI_PROCESS_MODE keeps a store
     * shared between processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (MMKV.class) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(mmapID);
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    private synchronized void load(String root) {
        values.clear();
        file = new File(root, mmapID);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    private void save() {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        File tmp = new File(dir, mmapID + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, "MMKV " + mmapID);
        } catch (IOException e) {
            // A failed write or rename throws here and so out of every encode, where MMKV's encode
            // reports failure by returning false.
            throw new IllegalStateException("MMKV: cannot write " + tmp, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("MMKV: cannot replace " + file);
        }
    }

    private synchronized boolean put(String key, String typed) {
        values.setProperty(key, typed);
        save();
        return true;
    }

    /** The stored text after its one-letter type prefix, or null when the key is missing. */
    private synchronized String raw(String key) {
        String v = values.getProperty(key);
        return v == null || v.length() < 2 ? null : v.substring(2);
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b:" + value);
    }

    public boolean encode(String key, int value) {
        return put(key, "i:" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l:" + value);
    }

    /** A null value removes the key, as MMKV does. */
    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, "s:" + value);
    }

    private boolean encodeBytes(String key, byte[] value) {
        return put(key, "y:" + Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        Parcel source = Parcel.obtain();
        try {
            value.writeToParcel(source, value.describeContents());
            return encodeBytes(key, source.marshall());
        } finally {
            source.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = raw(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = raw(key);
        try {
            return v == null ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        String v = raw(key);
        try {
            return v == null ? defaultValue : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String v = raw(key);
        return v == null ? defaultValue : v;
    }

    private byte[] decodeBytes(String key) {
        String v = raw(key);
        return v == null ? null : Base64.decode(v, Base64.NO_WRAP);
    }

    /** Null when the key is missing. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null) {
            return null;
        }
        Parcel source = Parcel.obtain();
        try {
            source.unmarshall(bytes, 0, bytes.length);
            source.setDataPosition(0);
            Parcelable.Creator<T> creator =
                    (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(source);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(tClass + " has no Parcelable.Creator CREATOR", e);
        } finally {
            source.recycle();
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    private synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }
}
