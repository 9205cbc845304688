/*
 * Shows the closing screen after an order is paid or, when the isOffline extra is true, submitted
 * for offline handling, with the title chosen by that flag. Its two buttons and the Up button
 * return to MainTabActivity with an action naming where to land.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.basecompat.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

	@ViewInject(R.id.success_title)
	TextView titleText;
	@ViewInject(R.id.success_subtitle1)
	TextView subtitle1Text;
	@ViewInject(R.id.success_subtitle2)
	TextView subtitle2Text;
	private boolean isOffline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_layout);
		// Defaults to false, so PayActivity's launch without the extra gives the paid title.
		isOffline = getIntent().getBooleanExtra("isOffline", false);
		String title = "支付成功";
		if (isOffline) {
			title = "提交成功";
		}
		setTitle(title);
		// The title can be set before injection, but the TextViews can be filled only after it.
		ViewUtils.inject(this);
		titleText.setText(title);
		subtitle1Text.setText("我们已经通知卖家尽快为您出单");
		subtitle2Text.setText("您也可以进入我的订单随时查看订单状态");
		
	}
	
	
	public void next(View v){
		MobclickAgent.onEvent(this, "SUCCESS_BTN", new SingleMap().putItem("position", "left").putItem("type", "支付成功"));
		Intent homeIntent = new Intent(this, MainTabActivity.class);
		homeIntent.setAction("action.to.orderlist");
		// With these flags an existing MainTabActivity in the task is brought forward, the
		// activities above it are cleared, and that instance receives the intent instead of a new
		// one being created.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(homeIntent);
	}
	
	public void backhome(View v){
		MobclickAgent.onEvent(this, "SUCCESS_BTN", new SingleMap().putItem("position", "right").putItem("type", "支付成功"));
		Intent homeIntent = new Intent(this, MainTabActivity.class);
		homeIntent.setAction("action.to.home");
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(homeIntent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The Up button behaves like the home button; backhome never reads its view argument,
			// so null is passed.
			backhome(null);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
