/*
 * Takes payment for an order created by OrderSubmitActivity: amount, order id, expiry and salesman
 * id arrive as intent extras, the user picks a method, and clickPay hands the order to AliPay.
 * AliPay reports back through payCallback; on success the order status is updated on the server,
 * and that reply in onResult opens PaySuccessActivity, while failures only show a toast.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.HtmlTimeView;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.alipay.AliPay;
import com.belnofen.ci.dataobject.enums.OrderStatus;
import com.belnofen.ci.dataobject.enums.PayType;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.AppUtil;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

import java.util.Date;

public class PayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ApiCallBack {

	/**
	 * Request code OrderSubmitActivity uses to start this screen; it differs from that screen's
	 * own codes 0x01 to 0x03.
	 */
	public static int INTENT_REQUEST_PAY = 0X04;
	
	@ViewInject(R.id.price_tv)
	TextView priceText;
	
	@ViewInject(R.id.expri_tv)
	HtmlTimeView expireTimeView;
	
	@ViewInject(R.id.zhifubao_rb)
	CheckBox alipayCheckBox;
	@ViewInject(R.id.wechat_rb)
	CheckBox wechatCheckBox;
	
	String orderId;
	Double payAmount;
	String salerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		setTitle(getString(R.string.pay_title));
		setPageName("支付");
		// Must run before initPage, which uses the injected views.
		ViewUtils.inject(this);
		initPage();
	}

	void initPage() {
		alipayCheckBox.setOnCheckedChangeListener(this);
		wechatCheckBox.setOnCheckedChangeListener(this);
		Intent intent = getIntent();
		// Debuggable builds always charge 0.01 instead of the passed price; otherwise a missing
		// price extra gives 0.
		if(AppUtil.isDebugAble()) {
			payAmount = 0.01d;
		} else {
			payAmount = intent.getDoubleExtra("price", 0d);
		}
		orderId = intent.getStringExtra("order_id");
		Date expri_time =  (Date)  (intent.getSerializableExtra("exprise"));
		salerId = intent.getStringExtra("SALER_ID");
		String priceTemp =  getString(R.string.price_temp, "应付金额:", CharUtil.getPriceText(payAmount));
		priceText.setText(Html.fromHtml(priceTemp));
		// The countdown is set only when an expiry date was passed, given in milliseconds since
		// the epoch.
		if(expri_time != null) {
			expireTimeView.setExpiredTime(expri_time.getTime(), R.string.order_status_creat);
		}
	}
	
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    	// Makes the boxes act as a radio pair: checking one toggles the other off, and that toggle
    	// re-enters this method but does nothing because the box is then unchecked.
    	if(v.getId() == R.id.zhifubao_rb && alipayCheckBox.isChecked()) {
    		if(wechatCheckBox.isChecked()) wechatCheckBox.toggle();
    		MobclickAgent.onEvent(this, "PAY_SELECT_TYPE", SingleMap.newMap().putItem("payType", PayType.ALIPAY.name()).putItem("orderId", orderId));
    	} else if(v.getId() == R.id.wechat_rb && wechatCheckBox.isChecked()) {
    		if(alipayCheckBox.isChecked()) alipayCheckBox.toggle();
    	}
    }
    
    public void clickPay(View view) {
    	MobclickAgent.onEvent(this, "PAY_PAY", SingleMap.newMap().putItem("orderId", orderId));
    	// Payment starts only when the Alipay box is checked; in every other state a toast prompts
    	// for a method.
    	if(alipayCheckBox.isChecked()) {
    		AliPay aliPay = new AliPay(this, orderId, payAmount, payCallback);
    		aliPay.pay();
    	} else {
    		ToastUtils.showShort("请先选择支付方式");
    	}
    }
	
	
	
    
    AliPay.PayCallback payCallback = new AliPay.PayCallback() {
	
		@Override
		public void paySuccess() {
    		showDialog();
    		MobclickAgent.onEvent(PayActivity.this, "PAY_RESULT", SingleMap.newMap().putItem("success", "true").putItem("payType", "aliPay")
    				.putItem("orderId", orderId).putItem("price", CharUtil.getPriceText(payAmount)));
    		// Marks the order paid on the server; PaySuccessActivity opens only once this request
    		// succeeds, and onResult dismisses the dialog shown above.
    		SingleReq.newRequest("com.belnofen.ci.order.updateStatus", false).add("id", orderId).add("status", OrderStatus.PAY).post(String.class, PayActivity.this);
    		ToastUtils.showShort("支付成功");
		}
		
		@Override
		public void payFail(String status) {
    		MobclickAgent.onEvent(PayActivity.this, "PAY_RESULT", SingleMap.newMap().putItem("success", "false").putItem("payType", "aliPay").putItem("failStatus", status)
    				.putItem("orderId", orderId).putItem("price", CharUtil.getPriceText(payAmount)));
        	// Each listed status string gets its own toast and any other value a generic failure
        	// message; no request is sent.
        	if (TextUtils.equals(status, "8000")) {
             	ToastUtils.showShort("支付结果确认中");
             } else if (TextUtils.equals(status, "4000")) {
            	 ToastUtils.showShort("订单支付失败");
             } else if (TextUtils.equals(status, "6001")) {
            	 ToastUtils.showShort("用户中途取消");
             } else if (TextUtils.equals(status, "6002")) {
            	 ToastUtils.showShort("网络连接出错");
             } else {
            	 ToastUtils.showShort("支付失败");
             }
		}
    };
	
	@Override
	public void onResult(boolean success, Response result) {
		if(success) {
			if(TextUtils.equals(result.apiName, "com.belnofen.ci.order.updateStatus")) {
				// No isOffline extra is passed, so the success screen shows its paid title.
				startActivity(new Intent(this, PaySuccessActivity.class));
			}
		} else {
			ToastUtils.showShort(R.string.error_msg);
		}
		dismiss();
	}

}
