/*
 * Confirmation screen that sets its layout, title and page name, then offers two exits back to
 * MainTabActivity. The left path sends the action "action.to.inquiry" and the right path sends
 * "action.to.home". Each path logs a "SUCCESS_BTN" analytics event tagged with its position. The
 * toolbar home button reuses the right-hand path.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.basecompat.BaseActivity;

public class InquirySuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inquiry_success_layout);
		setTitle("提交");
		ViewUtils.inject(this);
		this.setPageName("询价成功");
	}

	public void next(View v) {
		MobclickAgent.onEvent(this,"SUCCESS_BTN", new SingleMap().putItem("position","left").putItem("type","询价成功"));
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setAction("action.to.inquiry");
		// CLEAR_TOP with SINGLE_TOP removes activities stacked above an existing MainTabActivity
		// and hands that instance the intent, rather than creating a new tab host on top of this
		// screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void backhome(View v) {
		MobclickAgent.onEvent(this,"SUCCESS_BTN", new SingleMap().putItem("position","right").putItem("type","询价成功"));
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setAction("action.to.home");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rst = false;
		if (item.getItemId() == android.R.id.home) {
			// Passes null because backhome never reads its View argument.
			backhome(null);
			rst = true;
		} else {
			rst = super.onOptionsItemSelected(item);
		}
		return rst;
	}
}
