/*
 * Declares the endpoints whose names begin with com.belnofen.cism., grouped into inquiry, offer,
 * order, salesman, price config and message calls. Each binds a wire name, version, request params
 * class, response data class and a login flag. Only SALESMAN_LOGIN1_0 and SALESMAN_GET_PASS1_0 can
 * be reached without login. getByApiNameAndVersion resolves an incoming name and version the same
 * way as MsApiType and ScApiType: a blank version becomes "1.0", the static apiCache is checked,
 * and a miss scans every constant and caches each one. The public setters alter the shared
 * constants and so change every lookup result.
 */
package com.belnofen.ci.network.apitype;

import com.belnofen.ci.network.ApiType;
import com.belnofen.ci.network.OneData;
import com.belnofen.ci.network.OneParams;
import com.belnofen.ci.network.params.AddOfferItemParams;
import com.belnofen.ci.network.params.GrabParams;
import com.belnofen.ci.network.params.IdParams;
import com.belnofen.ci.network.params.IncomeStatisticsParams;
import com.belnofen.ci.network.params.ModifyPasswordParams;
import com.belnofen.ci.network.params.PaggingParams;
import com.belnofen.ci.network.params.PasswordLoginParams;
import com.belnofen.ci.network.params.PolicyOrderParams;
import com.belnofen.ci.network.params.PriceConfigParams;
import com.belnofen.ci.network.params.PriceOfferParams;
import com.belnofen.ci.network.params.QueryMyOfferListParams;
import com.belnofen.ci.network.params.QueryMyOrderListParams;
import com.belnofen.ci.network.params.QueryOfferListParams;
import com.belnofen.ci.network.params.SendOrderParams;
import com.belnofen.ci.network.params.SendVerificationCodeParams;
import com.belnofen.ci.network.params.VerificationCodeParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every constant uses OneData.class for responses, so the data class alone never tells two
 * endpoints apart, and the params class often does not either.
 */
public enum SmApiType implements ApiType {
	
	//消息推送
	INQUIRY_GRAB_LIST1_0("com.belnofen.cism.inquiry.grabList", "1.0", PaggingParams.class, OneData.class, true), // 抢单列表

	//报价
	OFFER_LIST_BY_CITY1_0("com.belnofen.cism.offer.listByCity", "1.0", QueryOfferListParams.class, OneData.class, true), // 城市报价
	OFFER_ADD_ITEM1_0("com.belnofen.cism.offer.addItem", "1.0", AddOfferItemParams.class, OneData.class, true), // 添加"零部件"或"现金"到报价单
	OFFER_MY_LIST1_0("com.belnofen.cism.offer.myList", "1.0", QueryMyOfferListParams.class, OneData.class, true), // 我的报价单
	/**
	 * detail and delete take only an IdParams, the same class used by ORDER_DETAIL1_0,
	 * PRICE_CONFIG_DELETE1_0 and MESSAGE_DETAIL1_0.
	 */
	OFFER_DETAIL1_0("com.belnofen.cism.offer.detail", "1.0", IdParams.class, OneData.class, true), // 报价方案详情
	OFFER_GRAB1_0("com.belnofen.cism.offer.grab", "1.0", GrabParams.class, OneData.class, true), // 抢单
	OFFER_PRICE1_0("com.belnofen.cism.offer.price", "1.0", PriceOfferParams.class, OneData.class, true), // 报价
	OFFER_DELETE1_0("com.belnofen.cism.offer.delete", "1.0", IdParams.class, OneData.class, true), // 放弃报价单

    //订单
    ORDER_MY_LIST1_0("com.belnofen.cism.order.myList",                                        "1.0"                       ,      QueryMyOrderListParams.class,        OneData.class,    true)           ,// 我发送的"订单"
    ORDER_DETAIL1_0("com.belnofen.cism.order.detail",                                         "1.0"                      ,       IdParams.class,        OneData.class,    true)           ,// 订单详情
    ORDER_POLICY1_0("com.belnofen.cism.order.policy",                                        "1.0"                       ,     PolicyOrderParams.class,        OneData.class,   true)           ,// 生成订单或继续寻保
    ORDER_SEND1_0("com.belnofen.cism.order.send",                                        "1.0"                       ,      SendOrderParams.class,        OneData.class,    true)           ,// 核对并发送订单
    
