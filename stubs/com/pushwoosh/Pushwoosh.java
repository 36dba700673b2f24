package com.pushwoosh;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served
 * com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members. The push service can't be
 * reached, so the stand-in keeps on the device what the service would keep for it: a hardware
 * id, the push token of a registration and the device's tags. setTags sets the given tags and
 * keeps the others, as the service does. Results reach their callbacks on the main thread, after
 * the call has returned.
 */
public class Pushwoosh {

    private static final String PREFERENCES = "pushwoosh";
    private static final String HWID_KEY = "hwid";
    private static final String TOKEN_KEY = "push_token";
    private static final String TAGS_KEY = "tags";

    private static Pushwoosh instance;

    private final Application application;
    private final SharedPreferences store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Pushwoosh(Application context) {
        this.application = context;
        this.store = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The real client starts with the application (through its init provider); the stand-in
     * takes the running application.
     */
    public static synchronized Pushwoosh getInstance() {
        Application application = currentApplication();
        // One client per running application (a test host starts a new one for each test).
        if (instance == null || instance.application != application) {
            instance = new Pushwoosh(application);
        }
        return instance;
    }

    @SuppressLint("PrivateApi")
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /**
     * The id of this device with the push service, made once.
     */
    public synchronized String getHwid() {
        String hwid = store.getString(HWID_KEY, null);
        if (hwid == null) {
            hwid = UUID.randomUUID().toString();
            store.edit().putString(HWID_KEY, hwid).apply();
        }
        return hwid;
    }

    /**
     * The token of the push registration; null while the device is not registered.
     */
    public String getPushToken() {
        return store.getString(TOKEN_KEY, null);
    }

    public void registerForPushNotifications(Callback<String, PushwooshException> callback) {
        register(callback);
    }

    public void registerForPushNotificationsWithoutPermission(Callback<String, PushwooshException> callback) {
        register(callback);
    }

    private void register(Callback<String, PushwooshException> callback) {
        String token;
        synchronized (this) {
            token = getPushToken();
            if (token == null) {
                token = getHwid() + ":" + UUID.randomUUID();
                store.edit().putString(TOKEN_KEY, token).apply();
            }
        }
        deliver(callback, Result.fromData(token));
    }

    public void setTags(TagsBundle tags, Callback<Void, PushwooshException> callback) {
        Result<Void, PushwooshException> result;
        synchronized (this) {
            try {
                JSONObject stored = readTags();
                JSONObject given = tags.toJson();
                for (java.util.Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    stored.put(key, given.get(key));
                }
                store.edit().putString(TAGS_KEY, stored.toString()).apply();
                result = Result.fromData(null);
            } catch (JSONException e) {
                result = Result.fromException(new PushwooshException("setTags failed", e));
            }
        }
        deliver(callback, result);
    }

    public void getTags(Callback<TagsBundle, GetTagsException> callback) {
        Result<TagsBundle, GetTagsException> result;
        synchronized (this) {
            try {
                result = Result.fromData(TagsBundle.fromJson(readTags()));
            } catch (JSONException e) {
                result = Result.fromException(new GetTagsException("getTags failed", e));
            }
        }
        deliver(callback, result);
    }

    private JSONObject readTags() throws JSONException {
        return new JSONObject(store.getString(TAGS_KEY, "{}"));
    }

    private <T, E extends Exception> void deliver(Callback<T, E> callback, Result<T, E> result) {
        if (callback != null) {
            mainHandler.post(() -> callback.process(result));
        }
    }
}
