/*
 * Names of the server APIs, passed to ApiImpl.create or SingleReq to choose which call is made.
 * SchemeFragment, for example, posts its inquiry under OFFER_REQUEST. Most names are
 * com.belnofen.ci followed by a module and an action.
 */
package com.belnofen.ci.android.utils;

public class ApiTables {

    public static final String LOGIN_MY = "com.belnofen.ci.user.my"; //登陆

    public static final String CAR_ADD = "com.belnofen.ci.car.add";//添加车辆
    public static final String CAR_EDIT = "com.belnofen.ci.car.edit";//编辑车辆
    public static final String CAR_ADD_IMAGES = "com.belnofen.ci.car.addImages";//添加车辆图片
    public static final String CAR_DETAIL = "com.belnofen.ci.car.detail";//获取车辆信息
    public static final String CAR_LIST = "com.belnofen.ci.car.myList";//获取车辆列表
    public static final String CAR_QUICK_ADD = "com.belnofen.ci.car.quickAdd";//快速增加车辆

    /**
     * SchemeFragment sends planType, planDetail and carId to this API, with login required.
     */
    public static final String OFFER_REQUEST = "com.belnofen.ci.inquiry.request";//提交询价
    public static final String OFFER_SALER = "com.belnofen.ci.salesman.info";//获取报价信息
    public static final String OFFER_LIST = "com.belnofen.ci.inquiry.myList";//获取询价列表
    public static final String OFFER_DETAIL = "com.belnofen.ci.offer.detail"; //获取报价详情
    /**
     * OFFER_ITEMVO and OFFER_ITEM hold the same name, so both constants reach the same API.
     */
    public static final String OFFER_ITEMVO = "com.belnofen.ci.offer.listByInquiry";//获取单条报价信息
    public static final String OFFER_ITEM = "com.belnofen.ci.offer.listByInquiry";//获取单条报价信息
    public static final String INQ_COMPANYLIST = "com.belnofen.ci.offer.listByInsuranceCompany";//根据保险公司id 获得报价列表

    public static final String ORDER_ADD = "com.belnofen.ci.order.add";//增加订单
    /**
     * Points at the order status update action.
     */
    public static final String ORDER_EDIT = "com.belnofen.ci.order.updateStatus";//修改定单状态
    public static final String ORDER_LIST = "com.belnofen.ci.order.myList";//获取订单列表
    public static final String ORDER_DETAIL = "com.belnofen.ci.order.detail";//获取订单信息
    public static final String CONFIG_GET = "com.belnofen.ci.config.get";//获取配置

    public static final String ADDRESS_LIST = "com.belnofen.ci.address.myList";//获取订单地址
    public static final String ADDRESS_DEFAULT = "com.belnofen.ci.address.getDefault";//获取默认订单地址
    public static final String ADDRESS_ADD = "com.belnofen.ci.address.add";//增加定单地址
    public static final String ADDRESS_EDIT = "com.belnofen.ci.address.edit";


    public static final String GET_ALL_COMPANY_INFO="com.belnofen.ci.insuranceCompany.getAll"; //获取保险信息

    public static final String COUPON_LIST="com.belnofen.ci.coupon.list";

    public static final String COUPON_EXCHANGE="com.belnofen.ci.coupon.exchange";

    public static final String INSURANCE_GET = "com.belnofen.ci.insurance.sourceData";

    /**
     * This one uses the com.belnofen.suggest prefix, without the ci segment the others share.
     */
    public static final String SUGGEST_ADD = "com.belnofen.suggest.add";//意见反馈

    public static final String RATE_ADD = "com.belnofen.ci.rate.add";
}
