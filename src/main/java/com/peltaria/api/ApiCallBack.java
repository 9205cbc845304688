/*
 * Receiver for the single result of one Api.post call.
 */
package com.peltaria.api;

import com.peltaria.response.Response;

public interface ApiCallBack {

    /**
     * Called on the main thread with the answer to one call.
     */
    void onResult(boolean success, Response response);
}
