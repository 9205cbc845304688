/*
 * Uses every MessageDO field unchanged as system message parameters, adding only a
 * serialVersionUID.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.MessageDO;

/**
 * 系统消息参数
 */
public class MessageParams extends MessageDO {
    private static final long serialVersionUID = 8746633935119522901L;


}
