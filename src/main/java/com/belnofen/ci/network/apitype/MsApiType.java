/*
 * Registers each staff-side endpoint as a constant bound to its wire name, version, request params
 * class, response data class and login flag, and exposes these through the ApiType getters.
 * getByApiNameAndVersion turns an incoming name and version into a constant. It defaults a blank
 * version to "1.0" and tries the shared static apiCache first. On a miss it scans every constant
 * and caches each one by name plus version. The setters change the shared constant itself, so they
 * affect every caller and can leave apiCache keyed by old values.
 */
package com.belnofen.ci.network.apitype;

import com.belnofen.ci.network.ApiType;
import com.belnofen.ci.network.OneData;
import com.belnofen.ci.network.OneParams;
import com.belnofen.ci.network.params.AppReleaseParams;
import com.belnofen.ci.network.params.CarVerfiyParams;
import com.belnofen.ci.network.params.IdParams;
import com.belnofen.ci.network.params.InquiryListParams;
import com.belnofen.ci.network.params.InquiryPriceParams;
import com.belnofen.ci.network.params.MessageParams;
import com.belnofen.ci.network.params.OrderQueryParams;
import com.belnofen.ci.network.params.PaggingParams;
import com.belnofen.ci.network.params.PasswordLoginParams;
import com.belnofen.ci.network.params.SaleCompanyVerifyParams;
import com.belnofen.ci.network.params.SalesmanVerifyParams;
import com.belnofen.ci.network.params.StaffParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every constant here passes OneData.class as its data class; only STAFF_LOGIN1_0 is open without
 * login.
 */
public enum MsApiType implements ApiType {
	
	//员工
	STAFF_LOGIN1_0("com.belnofen.cims.staff.login", "1.0", PasswordLoginParams.class, OneData.class, false), // 登录
	STAFF_ADD1_0("com.belnofen.cims.staff.add", "1.0", StaffParams.class, OneData.class, true), // 添加新员工
	STAFF_EDIT1_0("com.belnofen.cims.staff.edit", "1.0", StaffParams.class, OneData.class, true), // 编辑员工
	STAFF_EDIT_INFO1_0("com.belnofen.cims.staff.editInfo", "1.0", StaffParams.class, OneData.class, true), // 编辑个人信息
	STAFF_INFO1_0("com.belnofen.cims.staff.info", "1.0", OneParams.class, OneData.class, true), // 查询员工信息
	STAFF_LIST1_0("com.belnofen.cims.staff.list", "1.0", PaggingParams.class, OneData.class, true), // 员工列表
	
	//审核
	CAR_VERIFY_LIST1_0("com.belnofen.cims.car.verifyList", "1.0", PaggingParams.class, OneData.class, true), // 需要审核车辆列表
	CAR_VERIFY1_0("com.belnofen.cims.car.verify", "1.0", CarVerfiyParams.class, OneData.class, true), // 审核车辆

	SALESMAN_VERIFY_LIST1_0("com.belnofen.cims.salesman.verifyList", "1.0", PaggingParams.class, OneData.class, true), // 需要审核经纪人列表
	SALESMAN_VERIFY1_0("com.belnofen.cims.salesman.verify", "1.0", SalesmanVerifyParams.class, OneData.class, true), // 审核经纪人

	SALECOMPANY_VERIFY_LIST1_0("com.belnofen.cims.saleCompany.verifyList", "1.0", PaggingParams.class, OneData.class, true), // 需要审核销售公司列表
	SALECOMPANY_VERIFY1_0("com.belnofen.cims.saleCompany.verify", "1.0", SaleCompanyVerifyParams.class, OneData.class, true), // 审核销售公司
	SALECOMPANY_CONFORM_GNT1_0("com.belnofen.cims.saleCompany.conformGuarantee", "1.0", IdParams.class, OneData.class, true), // 确认缴纳保证金
	SALECOMPANY_GET_CASH_LIST1_0("com.belnofen.cims.saleCompany.getCashList", "1.0", PaggingParams.class, OneData.class, true), // 可打款销售公司列表
	SALECOMPANY_FINISH_GET_CASH1_0("com.belnofen.cims.saleCompany.finishGetCash", "1.0", IdParams.class, OneData.class, true), // 确认打款

	ORDER_QUERY1_0("com.belnofen.cims.order.query", "1.0", OrderQueryParams.class, OneData.class, true), // 查询订单
	ORDER_JOURNAL1_0("com.belnofen.cims.order.orderJournal", "1.0", OrderQueryParams.class, OneData.class, true), // 订单流水

	MESSAGE_ADD1_0("com.belnofen.cims.message.add", "1.0", MessageParams.class, OneData.class, true), // 创建消息

	INQUIRY_LIST1_0("com.belnofen.cims.inquiry.list", "1.0", InquiryListParams.class, OneData.class, true), //待报价列表
	INQUIRY_PRICE1_0("com.belnofen.cims.inquiry.price", "1.0", InquiryPriceParams.class, OneData.class, true), //报价
	
	APP_RELEASE_LIST1_0("com.belnofen.cims.appRelease.list", "1.0", PaggingParams.class, OneData.class, true), //app发布+ 升级
	APP_RELEASE_ADD1_0("com.belnofen.cims.appRelease.add", "1.0", AppReleaseParams.class, OneData.class, true), //app发布+ 升级
	APP_RELEASE_UPDATE1_0("com.belnofen.cims.appRelease.update", "1.0", AppReleaseParams.class, OneData.class, true); //app发布+ 升级

	/**
	 * Filled lazily by getByApiNameAndVersion. The key is apiName followed directly by apiVersion,
	 * e.g. "com.belnofen.cims.staff.login" + "1.0" gives "com.belnofen.cims.staff.login1.0".
	 */
	public static Map<String, MsApiType> apiCache = new ConcurrentHashMap<String, MsApiType>();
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

	private MsApiType(String apiName, String apiVersion, Class<? extends OneParams> paramsClass,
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
	 * Enum constants are single shared instances, so this renames the endpoint for the whole JVM;
	 * an entry already in apiCache keeps its old key.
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

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * Returns null when apiName is null or empty, or when no constant matches both strings
	 * exactly; matching is case-sensitive, and a version of "1" does not match "1.0".
	 */
	public static MsApiType getByApiNameAndVersion(String apiName, String apiVersion) {
		MsApiType target = null;
		if (apiName == null || apiName.equals("")) {
			return target;
		}
		// A missing version is treated as "1.0", so ("com.belnofen.cims.order.query", "") resolves
		// the same as the call with "1.0".
		if (apiVersion == null || apiVersion.equals("")) {
			apiVersion = "1.0";
		}
		// Hit path: once any miss has filled the cache, every valid pair returns here without
		// scanning values().
		target = apiCache.get(apiName + apiVersion);
		if (target != null) {
			return target;
		}
		// Miss path: the loop does not stop at the match, so each call that misses, including
		// every call for an unknown pair, walks all constants again and puts each one again.
		MsApiType[] types = MsApiType.values();
		for (MsApiType type : types) {
			String name = type.apiName;
			String vs = type.apiVersion;
			// If two constants ever shared a name and version, the later declared one would win
			// both here and in the cache.
			if (apiName.equals(name) && apiVersion.equals(vs)) {
				target = type;
			}
			// Caching every constant, not just the match, fills the map for later lookups;
			// concurrent misses only put the same mappings again, which the ConcurrentHashMap
			// tolerates.
			apiCache.put(name + vs, type);
		}
		// null here means the pair is unknown to this enum; ScApiType and SmApiType keep their own
		// separate caches.
		return target;
	}
}