    //经纪人
    SALESMAN_LOGIN1_0("com.belnofen.cism.salesman.login", "1.0", PasswordLoginParams.class, OneData.class, false), // 用户登录
    SALESMAN_LOGOUT1_0("com.belnofen.cism.salesman.logout",                                        "1.0"                      ,       OneParams.class,        OneData.class,    true)           ,// 退出登录
    SALESMAN_MY_INFO1_0("com.belnofen.cism.salesman.myInfo",                                        "1.0"                      ,       OneParams.class,        OneData.class,    true)           ,// 个人信息
    SALESMAN_MY1_0("com.belnofen.cism.salesman.my",                                        "1.0"                      ,       OneParams.class,        OneData.class,    true)           ,// 我的(首页)
    SALESMAN_MODIFY_PASS1_0("com.belnofen.cism.salesman.modifyPass",                                        "1.0"                      ,       ModifyPasswordParams.class,        OneData.class,    true)           ,// 修改密码
    /**
     * statistics, myIncome and totalAmount take plain OneParams, so their requests carry only what
     * OneParams defines.
     */
    SALESMAN_SALE_STATISTICS1_0("com.belnofen.cism.salesman.statistics",                                        "1.0"                      ,      OneParams.class,        OneData.class,    true)           ,// 当月个人销售数量统计(首页)
    SALESMAN_MY_INCOME1_0("com.belnofen.cism.salesman.myIncome",                                        "1.0"                      ,       OneParams.class,        OneData.class,    true)           ,// 我的收益(首页)
    /**
     * sendVerificationCode requires login here, while getPass below does not.
     */
    SALESMAN_SEND_VERIFY_CODE1_0("com.belnofen.cism.salesman.sendVerificationCode",                                        "1.0"                      ,      SendVerificationCodeParams.class,        OneData.class,    true)           ,// 发送验证码
    /**
     * getPass reuses PasswordLoginParams from the login call and is one of the two endpoints open
     * without login.
     */
    SALESMAN_GET_PASS1_0("com.belnofen.cism.salesman.getPass",                                        "1.0"                      ,       PasswordLoginParams.class,        OneData.class,    false)           ,// 找回密码
    SALESMAN_GET_CASH1_0("com.belnofen.cism.salesman.getCash",                                        "1.0"                      ,      VerificationCodeParams.class,        OneData.class,    true)           ,// 取现(首页)
    /**
     * incomeStatistics and journalList share IncomeStatisticsParams and differ only in wire name.
     */
    SALESMAN_INCOME_STATISTICS1_0("com.belnofen.cism.salesman.incomeStatistics",                                        "1.0"                      ,    IncomeStatisticsParams.class,        OneData.class,   true)           ,// 收益统计
    SALESMAN_JOURNAL_LIST1_0("com.belnofen.cism.salesman.journalList",                                        "1.0"                      ,    IncomeStatisticsParams.class,        OneData.class,    true)           ,// 流水统计
    SALESMAN_GET_CASH_RECORD1_0("com.belnofen.cism.salesman.getCashRecord",                                        "1.0"                      ,     PaggingParams.class,        OneData.class,    true)           ,// 取现记录
    SALESMAN_TOTAL_AMOUNT1_0("com.belnofen.cism.salesman.totalAmount",                                        "1.0"                      ,     OneParams.class,        OneData.class,   true)           ,// 总数量统计(首页)
    
    //价格配置
    PRICE_CONFIG_MY_LIST1_0("com.belnofen.cism.priceConfig.myList",                                        "1.0"                      ,       OneParams.class,        OneData.class,    true)           ,// 报价方案列表
    PRICE_CONFIG_ADD1_0("com.belnofen.cism.priceConfig.add",                                        "1.0"                      ,       PriceConfigParams.class,        OneData.class,   true)           ,// 新增报价方案
    PRICE_CONFIG_EDIT1_0("com.belnofen.cism.priceConfig.edit",                                        "1.0"                      ,       PriceConfigParams.class,        OneData.class,    true)           ,// 编辑报价方案
    PRICE_CONFIG_DELETE1_0("com.belnofen.cism.priceConfig.delete",                                        "1.0"                      ,       IdParams.class,        OneData.class,    true)           ,// 删除报价方案
    
