/*
 * Drives the car screens against the backend reached through the Harness call helper: choosing a
 * car to quote, adding and editing a car with its validation toasts, uploading registration and
 * ID-card photos, and listing cars. Most tests log in, seed data with validCar or a raw car.add
 * call, and start an activity. They then use await for asynchronous loads and inspect the next
 * started Intent, or reread the server's record through car(id).
 */
package com.belnofen.ci.android.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.dataobject.CarDO;
import com.belnofen.ci.dataobject.enums.CarStatus;
import com.peltaria.image.ImageSelectActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarsTest extends Harness {

    /**
     * Builds a row directly from the adapter with no convert view, so it reflects the loaded data
     * even though the ListView has not laid out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the server's copy of a car and maps the JSON onto CarDO, so assertions check what was
     * saved, not what the screen holds.
     */
    static CarDO car(long id) {
        return JSON.toJavaObject((JSONObject) call("com.belnofen.ci.car.detail", "id", id), CarDO.class);
    }

    @Test
    public void selectListsValidCarsAndAsksForTheirPlans() throws Exception {
        login();
        long carId = validCar();
        // This second car has no number. Waiting for a count of 1 shows that the select screen
        // lists only the car created by validCar.
        call("com.belnofen.ci.car.add", "hasCarNumber", false, "insuranceCity", "北京");
        CarsSelectActivity select = start(CarsSelectActivity.class);
        ListView list = select.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.inqbtn).performClick();
        Intent scheme = shadowOf(select).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("action.to.scheme", scheme.getAction());
        // The carid extra is a String, so the long id is turned into text by concatenation before
        // the comparison.
        assertEquals("" + carId, scheme.getStringExtra("carid"));

        select.clickAdd(null);
        assertEquals("ADD", shadowOf(select).getNextStartedActivity().getStringExtra("CAR_ACTION"));
    }

    @Test
    public void addsACarWithItsProvinceAndCity() {
        login();
        CarsAddUpdateAcitivity add = start(CarsAddUpdateAcitivity.class, new Intent().putExtra("CAR_ACTION", "ADD"));
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("请选择投保城市", toast());
        // Delivers the city picker's answer straight to onActivityResult instead of launching the
        // picker. Validation checks the city before the number, so the next save stops at the
        // missing number.
        add.onActivityResult(CarsAddUpdateAcitivity.REQUEST_CITY, Activity.RESULT_OK,
                new Intent().putExtra(OpenCityListActivity.EXTRA_CITY_STRING, "北京"));
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入车牌号", toast());

        add.findViewById(R.id.area_tv).performClick();
        assertEquals(View.VISIBLE, add.provinceContainer.getVisibility());
        GridView provinces = (GridView) add.provinceFragment.getView();
        // Clicks grid position 1. The area text takes that province's abbreviation and the picker
        // container hides again.
        provinces.performItemClick(provinces.getAdapter().getView(1, null, provinces), 1, 1);
        assertEquals("津", add.areaText.getText().toString());
        assertEquals(View.GONE, add.provinceContainer.getVisibility());

        // Five characters are rejected and six are accepted. The saved number is upper-cased and
        // prefixed with the chosen area, so "a12345" becomes 津A12345.
        add.numberEdit.setText("a1234");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("车牌号格式不正确", toast());
        add.numberEdit.setText("a12345");
        add.findViewById(R.id.save_btn).performClick();
        Intent upload = next(add);
        CarDO car = (CarDO) upload.getSerializableExtra("car_list");
        assertEquals(CarUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("津A12345", car.carNumber);
        // A newly added car starts with status NEW on the server.
        assertEquals(CarStatus.NEW, car(car.id).status);
    }

    @Test
    public void editLoadsTheCarAndShowsItsProblem() throws Exception {
        login();
        long carId = validCar();
        CarsAddUpdateAcitivity edit = start(CarsAddUpdateAcitivity.class, new Intent().putExtra("CAR_ACTION", "EDIT")
                .putExtra("CAR_ID", "" + carId).putExtra("CAR_PROBLEM", "照片不清晰"));
        // The car is loaded asynchronously, and the fields below are bound from it, so the test
        // waits until it is set.
        await(() -> edit.car != null);
        assertEquals("照片不清晰", edit.problemText.getText().toString());
        assertEquals("京", edit.areaText.getText().toString());
        assertEquals("A12345", edit.numberEdit.getText().toString());
        assertEquals("北京", edit.cityText.getText().toString());
        // Flipping the number switch before saving marks the car as unplated, so the server stores
        // the placeholder text asserted below instead of the plate.
        edit.findViewById(R.id.carNumberSwitch).performClick();
        edit.findViewById(R.id.save_btn).performClick();
        // Waiting for the next screen lets the save round-trip finish before the server copy is
        // read.
        next(edit);
        assertEquals("新车未上牌", car(carId).carNumber);
    }

    @Test
    public void uploadsBothRegistrationPhotosAndSavesThem() throws Exception {
        login();
        CarDO car = car(validCar());
        CarUploadActivity upload = start(CarUploadActivity.class, new Intent().putExtra("car_list", car));
        // Tapping the front image leads to ImageSelectActivity. That intent is started for real to
        // confirm that its gallery option fires ACTION_GET_CONTENT.
        upload.onClickUpload(upload.findViewById(R.id.imagea));
        Intent pick = shadowOf(upload).getNextStartedActivity();
        ImageSelectActivity select = start(ImageSelectActivity.class, pick);
        select.onClick(select.findViewById(com.yhbx.basecompat.R.id.pick_photo_text));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(select).getNextStartedActivity().getAction());

        upload.onSave(null);
        assertEquals("请上传图片", toast());
        String front = photo(40, 30);
        // Results carry only a local path. The activity uploads the file and sets frontUrl or
        // backUrl when the server answers, hence the wait after each result.
        upload.onActivityResult(CarUploadActivity.REUQEST_FRONT, Activity.RESULT_OK, new Intent().putExtra("path", front));
        await(() -> upload.frontUrl != null);
        upload.onActivityResult(CarUploadActivity.REUQEST_BACK, Activity.RESULT_OK, new Intent().putExtra("path", photo(30, 20)));
        await(() -> upload.backUrl != null);
        assertEquals("上传成功", toast());
        // The server's stored bytes for the front URL must equal the file on disk, so the upload
        // sends the photo unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get(front)), stored(upload.frontUrl));

        upload.onSave(null);
        Intent scheme = next(upload);
        assertEquals("action.to.scheme", scheme.getAction());
        // The saved registrationImages value is the two URLs joined by a comma, front first.
        assertEquals(upload.frontUrl + "," + upload.backUrl, car(car.id).registrationImages);
    }

    @Test
    public void cardUploadReturnsTheIdCardPhotos() throws Exception {
        // This test does not log in. Card upload started with an upload_from extra is expected to
        // work without a user.
        CardUploadActivity upload = start(CardUploadActivity.class, new Intent().putExtra("upload_from", "from_identi"));
        upload.onSave(null);
        assertEquals("正面未上传成功", toast());
        String front = photo(40, 30);
        String back = photo(40, 30);
        upload.onActivityResult(CardUploadActivity.REUQEST_FRONT, Activity.RESULT_OK, new Intent().putExtra("path", front));
        upload.onActivityResult(CardUploadActivity.REUQEST_BACK, Activity.RESULT_OK, new Intent().putExtra("path", back));
        // Both uploads run concurrently, so the test waits for both URLs before saving.
        await(() -> upload.frontUrl != null && upload.backUrl != null);
        upload.onSave(null);
        assertTrue(upload.isFinishing());
        Intent result = shadowOf(upload).getResultIntent();
        // On success the activity finishes with a result that holds the local paths and the remote
        // URLs, each in front-then-back order.
        assertArrayEquals(new String[]{front, back}, result.getStringArrayExtra("CARD_PATH"));
        assertArrayEquals(new String[]{upload.frontUrl, upload.backUrl}, result.getStringArrayExtra("CARD_URL"));
    }

    @Test
    public void listShowsEveryCarAndItsInfo() throws Exception {
        login();
        validCar();
        call("com.belnofen.ci.car.add", "hasCarNumber", false, "insuranceCity", "北京");
        CarsListActivity cars = start(CarsListActivity.class);
        ListView list = cars.findViewById(R.id.list);
        // Unlike the select screen, this list counts the unplated car too, so it waits for 2.
        await(() -> list.getAdapter().getCount() == 2);
        View row = row(list, 1);
        // Row 1 is validCar's car. Its number is shown with a middle dot after the province and
        // letter.
        assertEquals("京A·12345", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(cars).getNextStartedActivity();
        CarInfoActivity info = start(CarInfoActivity.class, intent);
        await(() -> info.car != null);
        assertEquals("京A·12345", info.carNumberView.getText().toString());
        // The compulsory-insurance expiry is shown as four, two and two digits separated by
        // dashes.
        assertTrue(info.compulsoryExpiredView.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
