/*
 * A serializable carrier for one API reply: the API name, the payload and, on failure, an error
 * code and message.
 */
package com.peltaria.response;

import java.io.Serializable;

/**
 * The answer to one API call. data is typed by the class passed to Api.post.
 */
public class Response implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized Response objects readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 3925742231097451321L;

    public String apiName;

    public Object data;

    public String errorCode;

    public String errorMessage;
}
