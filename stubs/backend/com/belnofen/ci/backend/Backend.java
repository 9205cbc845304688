/*
 * Stand-in for the app's backend, which can't be had: a small working server on this machine,
 * written from the app's calls and the *ApiType enums. POST /api takes
 * {apiName, apiVersion, session, params} and answers {success, data, errorCode, errorMessage};
 * PUT and GET /file/<key> store and serve files. Its data lives in memory, seeded from
 * stubs/backend/data.json, the app's bundled assets and stubs/backend/files.
 * Host and port come from the system properties ci.backend.host and ci.backend.port
 * (localhost:18080, where the app's res/values/config.xml points).
 */
package com.belnofen.ci.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnofen.ci.dataobject.AddressDO;
import com.belnofen.ci.dataobject.CarDO;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.belnofen.ci.dataobject.CouponDO;
import com.belnofen.ci.dataobject.InquiryDO;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.OfferItemDO;
import com.belnofen.ci.dataobject.OrderDO;
import com.belnofen.ci.dataobject.RateDO;
import com.belnofen.ci.dataobject.SalesmanDO;
import com.belnofen.ci.dataobject.enums.CarStatus;
import com.belnofen.ci.dataobject.enums.CouponStatus;
import com.belnofen.ci.dataobject.enums.CouponType;
import com.belnofen.ci.dataobject.enums.InquiryStatus;
import com.belnofen.ci.dataobject.enums.OfferItemStatus;
import com.belnofen.ci.dataobject.enums.OrderStatus;
import com.belnofen.ci.dataobject.enums.PayType;
import com.belnofen.ci.dataobject.enums.PriceStatus;
import com.belnofen.ci.dataobject.enums.RateStatus;
import com.belnofen.ci.dataobject.enums.RateType;
import com.belnofen.ci.dataobject.enums.VerifyStatus;
import com.belnofen.ci.network.ApiType;
import com.belnofen.ci.network.apitype.MsApiType;
import com.belnofen.ci.network.apitype.SmApiType;
import com.belnofen.ci.network.apitype.UserApiType;
import com.belnofen.ci.network.data.CarInsuranceData;
import com.belnofen.ci.network.data.UserInfoData;
import com.belnofen.ci.network.params.AddOrderParams;
import com.belnofen.ci.network.params.AddRateParams;
import com.belnofen.ci.network.params.AddressParams;
import com.belnofen.ci.network.params.CarImagesParams;
import com.belnofen.ci.network.params.CarParams;
import com.belnofen.ci.network.params.CarQueryParams;
import com.belnofen.ci.network.params.CarVerfiyParams;
import com.belnofen.ci.network.params.ExchangeCouponParams;
import com.belnofen.ci.network.params.IdParams;
import com.belnofen.ci.network.params.InfoParams;
import com.belnofen.ci.network.params.InquiryPriceParams;
import com.belnofen.ci.network.params.OfferQueryParams;
import com.belnofen.ci.network.params.PriceOfferParams;
import com.belnofen.ci.network.params.RequestOfferParams;
import com.belnofen.ci.network.params.SendOrderParams;
import com.belnofen.ci.network.params.SendVerificationCodeParams;
import com.belnofen.ci.network.params.UpdateOrderStatusParams;
import com.belnofen.ci.network.params.UserLoginParams;
import com.belnofen.ci.vo.InquiryVO;
import com.belnofen.ci.vo.OfferInsuranceCompanyVO;
import com.belnofen.ci.vo.OfferItemVO;
import com.belnofen.ci.vo.SalesmanVO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Backend {

    static final String NEED_LOGIN = "NEED_LOGIN";
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    private static Backend running;

    private final HttpServer server;
    private final Path home = Paths.get(System.getProperty("ci.backend.home", "stubs/backend"));
    private final Path assets = Paths.get(System.getProperty("ci.backend.assets", "src/main/assets"));
    private final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(100);

    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Long> users = new HashMap<>();
    private final Map<String, CouponDO> couponCodes = new HashMap<>();
    private final List<CarDO> cars = new ArrayList<>();
    private final List<InquiryDO> inquiries = new ArrayList<>();
    private final List<OfferItemDO> offerItems = new ArrayList<>();
    private final List<OrderDO> orders = new ArrayList<>();
    private final List<RateDO> rates = new ArrayList<>();
    private final List<AddressDO> addresses = new ArrayList<>();
    private final List<CouponDO> coupons = new ArrayList<>();
    private List<SalesmanDO> salesmen;
    private List<ConfigItemDO> config;
    private CarInsuranceData insurance;
    private List<InsuranceCompanyDO> companies;

    /** The one running server, started on first use. */
    public static synchronized Backend get() throws IOException {
        if (running == null) {
            running = new Backend(System.getProperty("ci.backend.host", "localhost"),
                    Integer.getInteger("ci.backend.port", 18080));
        }
        return running;
    }

    public Backend(String host, int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/api", this::api);
        server.createContext("/file/", this::file);
        server.start();
    }

    /** Drops everything held and loads the starting data again. */
    public synchronized void reset() throws IOException {
        for (List<?> list : List.of(cars, inquiries, offerItems, orders, rates, addresses, coupons)) {
            list.clear();
        }
        for (Map<?, ?> map : List.of(files, codes, sessions, users, couponCodes)) {
            map.clear();
        }
        JSONObject data = JSON.parseObject(read(home.resolve("data.json")));
        salesmen = data.getJSONArray("salesmen").toJavaList(SalesmanDO.class);
        for (JSONObject code : data.getJSONArray("couponCodes").toJavaList(JSONObject.class)) {
            couponCodes.put(code.getString("code"), code.getObject("coupon", CouponDO.class));
        }
        config = JSON.parseArray(read(assets.resolve("plan.json")), ConfigItemDO.class);
        insurance = JSON.parseObject(read(assets.resolve("in.json")), CarInsuranceData.class);
        companies = JSON.parseArray(read(assets.resolve("in_company.json")), InsuranceCompanyDO.class);
        Path seed = home.resolve("files");
        try (Stream<Path> paths = Files.walk(seed)) {
            for (Path path : paths.filter(Files::isRegularFile).collect(Collectors.toList())) {
                files.put(seed.relativize(path).toString().replace(File.separatorChar, '/'), Files.readAllBytes(path));
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent by SMS to this phone, as the phone's owner would read it. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /** A refusal answered as {success:false, errorCode, errorMessage}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/file/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = readAll(exchange.getRequestBody());
            synchronized (this) {
                files.put(key, bytes);
            }
            answer(exchange, 200, new byte[0], "text/plain");
            return;
        }
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(key);
        }
        if (bytes == null) {
            answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            answer(exchange, 200, bytes, key.endsWith(".png") ? "image/png" : "application/octet-stream");
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            JSONObject body = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Object data;
            synchronized (this) {
                data = call(body.getString("apiName"), body.getString("apiVersion"), body.getString("session"),
                        body.getJSONObject("params"));
            }
            result.put("success", true);
            result.put("data", data);
        } catch (Fail fail) {
            result.put("success", false);
            result.put("errorCode", fail.code);
            result.put("errorMessage", fail.getMessage());
        } catch (RuntimeException e) {
            result.put("success", false);
            result.put("errorCode", "SERVER_ERROR");
            result.put("errorMessage", String.valueOf(e));
        }
        answer(exchange, 200, JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Finds the API in the enums, parses its params and runs it. */
    Object call(String apiName, String version, String session, JSONObject json) {
        ApiType type = UserApiType.getByApiNameAndVersion(apiName, version);
        if (type == null) {
            type = SmApiType.getByApiNameAndVersion(apiName, version);
        }
        if (type == null) {
            type = MsApiType.getByApiNameAndVersion(apiName, version);
        }
        if (type == null) {
            throw new Fail("UNKNOWN_API", "no such API: " + apiName + " " + version);
        }
        Object params = (json == null ? new JSONObject() : json).toJavaObject(type.getParamsClass());
        Long user = session == null ? null : sessions.get(session);
        if (type instanceof UserApiType && type.isNeedLogin() && user == null) {
            throw new Fail(NEED_LOGIN, "请先登录");
        }
        return new Calls(this, user, session).run(type.getApiName(), params);
    }

    /** The calls of one request, for one user (null without a session). */
    static class Calls {
        final Backend b;
        final Long user;
        final String session;

        Calls(Backend backend, Long user, String session) {
            this.b = backend;
            this.user = user;
            this.session = session;
        }

        Object run(String api, Object p) {
            switch (api) {
                case "com.belnofen.ci.user.sendVerificationCode": return sendCode((SendVerificationCodeParams) p);
                case "com.belnofen.ci.user.login": return login((UserLoginParams) p);
                case "com.belnofen.ci.user.logout": b.sessions.remove(session); return null;
                case "com.belnofen.ci.user.my": return my();
                case "com.belnofen.ci.car.myList": return carList(((CarQueryParams) p).status);
                case "com.belnofen.ci.car.detail": return car(((IdParams) p).id);
                case "com.belnofen.ci.car.add": return saveCar(new CarDO(), (CarParams) p);
                case "com.belnofen.ci.car.edit": return saveCar(car(((CarParams) p).id), (CarParams) p);
                case "com.belnofen.ci.car.addImages": return carImages((CarImagesParams) p);
                case "com.belnofen.ci.inquiry.request": return requestInquiry((RequestOfferParams) p);
                case "com.belnofen.ci.inquiry.myList": return inquiryList();
                case "com.belnofen.ci.offer.listByInsuranceCompany": return offersByCompany(((IdParams) p).id);
                case "com.belnofen.ci.offer.listByInquiry": return offersByInquiry((OfferQueryParams) p);
                case "com.belnofen.ci.offer.detail": return offerItem(((IdParams) p).id);
                case "com.belnofen.ci.salesman.info": return salesman(((InfoParams) p).id);
                case "com.belnofen.ci.order.add": return addOrder((AddOrderParams) p);
                case "com.belnofen.ci.order.myList": return mine(b.orders, o -> o.userId);
                case "com.belnofen.ci.order.detail": return order(((IdParams) p).id);
                case "com.belnofen.ci.order.updateStatus": return updateOrder((UpdateOrderStatusParams) p);
                case "com.belnofen.ci.rate.add": return rate((AddRateParams) p);
                case "com.belnofen.ci.address.myList": return mine(b.addresses, a -> a.userId);
                case "com.belnofen.ci.address.getDefault": return defaultAddress();
                case "com.belnofen.ci.address.add": return saveAddress(new AddressDO(), (AddressParams) p);
                case "com.belnofen.ci.address.edit": return saveAddress(address(((AddressParams) p).id), (AddressParams) p);
                case "com.belnofen.ci.coupon.list": return validCoupons();
                case "com.belnofen.ci.coupon.exchange": return exchange((ExchangeCouponParams) p);
                case "com.belnofen.ci.config.get": return b.config;
                case "com.belnofen.ci.insurance.sourceData": return b.insurance;
                case "com.belnofen.ci.insuranceCompany.getAll": return b.companies;
                case "com.belnofen.cims.car.verify": return verifyCar((CarVerfiyParams) p);
                case "com.belnofen.cims.inquiry.price": return priceInquiry((InquiryPriceParams) p);
                case "com.belnofen.cism.offer.price": return priceOffer((PriceOfferParams) p);
                case "com.belnofen.cism.order.send": return sendOrder((SendOrderParams) p);
                default: throw new Fail("UNSUPPORTED_API", "not served here: " + api);
            }
        }

        <T> List<T> mine(List<T> all, java.util.function.Function<T, Long> owner) {
            List<T> result = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (user.equals(owner.apply(all.get(i)))) {
                    result.add(all.get(i));
                }
            }
            return result;
        }

        static <T> T find(List<T> all, java.util.function.Predicate<T> match, String what) {
            for (T t : all) {
                if (match.test(t)) {
                    return t;
                }
            }
            throw new Fail("NOT_FOUND", what + " not found");
        }

        static void require(boolean ok, String code, String message) {
            if (!ok) {
                throw new Fail(code, message);
            }
        }

        Object sendCode(SendVerificationCodeParams p) {
            require(p.phone != null && p.phone.matches("1\\d{10}"), "PHONE_INVALID", "手机号不正确");
            String code = String.format("%06d", b.random.nextInt(1_000_000));
            b.codes.put(p.phone, code);
            System.out.println("[SMS] " + p.phone + " verification code: " + code);
            return null;
        }

        Object login(UserLoginParams p) {
            require(p.code != null && p.code.equals(b.codes.get(p.phone)), "CODE_INVALID", "验证码错误");
            b.codes.remove(p.phone);
            Long id = b.users.computeIfAbsent(p.phone, phone -> b.ids.incrementAndGet());
            String newSession = UUID.randomUUID().toString();
            b.sessions.put(newSession, id);
            JSONObject data = new JSONObject();
            data.put("session", newSession);
            data.put("phone", p.phone);
            return data;
        }

        Object my() {
            UserInfoData info = new UserInfoData();
            info.phone = b.users.entrySet().stream().filter(e -> e.getValue().equals(user)).findFirst().get().getKey();
            info.couponCount = validCoupons().size();
            info.validCarCount = carList(CarStatus.VALID).size();
            return info;
        }

        List<CarDO> carList(CarStatus status) {
            List<CarDO> result = mine(b.cars, c -> c.userId);
            result.removeIf(c -> c.status == CarStatus.DELETE || status != null && c.status != status);
            return result;
        }

        CarDO car(Long id) {
            return find(b.cars, c -> c.id.equals(id) && c.userId.equals(user), "car");
        }

        CarDO saveCar(CarDO car, CarParams p) {
            require(p.insuranceCity != null && !p.insuranceCity.isEmpty(), "CITY_EMPTY", "请选择投保城市");
            boolean hasNumber = !Boolean.FALSE.equals(p.hasCarNumber);
            require(!hasNumber || p.carNumber != null && p.carNumber.length() == 7, "NUMBER_INVALID", "车牌号不正确");
            if (car.id == null) {
                car.id = b.ids.incrementAndGet();
                car.userId = user;
                car.createTime = new Date();
                b.cars.add(car);
            }
            car.updateTime = new Date();
            car.hasCarNumber = hasNumber;
            car.carNumber = hasNumber ? p.carNumber : "新车未上牌";
            car.insuranceCity = p.insuranceCity;
            car.insuranceProvince = p.insuranceProvince;
            car.status = CarStatus.NEW;
            return car;
        }

        CarDO carImages(CarImagesParams p) {
            CarDO car = car(p.id);
            car.registrationImages = p.registrationImages;
            car.status = CarStatus.NEW;
            return car;
        }

        InquiryDO requestInquiry(RequestOfferParams p) {
            CarDO car = car(p.carId);
            require(p.planType != null, "PLAN_EMPTY", "请选择方案");
            InquiryDO inquiry = new InquiryDO();
            inquiry.id = b.ids.incrementAndGet();
            inquiry.createTime = new Date();
            inquiry.expiredTime = new Date(inquiry.createTime.getTime() + DAY);
            inquiry.userId = user;
            inquiry.carId = car.id;
            inquiry.planType = p.planType;
            inquiry.planDetail = p.planDetail;
            inquiry.status = InquiryStatus.NEW;
            inquiry.carNumber = car.carNumber;
            inquiry.band = car.band;
            inquiry.registrationImages = car.registrationImages;
            inquiry.insuranceCity = car.insuranceCity;
            inquiry.insuranceProvince = car.insuranceProvince;
            inquiry.compulsoryInsuranceExpiredTime = car.compulsoryInsuranceExpiredTime;
            inquiry.businessInsuranceExpiredTime = car.businessInsuranceExpiredTime;
            inquiry.isCompulsoryInsuranceCanBuy = car.isCompulsoryInsuranceCanBuy;
            inquiry.isBusinessInsuranceCanBuy = car.isBusinessInsuranceCanBuy;
            b.inquiries.add(inquiry);
            return inquiry;
        }

        List<InquiryVO> inquiryList() {
            List<InquiryVO> result = new ArrayList<>();
            for (InquiryDO inquiry : mine(b.inquiries, i -> i.userId)) {
                InquiryVO vo = JSON.parseObject(JSON.toJSONString(inquiry), InquiryVO.class);
                List<OfferItemDO> offers = offersOf(inquiry.id, null);
                vo.offerCount = offers.size();
                vo.newOfferCount = (int) offers.stream().filter(o -> !Boolean.TRUE.equals(o.isRead)).count();
                vo.minSalePrice = offers.stream().map(o -> o.salePrice).min(Double::compare).orElse(null);
                result.add(vo);
            }
            return result;
        }

        List<OfferItemDO> offersOf(Long inquiryId, Long companyId) {
            return b.offerItems.stream().filter(o -> o.inquiryId.equals(inquiryId)
                    && (companyId == null || companyId.equals(o.insuranceCompanyId))).collect(Collectors.toList());
        }

        InquiryDO inquiry(Long id) {
            return find(b.inquiries, i -> i.id.equals(id) && (user == null || i.userId.equals(user)), "inquiry");
        }

        List<OfferInsuranceCompanyVO> offersByCompany(Long inquiryId) {
            Map<Long, OfferInsuranceCompanyVO> byCompany = new LinkedHashMap<>();
            for (OfferItemDO offer : offersOf(inquiry(inquiryId).id, null)) {
                OfferInsuranceCompanyVO vo = byCompany.computeIfAbsent(offer.insuranceCompanyId, id -> new OfferInsuranceCompanyVO());
                vo.inquiryId = inquiryId;
                vo.insuranceCompanyId = offer.insuranceCompanyId;
                vo.insuranceCompanyName = offer.insuranceCompanyName;
                vo.offerCount++;
                vo.newOfferCount += Boolean.TRUE.equals(offer.isRead) ? 0 : 1;
                vo.minSalePrice = vo.minSalePrice == null ? offer.salePrice : Math.min(vo.minSalePrice, offer.salePrice);
            }
            return new ArrayList<>(byCompany.values());
        }

        List<OfferItemVO> offersByInquiry(OfferQueryParams p) {
            List<OfferItemVO> result = new ArrayList<>();
            for (OfferItemDO offer : offersOf(inquiry(p.id).id, p.insuranceCompanyId)) {
                result.add(JSON.parseObject(JSON.toJSONString(offer), OfferItemVO.class));
                offer.isRead = true;
            }
            return result;
        }

        OfferItemDO offerItem(Long id) {
            OfferItemDO offer = find(b.offerItems, o -> o.id.equals(id), "offer");
            require(user == null || user.equals(offer.userId), "NOT_FOUND", "offer not found");
            return offer;
        }

        SalesmanVO salesman(Long id) {
            SalesmanVO vo = JSON.parseObject(JSON.toJSONString(find(b.salesmen, s -> s.id.equals(id), "salesman")), SalesmanVO.class);
            vo.password = null;
            java.util.OptionalDouble stars = b.rates.stream().filter(r -> id.equals(r.salesmanId)).mapToDouble(r -> r.star).average();
            vo.avgStars = stars.isPresent() ? stars.getAsDouble() : null;
            vo.dealOrderCount = (int) b.orders.stream().filter(o -> id.equals(o.salesmanId) && o.status != OrderStatus.CREATE
                    && o.status.ordinal() <= OrderStatus.RATE.ordinal()).count();
            return vo;
        }

        OrderDO addOrder(AddOrderParams p) {
            OfferItemDO offer = offerItem(p.offerItemId);
            require(offer.status == OfferItemStatus.ING, "OFFER_INVALID", "该报价已不可购买");
            require(p.receiverName != null && p.receiverPhone != null && p.receiverDetailAddress != null, "ADDRESS_EMPTY", "请先选择地址");
            OrderDO order = new OrderDO();
            order.couponPrice = 0d;
            if (p.couponId != null) {
                CouponDO coupon = find(validCoupons(), c -> c.id.equals(p.couponId), "coupon");
                require(coupon.type != CouponType.UP_TO_CUT || offer.salePrice >= Double.parseDouble(coupon.rules),
                        "COUPON_INVALID", "此优惠券必须满" + coupon.rules + "元才能使用");
                coupon.status = CouponStatus.USED;
                order.couponId = coupon.id;
                order.couponPrice = coupon.price;
            }
            order.id = b.ids.incrementAndGet();
            order.createTime = new Date();
            order.expiredTime = new Date(order.createTime.getTime() + 2 * HOUR);
            order.userId = user;
            order.inquiryId = offer.inquiryId;
            order.offerItemId = offer.id;
            order.carId = offer.carId;
            order.carNumber = offer.carNumber;
            order.band = offer.band;
            order.planType = offer.planType;
            order.planDetail = offer.planDetail;
            order.originalPrice = offer.originalPrice;
            order.salePrice = offer.salePrice;
            order.dealPrice = offer.salePrice - order.couponPrice;
            order.salesmanId = offer.salesmanId;
            order.salesmanName = offer.salesmanName;
            order.saleCompanyId = offer.saleCompanyId;
            order.insuranceCompanyName = offer.insuranceCompanyName;
            order.insuranceCity = offer.insuranceCity;
            order.registrationImages = offer.registrationImages;
            order.isSupportOffline = offer.isSupportOffline;
            order.isOffline = Boolean.TRUE.equals(offer.isSupportOffline) && p.isOffline;
            order.status = order.isOffline ? OrderStatus.PAY : OrderStatus.CREATE;
            order.receiverName = p.receiverName;
            order.receiverPhone = p.receiverPhone;
            order.receiverProvince = p.receiverProvince;
            order.receiverCity = p.receiverCity;
            order.receiverArea = p.receiverArea;
            order.receiverDetailAddress = p.receiverDetailAddress;
            order.receiverZipCode = p.receiverZipCode;
            order.insurantIdCardImages = p.insurantIdCardImages;
            offer.status = OfferItemStatus.TRADE;
            offer.orderId = order.id;
            inquiry(offer.inquiryId).status = InquiryStatus.TRADE;
            b.orders.add(order);
            return order;
        }

        OrderDO order(Long id) {
            return find(b.orders, o -> o.id.equals(id) && (user == null || o.userId.equals(user)), "order");
        }

        OrderDO updateOrder(UpdateOrderStatusParams p) {
            OrderDO order = order(p.id);
            if (p.status == OrderStatus.PAY && order.status == OrderStatus.CREATE) {
                order.payTime = new Date();
                order.payType = PayType.ALIPAY;
            } else if (p.status == OrderStatus.RECEIVE && order.status == OrderStatus.SEND) {
                order.receiveTime = new Date();
            } else {
                throw new Fail("STATUS_INVALID", "订单状态不允许此操作");
            }
            order.status = p.status;
            order.updateTime = new Date();
            return order;
        }

        OrderDO rate(AddRateParams p) {
            OrderDO order = order(p.orderId);
            require(order.status == OrderStatus.RECEIVE, "STATUS_INVALID", "订单状态不允许评价");
            require(p.star != null && p.star >= 1 && p.star <= 5, "STAR_INVALID", "请选择星级");
            RateDO rate = new RateDO();
            rate.id = b.ids.incrementAndGet();
            rate.createTime = new Date();
            rate.userId = user;
            rate.orderId = order.id;
            rate.salesmanId = order.salesmanId;
            rate.saleCompanyId = order.saleCompanyId;
            rate.star = p.star;
            rate.comment = p.comment;
            rate.type = RateType.SALESMAN;
            rate.status = RateStatus.VALID;
            b.rates.add(rate);
            order.status = OrderStatus.RATE;
            order.rateTime = rate.createTime;
            return order;
        }

        AddressDO defaultAddress() {
            List<AddressDO> mine = mine(b.addresses, a -> a.userId);
            return mine.stream().filter(a -> Boolean.TRUE.equals(a.isDefault)).findFirst().orElse(mine.isEmpty() ? null : mine.get(0));
        }

        AddressDO address(Long id) {
            return find(b.addresses, a -> a.id.equals(id) && a.userId.equals(user), "address");
        }

        AddressDO saveAddress(AddressDO address, AddressParams p) {
            for (String value : new String[]{p.receiverName, p.receiverPhone, p.province, p.city, p.area, p.detailAddress}) {
                require(value != null && !value.isEmpty(), "ADDRESS_INCOMPLETE", "请填写完整地址");
            }
            if (address.id == null) {
                address.id = b.ids.incrementAndGet();
                address.userId = user;
                address.createTime = new Date();
                b.addresses.add(address);
            }
            boolean isDefault = Boolean.TRUE.equals(p.isDefault) || defaultAddress() == address;
            if (isDefault) {
                mine(b.addresses, a -> a.userId).forEach(a -> a.isDefault = false);
            }
            address.isDefault = isDefault;
            address.updateTime = new Date();
            address.receiverName = p.receiverName;
            address.receiverPhone = p.receiverPhone;
            address.province = p.province;
            address.city = p.city;
            address.area = p.area;
            address.detailAddress = p.detailAddress;
            address.zipCode = p.zipCode;
            return address;
        }

        List<CouponDO> validCoupons() {
            List<CouponDO> result = mine(b.coupons, c -> c.userId);
            result.removeIf(c -> c.status != CouponStatus.VALID);
            return result;
        }

        CouponDO exchange(ExchangeCouponParams p) {
            CouponDO template = b.couponCodes.remove(p.code == null ? "" : p.code.trim());
            require(template != null, "COUPON_INVALID", "优惠码无效");
            CouponDO coupon = JSON.parseObject(JSON.toJSONString(template), CouponDO.class);
            coupon.id = b.ids.incrementAndGet();
            coupon.userId = user;
            coupon.createTime = new Date();
            coupon.status = CouponStatus.VALID;
            b.coupons.add(coupon);
            return coupon;
        }

        CarDO verifyCar(CarVerfiyParams p) {
            CarDO car = find(b.cars, c -> c.id.equals(p.id), "car");
            require(p.status != null, "STATUS_EMPTY", "status is required");
            car.updateTime = new Date();
            if (p.status == VerifyStatus.SUCCESS) {
                car.status = CarStatus.VALID;
                car.band = p.band;
                car.compulsoryInsuranceExpiredTime = p.compulsoryInsuranceExpiredTime;
                car.businessInsuranceExpiredTime = p.businessInsuranceExpiredTime;
                car.isCompulsoryInsuranceCanBuy = canBuy(p.compulsoryInsuranceExpiredTime);
                car.isBusinessInsuranceCanBuy = canBuy(p.businessInsuranceExpiredTime);
                car.errorCode = null;
                car.errorMessage = null;
            } else {
                car.status = CarStatus.VERIFY_FAILED;
                car.errorCode = p.errorCode;
                car.errorMessage = p.errorMessage;
            }
            return car;
        }

        /** Insurance can be bought from 90 days before the old one expires. */
        static boolean canBuy(Date expiry) {
            return expiry == null || expiry.getTime() - System.currentTimeMillis() <= 90 * DAY;
        }

        InquiryDO priceInquiry(InquiryPriceParams p) {
            InquiryDO inquiry = inquiry(p.id);
            require(inquiry.status == InquiryStatus.NEW, "STATUS_INVALID", "inquiry was verified already");
            require(p.status != null, "STATUS_EMPTY", "status is required");
            inquiry.updateTime = new Date();
            if (p.status == VerifyStatus.SUCCESS) {
                inquiry.status = InquiryStatus.VERIFY_SUCCESS;
                if (p.planDetail != null) {
                    inquiry.planDetail = p.planDetail;
                }
            } else {
                inquiry.status = InquiryStatus.VERIFY_FAILED;
                inquiry.errorCode = p.errorCode;
                inquiry.errorMessage = p.errorMessage;
            }
            return inquiry;
        }

        OfferItemDO priceOffer(PriceOfferParams p) {
            InquiryDO inquiry = inquiry(p.inquiryId);
            require(inquiry.status == InquiryStatus.VERIFY_SUCCESS, "STATUS_INVALID", "inquiry is not open for offers");
            require(p.salePrice != null && p.salePrice > 0, "PRICE_INVALID", "salePrice is required");
            SalesmanDO salesman = find(b.salesmen, s -> s.id.equals(p.salesmanId), "salesman");
            InsuranceCompanyDO company = find(b.companies, c -> c.id.equals(p.insuranceCompanyId), "insurance company");
            OfferItemDO offer = new OfferItemDO();
            offer.id = b.ids.incrementAndGet();
            offer.offerId = offer.id;
            offer.createTime = new Date();
            offer.inquiryId = inquiry.id;
            offer.userId = inquiry.userId;
            offer.carId = inquiry.carId;
            offer.carNumber = inquiry.carNumber;
            offer.band = inquiry.band;
            offer.registrationImages = inquiry.registrationImages;
            offer.insuranceCity = inquiry.insuranceCity;
            offer.insuranceProvince = inquiry.insuranceProvince;
            offer.planType = inquiry.planType;
            offer.planDetail = p.planDetail != null ? p.planDetail : inquiry.planDetail;
            offer.isCompulsoryInsuranceCanBuy = inquiry.isCompulsoryInsuranceCanBuy;
            offer.isBusinessInsuranceCanBuy = inquiry.isBusinessInsuranceCanBuy;
            offer.salesmanId = salesman.id;
            offer.salesmanName = salesman.name;
            offer.saleCompanyId = salesman.saleCompanyId;
            offer.insuranceCompanyId = company.id;
            offer.insuranceCompanyName = company.name;
            offer.originalPrice = p.originalPrice != null ? p.originalPrice : p.salePrice;
            offer.salePrice = p.salePrice;
            offer.isSupportOffline = Boolean.TRUE.equals(p.isSupportOffline);
            offer.expiredTime = p.expiredTime != null ? p.expiredTime : inquiry.expiredTime;
            offer.status = OfferItemStatus.ING;
            offer.priceStatus = PriceStatus.PRICED;
            offer.isRead = false;
            b.offerItems.add(offer);
            return offer;
        }

        OrderDO sendOrder(SendOrderParams p) {
            OrderDO order = order(p.id);
            require(order.status == OrderStatus.PAY || order.status == OrderStatus.POLICY, "STATUS_INVALID", "order is not paid");
            order.status = OrderStatus.SEND;
            order.sendType = p.type;
            order.policyImages = p.policyImages;
            order.expressNumber = p.expressNumber;
            order.expressCompanyId = p.expressCompanyId;
            order.expressCompanyName = p.expressCompanyName;
            order.sendTime = new Date();
            order.receiveExpiredTime = new Date(order.sendTime.getTime() + 7 * DAY);
            return order;
        }
    }
}
