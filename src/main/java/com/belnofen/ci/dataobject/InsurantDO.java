/*
 * Holds the ID card image reference for a user as public serializable fields, with creation and
 * update times.
 */
package com.belnofen.ci.dataobject;

import java.io.Serializable;
import java.util.Date;

public class InsurantDO implements Serializable {


    private static final long serialVersionUID = -2593704008258335067L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public Long userId;

    public String idCardImages;

}
