/*
 * Common serializable root that every response payload class extends.
 */
package com.belnofen.ci.network;

import java.io.Serializable;

/**
 * 返回数据的基类
 */
public class OneData implements Serializable {

    private static final long serialVersionUID = -3720958657989204912L;
}
