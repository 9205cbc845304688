/*
 * The account tab. It shows a logged-in or logged-out header and sends each entry to its screen.
 * On creation it fetches the profile only if a session exists. onResult parses the reply into
 * userInfo and redraws. Any tap without a session opens login for a result. onActivityResult
 * fetches the profile after a login returns OK and clears it after settings reports a logout.
 */
package com.belnofen.ci.android.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.address.AddressListActivity;
import com.belnofen.ci.android.car.CarsListActivity;
import com.belnofen.ci.android.offer.OrderListActivity;
import com.belnofen.ci.android.utils.SingleReq;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseFragment;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.login.LoginActivity;
import com.peltaria.response.Response;

public class MyFragment extends BaseFragment implements ApiCallBack {

	/**
	 * Request codes let onActivityResult tell a login result from a settings result.
	 */
	public static final int REQUEST_LOGIN = 1;

	public static final int REQUEST_SETTINGS = 2;
	@ViewInject(R.id.login)
	Button loginButton;
	@ViewInject(R.id.head)ImageView headImage;
	@ViewInject(R.id.phone)TextView phoneText;
	@ViewInject(R.id.cardnumber)TextView cardNumberText;
	
	/**
	 * Null means the view is drawn as logged out.
	 */
	JSONObject userInfo;

	View anchorView;
	
	@ViewInject(R.id.order_layout)
	public View mOrderlayout;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, layout_* attributes on the layout's root are not applied.
		return inflater.inflate( R.layout.fragment_my_layout, null );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		// Views are injected from getView because they live in the fragment's view. This must
		// happen before request, since its reply updates them.
		ViewUtils.inject( this, getView() );
		request();
		setPageName("我的");
	}

	public void request(){
	    // With no session nothing is fetched and the views keep their layout defaults.
	    if(!TextUtils.isEmpty(LoginUtil.getSession())){
	        SingleReq.postRequest("com.belnofen.ci.user.my", false, String.class, this);
	    }
	}
	
	public void afterlogin(){
		// Unlike request, this skips the session check; it runs only after login returns
		// RESULT_OK.
		SingleReq.postRequest("com.belnofen.ci.user.my", false, String.class, this);
	}
	
	void updateView(){
		if(userInfo!=null){
			headImage.setImageResource(R.drawable.my_head_land);
			phoneText.setText(userInfo.getString("phone"));
			loginButton.setVisibility(View.GONE);
			phoneText.setVisibility(View.VISIBLE);
			// couponCount is compared as a string: "0" leaves the card text alone. A missing key
			// gives null, which is not "0", so the text becomes "null张".
			if(!TextUtils.equals(userInfo.getString("couponCount"), "0")){
				cardNumberText.setText(userInfo.getString("couponCount")+"张");
			}
			// getIntValue gives 0 for a missing key. The flag is only ever set to true here, never
			// cleared.
			if(userInfo.getIntValue("validCarCount")!=0){
			    ConfigUtil.save("share_has_vailidcar", true);
			}
		}else{
			headImage.setImageResource(R.drawable.my_head);
			phoneText.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			cardNumberText.setText("");
			anchorView = null;
		}
	}

	@Override
	public void onResult( boolean success, Response response ) {
		if(success){
			// The reply data is turned into a string and parsed as a JSON object.
			userInfo  = JSON.parseObject( response.data.toString() );
			updateView();
		}else{
			ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
		}
	}

	@OnClick({R.id.login, R.id.order_layout, R.id.car_layout, R.id.reciver_layout, R.id.coupon_layout, R.id.settings_layout})
	public void click(View v){
		// Without a session every entry, whichever was tapped, opens login.
		if(TextUtils.isEmpty(LoginUtil.getSession())){
			startActivityForResult(new Intent( mActivity, LoginActivity.class ), REQUEST_LOGIN );
			mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}else{
			
			Intent intent = new Intent();
			
			switch (v.getId()) {
			case R.id.login:
				// With a session the login button still opens the login screen.
				startActivityForResult(new Intent( mActivity, LoginActivity.class ), REQUEST_LOGIN );
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.order_layout:
				MobclickAgent.onEvent(mActivity, "MY_MY_ORDER");
				startActivity(intent.setClass(mActivity, OrderListActivity.class ));
				break;
			case R.id.car_layout:
			    MobclickAgent.onEvent(mActivity, "MY_MY_CAR");
				startActivity( intent.setClass(mActivity, CarsListActivity.class ));
				break;
			case R.id.reciver_layout:
			    MobclickAgent.onEvent(mActivity, "MY_ADDRESS_LIST");
				startActivity( intent.setClass(mActivity, AddressListActivity.class ));
				break;
			case R.id.coupon_layout:
			    MobclickAgent.onEvent(mActivity, "MY_COUPON_LIST");
				startActivity(intent.setClass(mActivity,  CouponListActivity.class ));
				break;
			case R.id.settings_layout:
			    MobclickAgent.onEvent(mActivity, "MY_SETTINGS");
				startActivityForResult(intent.setClass(mActivity,  SettingsActivity.class ),REQUEST_SETTINGS);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( REQUEST_LOGIN == requestCode && resultCode == Activity.RESULT_OK ){
			afterlogin();
		}else if( REQUEST_SETTINGS == requestCode && resultCode == Activity.RESULT_OK && data.getBooleanExtra("IS_LOGINOUT", false )){
			userInfo = null;
			updateView();
		}
	}
}
