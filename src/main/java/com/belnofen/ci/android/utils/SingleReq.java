/*
 * BasicRequest that carries an API name, version and login flag; the one-argument constructor uses
 * version 1.0 and requires login. newRequest wraps it with ApiImpl.create, and postRequest posts
 * it with the response class and callback.
 */
package com.belnofen.ci.android.utils;

import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.request.BasicRequest;

public class SingleReq extends BasicRequest {

    public SingleReq(String apiname) {
        this(apiname, "1.0", true);
    }

    public SingleReq(String apiname, String version, boolean nLogin) {
        this.apiName = apiname;
        this.apiVersion = version;
        this.NEED_LOGIN = nLogin;
    }

    public static Api newRequest(String apiurl, boolean isList){
        return ApiImpl.create(new SingleReq(apiurl));
    }

    public static void postRequest(String apiurl, boolean isList, Class clazz, ApiCallBack callBack){
        newRequest(apiurl,isList).post(clazz,callBack);
    }

}
