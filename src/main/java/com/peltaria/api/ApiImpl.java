/*
 * Sends backend calls over HTTP and hands each answer back. Calls are built either by name or from
 * a BasicRequest's public fields, then filled in through the chained setters. post freezes the
 * body on the calling thread, sends it on a shared pool thread, turns the answer's data into the
 * requested class, and passes the result to the main thread. deliver then clears the session and
 * starts login when a login-only call is refused, before it invokes the callback. Globals must
 * hold the Application before any call, because the URL is read from its resources.
 */
package com.peltaria.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.login.ILogin;
import com.peltaria.request.BasicRequest;
import com.peltaria.response.Response;
import com.yhbx.basecompat.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a call as JSON {apiName, apiVersion, session, params} to the API URL setting and hands
 * the answer {success, data, errorCode, errorMessage} to the callback on the main thread.
 */
public class ApiImpl implements Api {

    /**
     * The error code with which the backend refuses a login-only call without a valid session.
     */
    public static final String CODE_NEED_LOGIN = "NEED_LOGIN";
    /**
     * Set locally, never by the server: any exception while sending or parsing (timeout, non-200
     * status, bad JSON) is reported under this code.
     */
    public static final String CODE_NETWORK = "NETWORK_ERROR";

    /**
     * A cached pool reuses idle threads, so several posts can be in flight at once and their
     * callbacks may arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String apiName;
    /**
     * Stays "1.0" unless create(BasicRequest) finds a non-empty version or setAPIVersion replaces
     * it.
     */
    private String apiVersion = "1.0";
    private boolean needLogin;
    /**
     * Insertion order is kept, so params are serialized in the order they were added; adding a key
     * twice keeps its first position but the last value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    private ApiImpl(String apiName) {
        this.apiName = apiName;
    }

    public static Api create(String apiName) {
        return new ApiImpl(apiName);
    }

    /**
     * The request's own public fields, those below BasicRequest, become the params.
     */
    public static Api create(BasicRequest request) {
        ApiImpl api = new ApiImpl(request.apiName);
        // A null or empty version on the request keeps the default.
        if (!TextUtils.isEmpty(request.apiVersion)) {
            api.apiVersion = request.apiVersion;
        }
        api.needLogin = request.NEED_LOGIN;
        // Walks from the runtime class up to, but not including, BasicRequest, so BasicRequest's
        // own fields (apiName, version, login flag) never become params. Subclass fields are read
        // first; if a superclass declares a field of the same name, its value overwrites the
        // subclass value.
        for (Class<?> c = request.getClass(); c != BasicRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only public instance fields count; private helpers and static constants are
                // skipped.
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                    try {
                        api.params.put(field.getName(), field.get(request));
                    } catch (IllegalAccessException e) {
                        // Public fields should always be readable, so a failure here is raised as
                        // unchecked rather than passed to the callback.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return api;
    }

    @Override
    public Api add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Api setAPIVersion(String version) {
        apiVersion = version;
        return this;
    }

    @Override
    public Api needLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    @Override
    public void post(final Class clazz, final ApiCallBack callBack) {
        // The body is serialized here, before the worker runs, so params and the session are
        // captured at post time; later changes to this builder do not affect the call in flight.
        final JSONObject body = new JSONObject();
        body.put("apiName", apiName);
        body.put("apiVersion", apiVersion);
        body.put("session", LoginUtil.getSession());
        body.put("params", params);
        // Read through Globals on every post; a null application here throws on the calling
        // thread, not in the callback.
        final String url = Globals.getApplication().getString(R.string.api_url);
        final String text = JSON.toJSONString(body);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = new Response();
                response.apiName = apiName;
                boolean success = false;
                try {
                    // Catching Exception below covers connection errors, the non-200 IOException
                    // from send, and unparseable JSON alike.
                    JSONObject answer = JSON.parseObject(send(url, text));
                    // A missing or non-boolean success field reads as false, so the call counts as
                    // failed.
                    success = answer.getBooleanValue("success");
                    response.errorCode = answer.getString("errorCode");
                    response.errorMessage = answer.getString("errorMessage");
                    if (success) {
                        // data is converted only on success; on a server-reported failure it is
                        // left unset while errorCode and errorMessage are still filled from the
                        // answer.
                        response.data = toData(answer.get("data"), clazz);
                    }
                } catch (Exception e) {
                    success = false;
                    response.errorCode = CODE_NETWORK;
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than a null field.
                    response.errorMessage = String.valueOf(e.getMessage());
                }
                // Copied into a final local so the main-thread Runnable can read it.
                final boolean result = success;
                // Posting to the main looper makes the callback always run on the UI thread,
                // whatever thread called post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, response, callBack);
                    }
                });
            }
        });
    }

    private void deliver(boolean success, Response response, ApiCallBack callBack) {
        // Only a failed call marked needLogin that the server refused with NEED_LOGIN clears the
        // stored session and opens login; the callback below still receives the failure
        // afterwards.
        if (!success && needLogin && CODE_NEED_LOGIN.equals(response.errorCode)) {
            ILogin login = LoginUtil.getLogin();
            if (login != null) {
                login.cleanSession();
                login.login();
            }
        }
        // A null callback is allowed; the login handling above still happens.
        if (callBack != null) {
            callBack.onResult(success, response);
        }
    }

    /**
     * Picks the conversion from the JSON shape and the target class. For example, data [{..},{..}]
     * with clazz Foo gives a List of two Foo objects, {..} with Foo gives one Foo, and {..} with
     * String.class gives its JSON text. Other values, such as a bare number, go through TypeUtils.
     * A null clazz returns the raw parsed value.
     */
    static Object toData(Object data, Class clazz) {
        if (data == null || clazz == null) {
            return data;
        }
        if (clazz == String.class) {
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        if (data instanceof JSONArray) {
            return ((JSONArray) data).toJavaList(clazz);
        }
        if (data instanceof JSONObject) {
            return ((JSONObject) data).toJavaObject(clazz);
        }
        return TypeUtils.castToJavaBean(data, clazz);
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits at most 15 s to connect and 30 s for each read; hitting either limit throws
            // and ends up as NETWORK_ERROR.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Any status other than 200 is thrown before the body is read, so an error page is
            // never parsed.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream and cannot return 0 with a non-empty buffer, so
                // the loop stops only at the end.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure alike, so the connection is released on every path.
            conn.disconnect();
        }
    }
}
