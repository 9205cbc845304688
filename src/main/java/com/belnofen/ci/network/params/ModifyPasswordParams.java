/*
 * Request parameters for changing a password; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 修改密码参数
 */
public class ModifyPasswordParams extends OneParams {

    private static final long serialVersionUID = -29024395561433171L;
}