    //消息
    MESSAGE_LIST1_0("com.belnofen.cism.message.list",                                        "1.0"                      ,       PaggingParams.class,        OneData.class,   true)           ,// 消息列表
    MESSAGE_DETAIL1_0("com.belnofen.cism.message.detail",                                        "1.0"                      ,       IdParams.class,        OneData.class,    true)           ,// 消息详情
    /**
     * rate.myList sits under the message group yet has its own rate prefix; lookup uses only this
     * string.
     */
    RATE_MY_LIST1_0("com.belnofen.cism.rate.myList",                                        "1.0"                      ,       PaggingParams.class,        OneData.class,    true)           ,// 回复(我的评价)列表
    /**
     * The lone semicolon ends the constant list, so a new constant can be appended above it after
     * the usual trailing comma.
     */
    ;

	/**
	 * Filled lazily by getByApiNameAndVersion. The key is apiName followed directly by apiVersion,
	 * e.g. "com.belnofen.cism.order.detail" + "1.0" gives "com.belnofen.cism.order.detail1.0".
	 */
	public static Map<String, SmApiType> apiCache = new ConcurrentHashMap<String, SmApiType>();
	// 接口名称
	private String apiName;
	// 接口版本
	private String apiVersion;
	// 请求参数对象类
	private Class<? extends OneParams> paramsClass;
	// 返回结果对象类
	private Class<? extends OneData> dataClass;
	// 该请求是否需要登录才可以访问
	private boolean needLogin;

	/**
	 * Stores the five values unchecked; apiCache keys are later built from apiName and apiVersion
	 * as they stand at caching time.
	 */
	private SmApiType(String apiName, String apiVersion, Class<? extends OneParams> paramsClass,
			Class<? extends OneData> dataClass, boolean needLogin) {
		this.apiName = apiName;
		this.apiVersion = apiVersion;
		this.paramsClass = paramsClass;
		this.dataClass = dataClass;
		this.needLogin = needLogin;
	}

	@Override
	public String getApiName() {
		return apiName;
	}

	/**
	 * Enum constants are single shared instances, so this renames the endpoint everywhere; an
	 * existing apiCache key keeps pointing to it, and the new name is cached only after a miss
	 * triggers a rescan.
	 */
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	@Override
	public Class<? extends OneParams> getParamsClass() {
		return paramsClass;
	}

	public void setParamsClass(Class<? extends OneParams> paramsClass) {
		this.paramsClass = paramsClass;
	}

	@Override
	public Class<? extends OneData> getDataClass() {
		return dataClass;
	}

	public void setDataClass(Class<? extends OneData> dataClass) {
		this.dataClass = dataClass;
	}

	@Override
	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	@Override
	public String getApiVersion() {
		return apiVersion;
	}

	/**
	 * A new version behaves the same way: the old name plus old version stays cached.
	 */
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * Example: ("com.belnofen.cism.order.detail", "") gives version "1.0", misses on a cold cache,
	 * scans, returns ORDER_DETAIL1_0 and leaves every constant cached; the same call with "2.0"
	 * returns null.
	 */
	public static SmApiType getByApiNameAndVersion(String apiName, String apiVersion) {
		SmApiType target = null;
		// A null or empty apiName returns null before any cache access, which also keeps
		// apiName.equals below from throwing.
		if (apiName == null || apiName.equals("")) {
			return target;
		}
		// Only null or empty counts as missing; a whitespace version such as " " is kept and
		// matches nothing.
		if (apiVersion == null || apiVersion.equals("")) {
			apiVersion = "1.0";
		}
		target = apiCache.get(apiName + apiVersion);
		// Unknown pairs are never stored, so they always fall through to the full scan.
		if (target != null) {
			return target;
		}
		SmApiType[] types = SmApiType.values();
		// The loop doesn't break on a match, because it must visit every constant to cache them
		// all; a later duplicate name and version would override an earlier one.
		for (SmApiType type : types) {
			String name = type.apiName;
			String vs = type.apiVersion;
			if (apiName.equals(name) && apiVersion.equals(vs)) {
				target = type;
			}
			// Puts happen for every constant on every miss; repeated or concurrent puts store the
			// same mapping again.
			apiCache.put(name + vs, type);
		}
		// null signals that the pair is not declared in this enum; MsApiType and ScApiType keep
		// separate caches and are not consulted.
		return target;
	}
}
