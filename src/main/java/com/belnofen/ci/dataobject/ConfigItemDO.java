/*
 * Holds one key-value configuration entry scoped by OS type and package name, with a fromTime to
 * toTime window and a status, as public serializable fields; nothing here checks that the window
 * is ordered.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.OSType;
import com.belnofen.ci.dataobject.enums.ValidStatus;

import java.io.Serializable;
import java.util.Date;

public class ConfigItemDO implements Serializable {
  private static final long serialVersionUID = 8019698358807822273L;

  /**
   * 编号
   */
  public Long id;

  /**
   * 创建时间
   */
  public Date createTime;

  /**
   * 更新时间
   */
  public Date updateTime;

  /**
   * 操作系统类型
   */
  public OSType type;

  /**
   * 业务线包名
   */
  public String packageName;

  /**
   * 配置项 key
   */
  public String key;

  /**
   * 配置项 value
   */
  public String value;

  /**
   * 生效时间
   */
  public Date fromTime;

  /**
   * 有效时间
   */
  public Date toTime;

  /**
   * 状态
   */
  public ValidStatus status;


}
