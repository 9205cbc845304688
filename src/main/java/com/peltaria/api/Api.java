/*
 * Fluent description of one backend call: params, version and login need are set first, then post
 * sends it and reports the result through ApiCallBack.
 */
package com.peltaria.api;

/**
 * One call to the backend, built up and then posted once.
 */
public interface Api {

    Api add(String key, Object value);

    Api setAPIVersion(String version);

    Api needLogin(boolean needLogin);

    /**
     * Sends the call. A JSON array in the answer reaches the callback as a List of clazz, an
     * object as clazz; with String.class the data is its JSON text.
     */
    void post(Class clazz, ApiCallBack callBack);
}
