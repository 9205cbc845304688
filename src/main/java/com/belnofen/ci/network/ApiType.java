/*
 * Per-call descriptor that pairs each remote API name with the OneParams subclass it sends and the
 * OneData subclass it expects back.
 */
package com.belnofen.ci.network;

/**
 * One remote API: its name and version, its params and data classes, and whether it needs a
 * logged-in session. The *ApiType enums implement it.
 */
public interface ApiType {

    String getApiName();

    String getApiVersion();

    Class<? extends OneParams> getParamsClass();

    Class<? extends OneData> getDataClass();

    boolean isNeedLogin();
}
