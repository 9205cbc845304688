/*
 * Common serializable root that every request parameter class extends.
 */
package com.belnofen.ci.network;

import java.io.Serializable;

/**
 * 请求参数的基类
 */
public class OneParams implements Serializable {

    private static final long serialVersionUID = 2671521945691753783L;
}
