/*
 * Describes one app release as public, serializable fields: the OS type and app, the version and
 * package to ship, where the package and its source branch live, when it is scheduled and by which
 * staff ID, and its status with any error code and message. No methods act on it, so every value
 * comes from whoever fills the fields.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.AppReleaseStatus;
import com.belnofen.ci.dataobject.enums.AppReleaseType;
import com.belnofen.ci.dataobject.enums.OSType;

import java.io.Serializable;
import java.util.Date;

public class AppReleaseDO implements Serializable {
  /**
   * Pinned so that serialized forms stay readable when compatible fields are added.
   */
  private static final long serialVersionUID = 5665481757860017788L;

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
   * 类型
   */
  public AppReleaseType type;

  /**
   * 操作系统类型
   */
  public OSType osType;

  /**
   * 业务线名称
   */
  public String appName;

  /**
   * 演练环境
   */
  public String env;

  /**
   * 程序版本号
   */
  public String appVersion;

  /**
   * 发布说明
   */
  public String comment;

  /**
   * 程序包名
   */
  public String packageName;

  /**
   * 程序包地址
   */
  public String sourceUrl;

  /**
   * 对应源码分支
   */
  public String sourceBranch;

  /**
   * 发布计划时间
   */
  public Date scheduleTime;

  /**
   * 发布人员 ID
   */
  public Long staffId;

  /**
   * 发布状态
   */
  public AppReleaseStatus status;

  /**
   * 错误码
   */
  public String errorCode;

  /**
   * 错误详情
   */
  public String errorMessage;


}
