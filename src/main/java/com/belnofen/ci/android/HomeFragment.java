/*
 * Builds the home screen: a banner pager that scrolls on its own, filled from the "BANNER" config
 * JSON with indicator dots, a row of insurance company logos, a car-number toggle with input, and
 * a city picker. onActivityCreated injects the views, builds the banners, centres the pager,
 * starts a background thread that advances it every 5 seconds, then wires the toggle and logos.
 * The next button sends users without a session to login and re-clicks itself once login succeeds.
 * With a session it either opens car selection or posts a request whose answer arrives in
 * onResult. The banner thread stops when onDestroyView sets viewDestroyed.
 */
package com.belnofen.ci.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.car.CarUploadActivity;
import com.belnofen.ci.android.car.CarsSelectActivity;
import com.belnofen.ci.android.car.OpenCityListActivity;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.android.my.HtmlActivity;
import com.belnofen.ci.android.utils.BannerAdapter;
import com.belnofen.ci.android.utils.ResourceUtil;
import com.belnofen.ci.android.utils.ScreenUtils;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.CarDO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseFragment;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.login.LoginActivity;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ApiCallBack {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 1;
	public static final int REQUEST_CITY = 2;

	@ViewInject(R.id.next_btn)
	Button nextButton;

	/**
	 * ConfigUtil key read by hasValidCar with a default of false; this class only reads it.
	 */
	public static final String SHARE_HAS_VAILIDCAR = "share_has_vailidcar";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_first_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection must come first because every later step dereferences @ViewInject fields;
		// initBanners must also precede initViewPager, which reads bannerViews.
		ViewUtils.inject(this, getView());
		initBanners();
		initViewPager();
		startAutoScroll();
		setPageName("");

		render();
	}

	@ViewInject(R.id.city_text)
	TextView cityText;

	@ViewInject(R.id.numberTip)
	TextView numberTip;
	@ViewInject(R.id.number_et_tip)
	TextView numberEtTip;
	@ViewInject(R.id.number_et)
	EditText numberEt;
	@ViewInject(R.id.carNumberSwitch)
	Button carNumberSwitch;

	/**
	 * True means the plate field is shown and quick requires a 7-character plate; carNumberSwitch
	 * flips it.
	 */
	private boolean hasCarNumber = true;

	protected void render() {
		// On true the plate field and its prefix tip become visible; on false they are GONE, so
		// they take no space.
		carNumberSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hasCarNumber = !hasCarNumber;
				if (hasCarNumber) {
					numberTip.setText("");
					carNumberSwitch.setBackgroundResource(R.drawable.switch_off);
					numberEt.setVisibility(View.VISIBLE);
					numberEtTip.setVisibility(View.VISIBLE);
				} else {
					numberTip.setText("");
					carNumberSwitch.setBackgroundResource(R.drawable.switch_on);
					numberEt.setVisibility(View.GONE);
					numberEtTip.setVisibility(View.GONE);
				}
			}
		});

		// Each entry is looked up as a drawable name and added as one logo to
		// insuranceCompanysLayout, in array order.
		String[] insuranceCompanyArray = {"zhongguorenbao", "zhongguopingan",
				"taipingyangbaoxian", "yangguangbaoxian", "zhongguodadi",
				"zhongguorenshou", "huataibaoxian", "anbangbaoxian", "anchengbaoxian"
				, "anshengtianping", "bohaibaoxian", "changanbaoxian", "dongjinghaishang",
				"dubangbaoxian", "fudebaoxian", "", "libaobaoxian", "zhongyinbaoxian"
				, "", "minan", "tiananbaoxian", "xindabaoxian", "xinhuabaoxian", "yingdabaoxian"
				, "yonganbaoxian", "yongchengbaoxian", "zhongguotaiping", "", "zhonghuabaoxian"};

		for (String text : insuranceCompanyArray) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Logos sit 25dp apart; with adjustViewBounds the 320dp by 30dp maximums cap the
			// displayed size.
			layoutParams.setMargins(Utils.dip2px(getActivity(), 25), 0, 0, 0);
			ImageView imageView = new ImageView(getActivity());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(layoutParams);
			imageView.setMaxWidth(Utils.dip2px(getActivity(),320));
			imageView.setMaxHeight(Utils.dip2px(getActivity(),30));
			String imageUrl = text;
			int resourceId = ResourceUtil.getDrawableIdByName(getActivity(), imageUrl);
			imageView.setImageResource(resourceId);
			insuranceCompanysLayout.addView(imageView);
		}
	}


	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;
	@ViewInject(R.id.insurance_companys_ll)
	private LinearLayout insuranceCompanysLayout;

	private List<ImageView> bannerViews;
	private BannerAdapter bannerAdapter;
	private PageChangeListener pageChangeListener;
	/**
	 * Index of the enabled dot, kept between 0 and banners.size() - 1 by onPageSelected.
	 */
	private int currentPosition = 0;

	/**
	 * Volatile because the main thread writes it and the banner thread reads it in its loop.
	 */
	private volatile boolean viewDestroyed = false;
	Thread bannerThread;

	void startAutoScroll() {
		// A recreated view scrolls again, with the thread that is still running or a new one.
		viewDestroyed = false;
		// A thread is only created when none is alive, so a recreated view never gets two threads
		// both advancing the pager.
		if (bannerThread == null || !bannerThread.isAlive()) {
			bannerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The flag is checked before each sleep, so a destroy during the sleep still
					// lets one more page step be posted. SystemClock.sleep does not end on
					// interrupt, so this flag is what stops the loop.
					while (!viewDestroyed) {
						SystemClock.sleep(5000);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The ViewPager is touched only on the UI thread; how far past the
								// last banner the index can grow depends on BannerAdapter.
								viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
							}
						});
					}
				}
			});
			bannerThread.start();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Nulling the field lets a later startAutoScroll start a fresh thread.
		if (bannerThread != null && bannerThread.isAlive()) {
			bannerThread.interrupt();
		}
		bannerThread = null;
	}

	/**
	 * The R.id.offer_btn tag holds the banner's "url", set in initBanners; it is sent as the
	 * analytics "index" and opened in HtmlActivity.
	 */
	View.OnClickListener bannerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			MobclickAgent.onEvent(
					mActivity,
					"HOME_BANNER",
					new SingleMap().putItem("index",
							(String) view.getTag(R.id.offer_btn)));

			Intent intent = new Intent(mActivity, HtmlActivity.class);
			intent.putExtra("HTML_TITLE", "");
			intent.putExtra(
					"HTML_URL",
					(String) view.getTag(R.id.offer_btn)
			);
			intent.putExtra("HTML_PAGE", "service");
			startActivity(intent);
		}
	};

	/* ------- banner ------- */
	private void initBanners() {
		// Pager height follows screen width, e.g. 1080 px / 2.3433962 = 460.87, truncated to 460
		// px.
		float h = ScreenUtils.getScreenWidth(mActivity) / 2.3433962f;
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.height = (int) h;
		viewPager.setLayoutParams(lp);

		// Expects a JSON array of objects with "image" and "url" keys, one page per object.
		banners = JSON.parseArray(ServiceConfig.getInstance().getConfigByKey("BANNER").value);
		bannerViews = new ArrayList<ImageView>();
		for (int i = 0; i < banners.size(); i++) {
			OSSImageView imageView = new OSSImageView(mActivity);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageUrl(banners.getJSONObject(i).getString("image"));
			imageView.setTag(R.id.offer_btn, banners.getJSONObject(i).get("url"));
			imageView.setOnClickListener(bannerClickListener);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews.add(imageView);

			// 当banner仅有一个时隐藏下面的小圆点
			if (banners.size() == 1)
				continue;
			// Dots are 15 by 15 raw pixels with a 10 px left margin and start disabled;
			// onPageSelected enables the one for the current banner.
			View view = new View(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.leftMargin = 10;
			view.setBackgroundResource(R.drawable.point_selector);
			view.setLayoutParams(params);
			view.setEnabled(false);
			pointsLayout.addView(view);
		}

		bannerAdapter = new BannerAdapter(bannerViews);
		viewPager.setAdapter(bannerAdapter);
	}

	private void initViewPager() {
		pageChangeListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);

		// With no banners there is no page to move to.
		int middle = bannerViews.isEmpty() ? 0 : Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
				% bannerViews.size();
		viewPager.setCurrentItem(middle);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// no points are shown for a single banner
			if (pointsLayout.getChildCount() == 0) {
				return;
			}
			// Maps the pager index to a banner index, e.g. 1073741821 % 4 = 1. The new dot is
			// enabled before the old one is disabled.
			position = position % banners.size();
			pointsLayout.getChildAt(position).setEnabled(true);
			pointsLayout.getChildAt(currentPosition).setEnabled(false);
			currentPosition = position;
		}
	}

	/**
	 * Parsed banner config shared by initBanners and the modulo in onPageSelected.
	 */
	JSONArray banners;

	@OnClick(R.id.next_btn)
	public void nextClick(View v) {
		MobclickAgent.onEvent(mActivity, "HOME_INSURANCE");

		// An empty session counts as logged out; the login result returns as REQUEST_LOGIN.
		if (TextUtils.isEmpty(LoginUtil.getSession())) {
			startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			// already login.
			if (hasValidCar()) {
				startActivity(new Intent(mActivity, CarsSelectActivity.class));
			} else {
				requestValidCar();
			}
		}
	}

	boolean hasValidCar() {
		return  ConfigUtil.get(SHARE_HAS_VAILIDCAR, false);
	}

	void requestValidCar() {
		// Posts with status VALID; the answer comes back through onResult on this fragment, which
		// quick also uses as its callback.
		SingleReq.newRequest("", false)
				.add("status", "VALID").post(CarDO.class, this);
	}


	@Override
	public void onResult(boolean success, Response response) {
		// On success the response data is parsed into a CarDO and passed to CarUploadActivity; on
		// failure a short toast is shown.
		if (success) {
			if (TextUtils.equals(response.apiName, "")) {
				// valid car.
				Intent intent = new Intent(mActivity, CarUploadActivity.class);
				intent.putExtra("", JSON.parseObject(response.data.toString(),
						CarDO.class));
				startActivity(intent);
			}
		} else {
			if (TextUtils.equals(response.apiName, "")) {
				ToastUtils.showShort("\u8ba9\u7f51\u7edc\u98de\u4e00\u4f1a...");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// performClick runs nextClick again, now with a session, so it goes on to the car check.
		if (REQUEST_LOGIN == requestCode && resultCode == Activity.RESULT_OK) {
			// login success.
			nextButton.performClick();
		} else if (resultCode != Activity.RESULT_OK) {
			return;
		} else if (requestCode == REQUEST_CITY) {
			// The city chosen in OpenCityListActivity replaces the shown city text.
			String city = data.getStringExtra("extra_city");
			cityText.setText(city);
			if (city.equals("")) {
			}
		}
	}

	@Override
	public void onDestroyView() {
		/** 把banner的线程结束掉 */
		viewDestroyed = true;
		super.onDestroyView();
	}

	@OnClick(R.id.subbmit)
	public void quick(View v) {
		// Validation order is city first, then plate; each failure shows a toast and posts
		// nothing.
		String city = cityText.getText().toString();

		if (TextUtils.equals(city, "")) {

			ToastUtils.showShort("");
			return;
		}
		// The typed plate is trimmed and uppercased, then prefixed with numberEtTip's text; a
		// one-character tip plus six typed characters makes the required 7.
		String etnumber = numberEt.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(etnumber) && hasCarNumber) {
			ToastUtils.showShort(R.string.addcar_numbererror);
			return;
		}
		String number = numberEtTip.getText() + etnumber;
		if (number.length() != 7 && hasCarNumber) {
			ToastUtils.showShort("");
			return;
		}

		// carNumber is sent only when hasCarNumber is true; insuranceCity and the flag are always
		// sent.
		Api req = SingleReq.newRequest("", false);
		if (hasCarNumber) {
			req.add("carNumber", number);
		}
		req.add("insuranceCity", city);
		req.add("hasCarNumber", hasCarNumber);
		req.post(String.class, this);
	}

	@OnClick(R.id.city_select)
	public void citySelect(View view) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OpenCityListActivity.class);
		// The pick returns to onActivityResult under REQUEST_CITY.
		this.startActivityForResult(intent,REQUEST_CITY);
	}
}
