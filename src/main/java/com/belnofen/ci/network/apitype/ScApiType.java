/*
 * Lists the endpoints whose names begin with com.belnofen.cisc., each constant carrying its wire
 * name, version, request params class, response data class and whether a logged-in session is
 * required. Five of them are open without login: enterCount, register, sendVerificationCode,
 * bizEnter and login. Resolution from an incoming name and version goes through
 * getByApiNameAndVersion, which mirrors MsApiType. A blank version becomes "1.0" and the static
 * apiCache is tried first. A miss scans all constants and caches each under name plus version.
 */
package com.belnofen.ci.network.apitype;

import com.belnofen.ci.network.ApiType;
import com.belnofen.ci.network.OneData;
import com.belnofen.ci.network.OneParams;
import com.belnofen.ci.network.params.AddSalecompanyParams;
import com.belnofen.ci.network.params.AddSalesmanParams;
import com.belnofen.ci.network.params.EditSalesmanParams;
import com.belnofen.ci.network.params.IdParams;
import com.belnofen.ci.network.params.ModifyCompanyContactParams;
import com.belnofen.ci.network.params.ModifyPasswordParams;
import com.belnofen.ci.network.params.PaggingParams;
import com.belnofen.ci.network.params.QueryAchieventmentParams;
import com.belnofen.ci.network.params.SCPasswordLoginParams;
import com.belnofen.ci.network.params.SalecompanyBankParams;
import com.belnofen.ci.network.params.SendVerificationCodeParams;
import com.belnofen.ci.network.params.UserLoginParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Constant names and wire names differ in places, such as SALE_COMPANY_SUBMIT1_0 for submitVerify
 * and SALE_COMPANY_UPDATE_CONTACT1_0 for modifyContact; lookup compares only the wire string.
 */
public enum ScApiType implements ApiType {

	// 经纪人
	SALESMAN_MY_LIST1_0("com.belnofen.cisc.salesman.myList", "1.0", PaggingParams.class, OneData.class, true), // 我关联的经纪人列表
	SALESMAN_ADD_LIST1_0("com.belnofen.cisc.salesman.add", "1.0", AddSalesmanParams.class, OneData.class, true), // 添加经纪人
	SALESMAN_EDIT_LIST1_0("com.belnofen.cisc.salesman.edit", "1.0", EditSalesmanParams.class, OneData.class, true), // 编辑经纪人
	SALESMAN_DELETE_LIST1_0("com.belnofen.cisc.salesman.delete", "1.0", IdParams.class, OneData.class, true), // 删除
	// 业务
	SALE_COMPANY_ENTER_COUNT1_0("com.belnofen.cisc.saleCompany.enterCount", "1.0", OneParams.class, OneData.class, false), // 入驻人数
	/**
	 * register, resubmit and fillBase all read AddSalecompanyParams, but only register skips the
	 * login check.
	 */
	SALE_COMPANY_REGISTER1_0("com.belnofen.cisc.saleCompany.register", "1.0", AddSalecompanyParams.class, OneData.class,
			false), // 注册
	SALE_COMPANY_RESUBMIT1_0("com.belnofen.cisc.saleCompany.resubmit", "1.0", AddSalecompanyParams.class, OneData.class,
			true), // 重新审核
	SALE_COMPANY_SEND_CODE1_0("com.belnofen.cisc.saleCompany.sendVerificationCode", "1.0", SendVerificationCodeParams.class,
			OneData.class, false), // 获取验证码
	SALE_COMPANY_BIZ_ENTER1_0("com.belnofen.cisc.saleCompany.bizEnter", "1.0", UserLoginParams.class, OneData.class, false), // 入驻
	SALE_COMPANY_FILL_BASE1_0("com.belnofen.cisc.saleCompany.fillBase", "1.0", AddSalecompanyParams.class, OneData.class,
			true), // 完善基本信息
	SALE_COMPANY_SUBMIT1_0("com.belnofen.cisc.saleCompany.submitVerify", "1.0", SalecompanyBankParams.class, OneData.class,
			true), // 银行卡信息
    
	SALE_COMPANY_LOGIN1_0("com.belnofen.cisc.saleCompany.login", "1.0", SCPasswordLoginParams.class, OneData.class, false), // "登录"
    /**
     * logout and my use plain OneParams, so they send no fields beyond what OneParams itself
     * defines.
     */
    SALE_COMPANY_LOGOUT1_0("com.belnofen.cisc.saleCompany.logout",                                           "1.0"                      ,       OneParams.class,        OneData.class,   true)           ,// "登出"
    SALE_COMPANY_MODIFY_PASS1_0("com.belnofen.cisc.saleCompany.modifyPass",                                           "1.0"                      ,       ModifyPasswordParams.class,        OneData.class,   true)           ,//  "修改密码"
    SALE_COMPANY_MY1_0("com.belnofen.cisc.saleCompany.my",                                           "1.0"                      ,       OneParams.class,        OneData.class,   true)           ,//  "我的信息"
    SALE_COMPANY_QUERY_ACHIEVENTMENT1_0("com.belnofen.cisc.saleCompany.queryAchievement",                                           "1.0"                      ,       QueryAchieventmentParams.class,        OneData.class,   true)           ,//  "查询业绩"
    SALE_COMPANY_UPDATE_CONTACT1_0("com.belnofen.cisc.saleCompany.modifyContact",                                           "1.0"                      ,       ModifyCompanyContactParams.class,        OneData.class,   true)           //  "修改公司联系人信息"
    ;

	/**
	 * Filled lazily by getByApiNameAndVersion. The key is apiName followed directly by apiVersion,
	 * e.g. "com.belnofen.cisc.saleCompany.login" + "1.0" gives "com.belnofen.cisc.saleCompany.login1.0".
	 */
	public static Map<String, ScApiType> apiCache = new ConcurrentHashMap<String, ScApiType>();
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
	 * Values are stored as passed; the cache later builds its key from apiName and apiVersion as
	 * they are at that moment.
	 */
	private ScApiType(String apiName, String apiVersion, Class<? extends OneParams> paramsClass,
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
	 * Renaming a shared constant after apiCache is filled leaves the old key pointing at it; the
	 * new name is found and cached only on its next miss scan.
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
	 * Example: ("com.belnofen.cisc.saleCompany.login", null) gets version "1.0" and returns
	 * SALE_COMPANY_LOGIN1_0; a null or empty apiName returns null before the cache is touched.
	 */
	public static ScApiType getByApiNameAndVersion(String apiName, String apiVersion) {
		ScApiType target = null;
		if (apiName == null || apiName.equals("")) {
			return target;
		}
		if (apiVersion == null || apiVersion.equals("")) {
			apiVersion = "1.0";
		}
		// Misses are not cached, so an unknown pair always reaches the scan below.
		target = apiCache.get(apiName + apiVersion);
		if (target != null) {
			return target;
		}
		// The scan covers every constant and puts each into apiCache, so after the first miss all
		// valid pairs are served from the cache.
		ScApiType[] types = ScApiType.values();
		for (ScApiType type : types) {
			String name = type.apiName;
			String vs = type.apiVersion;
			// Both strings must match exactly; "1.00" or a different letter case finds nothing.
			if (apiName.equals(name) && apiVersion.equals(vs)) {
				target = type;
			}
			apiCache.put(name + vs, type);
		}
		// Returns null for a pair not declared here, even if MsApiType or SmApiType declares it.
		return target;
	}
}
