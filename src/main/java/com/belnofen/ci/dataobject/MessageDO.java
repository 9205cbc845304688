/*
 * Describes one published message as public fields: target OS type, app name and area, type,
 * title, summary, cover and image URLs, content, status and an expiry date.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.MessageStatus;
import com.belnofen.ci.dataobject.enums.MessageType;
import com.belnofen.ci.dataobject.enums.OSType;
import com.belnofen.ci.network.OneParams;

import java.util.Date;

/**
 * Extends OneParams, so it also carries whatever that parent defines; every field declared here is
 * its own.
 */
public class MessageDO extends OneParams {
	private static final long serialVersionUID = -8127910548756110766L;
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
	public OSType osType;

	/**
	 * 业务线名称
	 */
	public String appName;

	/**
	 * 消息区域
	 */
	public String area;

	/**
	 * 消息类型
	 */
	public MessageType type;

	/**
	 * 封面图描述
	 */
	public String summary;

	/**
	 * 消息标题
	 */
	public String title;

	/**
	 * 封面图片 URL
	 */
	public String cover;

	/**
	 * 图片 URL
	 */
	public String images;

	/**
	 * 消息内容
	 */
	public String content;

	/**
	 * 发布状态
	 */
	public MessageStatus status;

	/**
	 * 失效日期
	 */
	public Date validTime;
}
