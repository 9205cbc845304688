/*
 * The base for request objects, whose fields carry the API name, its version (default "1.0") and a
 * login flag.
 */
package com.peltaria.request;

/**
 * A request object for ApiImpl.create: a subclass's own public fields are sent as the params.
 */
public class BasicRequest {

    public String apiName;

    public String apiVersion = "1.0";

    public boolean NEED_LOGIN;
}
