/*
 * Maps each user-side remote API, named by a dotted string and a version, to its request parameter
 * class, its response data class and a login-required flag. Each constant fixes these five values
 * through the constructor, and the getters required by ApiType return them unchanged.
 * getByApiNameAndVersion resolves an incoming name and version to a constant. It turns an empty
 * version into "1.0", then checks the shared static cache before scanning all constants. A scan
 * puts every constant into the cache as it goes.
 */
package com.belnofen.ci.network.apitype;

import com.belnofen.ci.network.ApiType;
import com.belnofen.ci.network.OneData;
import com.belnofen.ci.network.OneParams;
import com.belnofen.ci.network.data.CarInsuranceData;
import com.belnofen.ci.network.data.UserInfoData;
import com.belnofen.ci.network.params.AddCarParams;
import com.belnofen.ci.network.params.AddOrderParams;
import com.belnofen.ci.network.params.AddRateParams;
import com.belnofen.ci.network.params.AddressParams;
import com.belnofen.ci.network.params.CarImagesParams;
import com.belnofen.ci.network.params.CarParams;
import com.belnofen.ci.network.params.CarQueryParams;
import com.belnofen.ci.network.params.ExchangeCouponParams;
import com.belnofen.ci.network.params.IdParams;
import com.belnofen.ci.network.params.InfoParams;
import com.belnofen.ci.network.params.OfferQueryParams;
import com.belnofen.ci.network.params.OrderParams;
import com.belnofen.ci.network.params.RequestOfferParams;
import com.belnofen.ci.network.params.SendVerificationCodeParams;
import com.belnofen.ci.network.params.UpdateOrderStatusParams;
import com.belnofen.ci.network.params.UserLoginParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum UserApiType implements ApiType {

    /**
     * Marked as not needing login, like the code-sending, insurance source data, config, insurance
     * company list and finishPay entries below.
     */
    USER_LOGIN1_0("com.belnofen.ci.user.login", "1.0", UserLoginParams.class, OneData.class, false),

    /**
     * One of the few entries whose response type is more specific than OneData.
     */
    USER_MY1_0("com.belnofen.ci.user.my", "1.0", OneParams.class, UserInfoData.class, true),

    USER_LOGOUT1_0("com.belnofen.ci.user.logout", "1.0", OneParams.class, OneData.class, true),

    USER_SEND_CODE1_0("com.belnofen.ci.user.sendVerificationCode", "1.0", SendVerificationCodeParams.class, OneData.class, false),

    CAR_MY_LIST1_0("com.belnofen.ci.car.myList", "1.0", CarQueryParams.class, OneData.class, true),

    CAR_DEAIL1_0("com.belnofen.ci.car.detail", "1.0", IdParams.class, OneData.class, true),

    CAR_ADD1_0("com.belnofen.ci.car.add", "1.0", CarParams.class, OneData.class, true),

    CAR_EDIT1_0("com.belnofen.ci.car.edit", "1.0", CarParams.class, OneData.class, true),

    CAR_QUICK_ADD1_0("com.belnofen.ci.car.quickAdd", "1.0", AddCarParams.class, OneData.class, true),

    CAR_ADD_IMAGES1_0("com.belnofen.ci.car.addImages", "1.0", CarImagesParams.class, OneData.class, true),

    ADDRESS_MY_LIST1_0("com.belnofen.ci.address.myList", "1.0", OneParams.class, OneData.class, true),

    ADDRESS_ADD1_0("com.belnofen.ci.address.add", "1.0", AddressParams.class, OneData.class, true),

    ADDRESS_EDIT1_0("com.belnofen.ci.address.edit", "1.0", AddressParams.class, OneData.class, true),

    ADDRESS_DEFAULT1_0("com.belnofen.ci.address.getDefault", "1.0", OneParams.class, OneData.class, true),

    ORDER_MY_LIST1_0("com.belnofen.ci.order.myList", "1.0", OneParams.class, OneData.class, true),

    ORDER_ADD1_0("com.belnofen.ci.order.add", "1.0", AddOrderParams.class, OneData.class, true),

    ORDER_EDIT1_0("com.belnofen.ci.order.edit", "1.0", OrderParams.class, OneData.class, true),

    ORDER_DETAIL1_0("com.belnofen.ci.order.detail", "1.0", IdParams.class, OneData.class, true),

    ORDER_UPDATE_STATUS1_0("com.belnofen.ci.order.updateStatus", "1.0", UpdateOrderStatusParams.class, OneData.class, true),

    INSURANCE_SOURCE_DATA1_0("com.belnofen.ci.insurance.sourceData", "1.0", OneParams.class, CarInsuranceData.class, false),

    CONFIG_GET1_0("com.belnofen.ci.config.get", "1.0", OneParams.class, OneData.class, false),

    COUPON_LIST1_0("com.belnofen.ci.coupon.list", "1.0", OneParams.class, OneData.class, true),

    COUPON_USE1_0("com.belnofen.ci.coupon.use", "1.0", IdParams.class, OneData.class, true),

    COUPON_EXCHANGE1_0("com.belnofen.ci.coupon.exchange", "1.0", ExchangeCouponParams.class, OneData.class, true),

    INQUIRY_MY_LIST1_0("com.belnofen.ci.inquiry.myList", "1.0", OneParams.class, OneData.class, true),

    /**
     * Lookup goes by the apiName string, so this constant answers
     * "com.belnofen.ci.inquiry.request" even though its name says offer.
     */
    OFFER_ITEM_REQUEST1_0("com.belnofen.ci.inquiry.request", "1.0", RequestOfferParams.class, OneData.class, true),

    OFFER_LIST_BY_IC1_0("com.belnofen.ci.offer.listByInsuranceCompany", "1.0", IdParams.class, OneData.class, true),

    OFFER_LIST_BY_INQUIRY1_0("com.belnofen.ci.offer.listByInquiry", "1.0", OfferQueryParams.class, OneData.class, true),

    OFFER_DETAIL1_0("com.belnofen.ci.offer.detail", "1.0", IdParams.class, OneData.class, true),

    RATE_ADD1_0("com.belnofen.ci.rate.add", "1.0", AddRateParams.class, OneData.class, true),

    SALESMAN_INFO1_0("com.belnofen.ci.salesman.info", "1.0", InfoParams.class, OneData.class, true),

    INSURANCE_COMPANY_GET_ALL1_0("com.belnofen.ci.insuranceCompany.getAll", "1.0", OneParams.class, OneData.class, false),

    ALIPAY_PAY1_0("com.belnofen.ci.alipay.finishPay", "1.0", OneParams.class, OneData.class, false),

    ;

    /**
     * Each field is set only by the constructor, so a constant's mapping never changes at run
     * time.
     */
    private String apiName;
    private String apiVersion;
    /**
     * Whether the entry is flagged as requiring a logged-in user; isNeedLogin reports it.
     */
    private boolean needLogin;
    private Class<? extends OneParams> paramsClass;
    private Class<? extends OneData> dataClass;

    /**
     * Lookup cache keyed by apiName joined directly to apiVersion with no separator, e.g.
     * "com.belnofen.ci.user.login" plus "1.0" gives "com.belnofen.ci.user.login1.0". It is filled only by
     * getByApiNameAndVersion.
     */
    public static Map<String, UserApiType> apiCache = new ConcurrentHashMap<String, UserApiType>();

    /**
     * Arguments come in a different order from the field declarations, with needLogin last.
     */
    UserApiType(String apiName, String apiVersion, Class<? extends OneParams> paramsClass, Class<? extends OneData> dataClass,
                boolean needLogin) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.paramsClass = paramsClass;
        this.dataClass = dataClass;
        this.needLogin = needLogin;
    }

    /**
     * Each getter returns the value passed to the constructor for this constant.
     */
    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public Class<? extends OneParams> getParamsClass() {
        return paramsClass;
    }

    @Override
    public Class<? extends OneData> getDataClass() {
        return dataClass;
    }

    @Override
    public boolean isNeedLogin() {
        return needLogin;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Returns the constant whose name and version both match, or null when none does.
     */
    public static UserApiType getByApiNameAndVersion(String apiName, String apiVersion) {
        UserApiType result = null;
        // A null or empty name returns null before the cache is touched.
        if (apiName == null || apiName.equals("")) {
            return null;
        }
        // a missing version falls back to the default one
        if (apiVersion == null || apiVersion.equals("")) {
            apiVersion = "1.0";
        }
        // The key is built the same way as at the put below, so a hit needs the defaulted version;
        // for example ("com.belnofen.ci.car.add", null) becomes "com.belnofen.ci.car.add1.0" and
        // returns CAR_ADD1_0.
        result = apiCache.get(apiName + apiVersion);
        if (result == null) {
            // The loop has no break, so it runs over every constant even after a match.
            for (UserApiType userApiType : UserApiType.values()) {
                String name = userApiType.apiName;
                String version = userApiType.apiVersion;
                // Both comparisons are exact, case-sensitive string equality.
                if (apiName.equals(name)) {
                    if (apiVersion.equals(version)) {
                        result = userApiType;
                    }
                }
                // Every constant is cached, not just the match. After one miss the cache holds all
                // entries. An unknown name still returns null and triggers a full rescan on each
                // call.
                apiCache.put(name + version, userApiType);
            }
        }
        return result;
    }

}
