/*
 * The base class for the app's Robolectric tests. It gets the backend once per class, resets its
 * data before each test, and offers helpers that drive screens and wait on asynchronous results.
 * It also builds common data: a logged-in user, a verified car, an inquiry, an offer, an address
 * and an order. These builders chain: login, then validCar, openInquiry and offer, then order,
 * each taking the id returned by the step before.
 */
package com.belnofen.ci.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.backend.Backend;
import com.belnofen.ci.host.Host;
import com.peltaria.api.Api;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.response.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test under Robolectric against the backend stand-in, which starts with its starting
 * data again before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /**
     * The phone number every helper logs in and ships goods with; backend.sentCode is looked up by
     * it.
     */
    protected static final String PHONE = "13800000001";
    /**
     * One day in milliseconds, used to set insurance expiry dates in the future.
     */
    protected static final long DAY = 24 * 3600_000L;
    /**
     * Shared by all tests of a class: set once in startBackend and reset before each test.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.get();
    }

    @Before
    public void resetBackend() throws IOException {
        // Each test starts from the starting data, so fixed ids such as salesman 11 and the
        // insurer ids stay valid. answerPaid(false) also puts payments back to unpaid.
        backend.reset();
        PayTask.answerPaid(false);
    }

    protected static void await(BooleanSupplier condition) {
        // Used for anything the app finishes asynchronously, such as API callbacks, toasts and
        // activity starts.
        Host.await(condition);
    }

    protected static void idle() {
        // Runs the main looper's queued tasks, so posted callbacks and UI updates happen before
        // the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // An empty Intent, for screens that need no extras.
        return start(screen, new Intent());
    }

    /** Waits for the screen's next started activity and returns its intent. */
    protected static Intent next(Activity activity) {
        // peek checks without consuming and get then removes the intent, so a second next() waits
        // for another start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        // Only the latest toast is seen, so an earlier toast can no longer be checked once a later
        // one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String text) {
        // Compared with equals, so the text must match exactly.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Calls the backend through the app's ApiImpl, as a screen would, and returns its data. */
    protected static Object call(String api, Object... keyValues) {
        Api request = ApiImpl.create(api).needLogin(true);
        // keyValues alternate name and value, so ("phone", PHONE) adds one param; an odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            request.add((String) keyValues[i], keyValues[i + 1]);
        }
        // Slot 0 holds the success flag and slot 1 the Response; slot 0 stays null until the
        // callback runs, and that is what the wait below checks.
        Object[] result = new Object[2];
        request.post(String.class, (success, response) -> {
            result[0] = success;
            result[1] = response;
        });
        await(() -> result[0] != null);
        Response response = (Response) result[1];
        if (!(Boolean) result[0]) {
            // A failed call fails the test with the backend's errorCode and errorMessage;
            // LoginTest relies on NEED_LOGIN appearing here.
            throw new AssertionError(api + ": " + response.errorCode + " " + response.errorMessage);
        }
        // data arrives as JSON text because String.class was requested. JSON.parse turns it into a
        // JSONObject, a JSONArray or a plain value, so callers cast it to the shape they expect.
        return response.data == null ? null : JSON.parse((String) response.data);
    }

    /** Calls the backend as another side (staff, broker) does: plain HTTP, no session. */
    protected static JSONObject side(String api, Object... keyValues) throws IOException {
        // The same alternating name/value rule as in call.
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        JSONObject body = new JSONObject();
        body.put("apiName", api);
        body.put("params", params);
        // Posts straight to the backend's /api endpoint on a fixed local port, bypassing ApiImpl,
        // so no session is attached.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:18080/api").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a JSON object. A missing or false "success" flag throws with the whole
        // answer; otherwise the "data" object is returned, or null when it is absent.
        JSONObject answer = JSON.parseObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!answer.getBooleanValue("success")) {
            throw new AssertionError(api + ": " + answer);
        }
        return answer.getJSONObject("data");
    }

    /** A real PNG file of the given size, as a photo picked on the phone. */
    protected static String photo(int width, int height) throws IOException {
        java.io.File file = java.io.File.createTempFile("photo", ".png");
        // An all-black RGB image written by ImageIO, so the file decodes as a real PNG of exactly
        // width by height.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** What the backend's file store serves under the key. */
    protected static byte[] stored(String key) throws IOException {
        // Reads the stored bytes back from the /file/ path plus the key; HomeTest expects the same
        // prefix in the app's file URLs.
        return new URL("http://localhost:18080/file/" + key).openStream().readAllBytes();
    }

    /** Logs PHONE in with the code the backend sent, keeping the session where the app reads it. */
    protected static void login() {
        // A code is requested first so that backend.sentCode(PHONE) has one to return.
        call("com.belnofen.ci.user.sendVerificationCode", "phone", PHONE);
        JSONObject data = (JSONObject) call("com.belnofen.ci.user.login", "phone", PHONE, "code", backend.sentCode(PHONE));
        // Saving the session in the store makes later ApiImpl calls and screens act as logged in
        // without opening the login screen.
        ConfigUtil.save(Login.KEY_SESSION, data.getString("session"));
    }

    /** A car of the logged-in user that staff verified. */
    protected static long validCar() throws IOException {
        // The car's plate, its city and the flag saying it has a plate; the returned object
        // carries the new id.
        JSONObject car = (JSONObject) call("com.belnofen.ci.car.add", "carNumber", "京A12345", "hasCarNumber", true,
                "insuranceCity", "北京");
        // The staff-side verify call marks the car SUCCESS with both insurance expiry dates 30
        // days ahead, that is now + 2,592,000,000 ms.
        side("com.belnofen.cims.car.verify", "id", car.getLong("id"), "status", "SUCCESS", "band", "大众",
                "compulsoryInsuranceExpiredTime", System.currentTimeMillis() + 30 * DAY,
                "businessInsuranceExpiredTime", System.currentTimeMillis() + 30 * DAY);
        return car.getLong("id");
    }

    /** An inquiry with the popular plan for the car, verified by staff. */
    protected static long openInquiry(long carId) throws IOException {
        JSONObject inquiry = (JSONObject) call("com.belnofen.ci.inquiry.request", "carId", carId, "planType", "POPULAR",
                "planDetail", ServiceConfig.getInstance().getConfigByKey("INSURANCE_PLAN_POPULAR").value);
        // The staff-side price call with SUCCESS completes the inquiry before any offer is made on
        // it.
        side("com.belnofen.cims.inquiry.price", "id", inquiry.getLong("id"), "status", "SUCCESS");
        return inquiry.getLong("id");
    }

    /** A broker's offer: salesman 11 of the starting data, for the insurer, at the price. */
    protected static JSONObject offer(long inquiryId, long companyId, double price) throws IOException {
        // Every offer supports offline payment; the broker side's data for the new offer is
        // returned as it is.
        return side("com.belnofen.cism.offer.price", "inquiryId", inquiryId, "salesmanId", 11, "insuranceCompanyId",
                companyId, "salePrice", price, "isSupportOffline", true);
    }

    protected static void addAddress() {
        call("com.belnofen.ci.address.add", "receiverName", "张三", "receiverPhone", PHONE, "province", "北京",
                "city", "北京", "area", "海淀区", "detailAddress", "中关村大街1号", "zipCode", "100080");
    }

    /** An order of the offer, made with the default address. */
    protected static JSONObject order(long offerItemId) {
        // An address is added first; the order call then repeats the receiver's name, phone and
        // detail address.
        addAddress();
        return (JSONObject) call("com.belnofen.ci.order.add", "offerItemId", offerItemId, "receiverName", "张三",
                "receiverPhone", PHONE, "receiverDetailAddress", "中关村大街1号");
    }
}
