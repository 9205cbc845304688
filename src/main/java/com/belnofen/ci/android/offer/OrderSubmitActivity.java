/*
 * Builds the order-confirmation screen for one insurance offer passed in the launching intent. It
 * shows the insurer and plan, fetches the user's default delivery address, and lets the user pick
 * another address, a coupon and ID-card photos through child activities whose results arrive in
 * onActivityResult. The chosen address, coupon and final price are kept as tags on their views,
 * and pay reads them back to build an AddOrderParams request. Both network replies come back
 * through onResult, which either opens the success screen for offline orders or hands the order id
 * and price to PayActivity; when that activity returns OK this screen finishes.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.address.AddressListActivity;
import com.belnofen.ci.android.car.CardUploadActivity;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.my.CouponListActivity;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.AddressDO;
import com.belnofen.ci.dataobject.CouponDO;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.vo.OfferItemVO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ImageTools;
import com.peltaria.basecompat.util.StringUtils;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity implements ApiCallBack {

	/**
	 * Request codes for the child activities; onActivityResult tells results apart by them, so
	 * they must stay distinct from each other and from PayActivity.INTENT_REQUEST_PAY (0x04).
	 */
	public static final int ACTIVITY_FOR_RECIVER = 0x01;
	public static final int ACTIVITY_FOR_COUPON = 0x02;
	
	public static final int REQUEST_UPLOAD = 0x03;
	
	@ViewInject(R.id.scroll)
	ScrollView scrollView;
	
	@ViewInject(R.id.reciverimg)
	View reciverImage;
	
	@ViewInject(R.id.recivernext)
	View reciverNext;
	
	@ViewInject(R.id.noaddress)
	TextView noAddress;
	
	@ViewInject(R.id.addresssplite)
	View addressSplit;
	
	@ViewInject(R.id.offline_cb)
	CheckBox offlineCheckBox;
	@ViewInject(R.id.online_cb)
	CheckBox onlineCheckBox;
	@ViewInject(R.id.offline_rl)
	View offlineLayout;
	
	@ViewInject(R.id.addresslayout)
	View addressLayout;
	@ViewInject(R.id.addresswith)
	View addressWith;
	@ViewInject(R.id.name)
	TextView nameText;
	@ViewInject(R.id.address)
	TextView addressText;
	
	@ViewInject(R.id.cardlayout)
	View cardLayout;
	
	@ViewInject(R.id.coupontv)
	TextView couponText;
	
	
	@ViewInject(R.id.totalprice)
	TextView totalPriceText;
	
	@ViewInject(R.id.sumbit)
	Button submitButton;
	
	@ViewInject(R.id.front_iv)
	OSSImageView frontImage;
	@ViewInject(R.id.back_iv)
	OSSImageView backImage;
	
	@ViewInject(R.id.companyname_tv)
	TextView companyNameText;
	@ViewInject(R.id.companyimg)
	OSSImageView companyImage;
	@ViewInject(R.id.schemename)
	TextView schemeNameText;
	@ViewInject(R.id.shfnext)
	TextView nextText;
	
	/**
	 * Read from the intent in initData and dereferenced without null checks by most handlers, so
	 * the launching intent must carry it.
	 */
	OfferItemVO offerItem;
	/**
	 * Set only through checkOffline; it reaches the order only when the offer also supports
	 * offline handling.
	 */
	boolean isOffline;
	
	/**
	 * Set together from the upload result, index 0 for the front and 1 for the back photo; a null
	 * cardUrls blocks submission.
	 */
	String [] cardPaths;
	String [] cardUrls;
	
	/**
	 * Offer price from the intent, 0.0 if the extra is absent; coupon discounts are always taken
	 * from this base.
	 */
	Double price;
	
	Double dealPrice;
	
	
	@ViewInject(R.id.totalprice)
	TextView totalPriceTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit_layout);
		// Fields annotated with ViewInject stay null until this runs, so it must precede initData.
		ViewUtils.inject(this);
		setTitle("填写订单");
		initData();
	}

	void initData() {
		// Sent first; the reply arrives later in onResult, which fills the address section only if
		// it holds an AddressDO.
		requestDefaultAddress();

		offerItem = (OfferItemVO) getIntent().getSerializableExtra("INTENT_OFFERVO");
		price = getIntent().getDoubleExtra("INTENT_PRICE", 0.0);
		totalPriceText.setText(Html.fromHtml(getString(R.string.order_price, CharUtil.getPriceText(price))));
		// The tag, not the text, is what pay submits as the deal price, so every price change must
		// update both.
		totalPriceText.setTag(price);
		
		// The looked-up company is dereferenced directly, so the config must contain the offer's
		// insurer id.
		InsuranceCompanyDO company = InsuranceCompanyConfig.getInstance().getCompanylById(offerItem.insuranceCompanyId);

		companyNameText.setText(company.name);
		companyImage.setOSSFilepath(company.logo);
		companyImage.setOnClickListener(null);
		
		// Each known plan type sets its own label; any other value leaves the layout's default
		// text.
		if(offerItem.planType == PlanType.BASE) {
			schemeNameText.setText("车险方案: 强制型");
		} else if(offerItem.planType == PlanType.POPULAR) {
			schemeNameText.setText("车险方案: 大众型");
		} else if(offerItem.planType == PlanType.LUXE) {
			schemeNameText.setText("车险方案: 营运型");
		} else if(offerItem.planType == PlanType.CUSTOM) {
			schemeNameText.setText("车险方案: 自定义");
		}
		
		
		// After 500 ms the scroll view is returned to the top.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 500);
		
		// The online/offline choice appears only for offers that support offline handling;
		// otherwise both controls are hidden and isOffline stays false.
		if (offerItem.isSupportOffline) {
			offlineLayout.setVisibility(View.VISIBLE);
			onlineCheckBox.setVisibility(View.VISIBLE);
			onlineCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkOffline(false);
				}
			});
			offlineCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkOffline(true);
				}
			});
		} else {
			offlineLayout.setVisibility(View.GONE);
			onlineCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Click handler taking the tapped row; only the offline and online rows change the choice, and
	 * any other view is ignored.
	 */
	public void checkOffline(View view) {
		if (view.getId() == R.id.offline_rl) {
			checkOffline(true);
		} else if (view.getId() == R.id.online_rl) {
			checkOffline(false);
		}
	}
	
	/**
	 * Keeps the two check boxes mutually exclusive and stores the choice, e.g. checkOffline(true)
	 * checks the offline box, unchecks the online one and sets isOffline.
	 */
	public void checkOffline(boolean offline) {
		isOffline = offline;
		onlineCheckBox.setChecked(!offline);
		offlineCheckBox.setChecked(offline);
	}

	public void clickScheme(View view) {
		MobclickAgent.onEvent(this, "CREATE_ORDER_POLICY", SingleMap.newMap().putItem("offerItemId", "" + offerItem.id));
		Intent intent = new Intent();
		intent.setClass(this, OrderInsuranceDetailActivity.class);
		intent.putExtra("INTENT_OFFERVO", offerItem);
		startActivity(intent);
	}

	void requestDefaultAddress() {
		SingleReq.newRequest("com.belnofen.ci.address.getDefault", false).post(AddressDO.class, this);
	}

	/**
	 * Switches the section from its no-address state to the filled one; the AddressDO stored as
	 * tag is what pay later submits.
	 */
	void showAddress(AddressDO addressDO) {
		noAddress.setVisibility(View.GONE);
		reciverImage.setVisibility(View.VISIBLE);
		reciverNext.setVisibility(View.VISIBLE);
		addressWith.setVisibility(View.VISIBLE);
		addressSplit.setVisibility(View.VISIBLE);
		nameText.setText(addressDO.receiverName + "  " + addressDO.receiverPhone);
		addressText.setText(addressDO.province + addressDO.city + addressDO.area + " " + addressDO.detailAddress);
		addressLayout.setTag(addressDO);
	}
	
	void showCoupon(CouponDO couponDO) {
		couponText.setTag(couponDO);
		couponText.setText(getString(R.string.use_coupon, CharUtil.getWholePrice(couponDO.price)));
		// The discount is taken from the offer's price, so picking another coupon replaces the first.
		Double couponPrice = this.price;
		// For example an offer price of 1200.0 with a coupon of 100.0 gives 1100.0, which becomes
		// both the shown total and the submitted deal price; nothing here bounds the result.
		Double price = couponPrice - couponDO.price;
		totalPriceText.setTag(price);
		totalPriceText.setText(Html.fromHtml(getString(R.string.order_price, CharUtil.getPriceText(price))));
	}
	
	@OnClick(R.id.reciverlayout)
	void selectReciver(View view) {
		MobclickAgent.onEvent(this, "CREATE_ORDER_SELECT_ADDRESS", SingleMap.newMap().putItem("offerItemId", "" + offerItem.id));
		Intent intent = new Intent(this, AddressListActivity.class);
		intent.putExtra("IS_SELECT", true);
		startActivityForResult(intent, ACTIVITY_FOR_RECIVER);
	}
	@OnClick(R.id.cardlayout)
	public void onClick(View v) {
		Intent intent = new Intent(this,CardUploadActivity.class);
		// Paths and URLs from an earlier upload are sent along only when one exists.
		if(cardPaths!=null){
			intent.putExtra("path",cardPaths);
			intent.putExtra("url",cardUrls);
		}
		intent.putExtra("upload_from","from_identi");
		startActivityForResult(intent, REQUEST_UPLOAD);
	}
	
	@OnClick(R.id.couponlayout)
	void selectCoupon(View view) {
		MobclickAgent.onEvent(this, "CREATE_ORDER_SELECT_COUPON", SingleMap.newMap().putItem("offerItemId", "" + offerItem.id));
		Intent intent = new Intent(this, CouponListActivity.class);
		intent.putExtra("IS_SELECT", true);
		intent.putExtra("deal_price", price);
		startActivityForResult(intent, ACTIVITY_FOR_COUPON);
	}

	@OnClick(R.id.sumbit)
	void pay(View view) {
		MobclickAgent.onEvent(this, "CREATE_ORDER_SUBMIT", SingleMap.newMap().putItem("offerItemId", "" + offerItem.id));
		CouponDO couponDO = (CouponDO) couponText.getTag();
		AddressDO addressDO = (AddressDO) addressLayout.getTag();
		// Checks run in order: an address is required, then uploaded ID-card URLs; a coupon is
		// optional.
		if (addressDO == null) {
			ToastUtils.showShort("请先选择地址");
		} else if (cardUrls==null) {
			ToastUtils.showShort("身份证未上传");
		} else {		
			showDialog();
			AddOrderParams addOrderVO = new AddOrderParams();
			addOrderVO.planDetail = offerItem.planDetail;
			addOrderVO.originalPrice = offerItem.originalPrice;
			addOrderVO.salePrice = offerItem.salePrice;
			dealPrice = addOrderVO.dealPrice;
			addOrderVO.receiverName = addressDO.receiverName;
			addOrderVO.receiverProvince = addressDO.province;
			addOrderVO.receiverCity = addressDO.city;
			addOrderVO.receiverArea = addressDO.area;
			addOrderVO.receiverDetailAddress = addressDO.detailAddress;
			addOrderVO.receiverZipCode = addressDO.zipCode;
			addOrderVO.receiverPhone = addressDO.receiverPhone;
			// Offline is sent only when the offer supports it and the user chose it.
			addOrderVO.isOffline = offerItem.isSupportOffline && isOffline;
			
			// Both uploaded URLs joined by a comma, front first, so the upload result must hold at
			// least two.
			addOrderVO.insurantIdCardImages=cardUrls[0]+","+cardUrls[1];
			if(couponDO != null) {
				addOrderVO.couponPrice = couponDO.price;
				addOrderVO.couponId = couponDO.id;
			}
			
			// Taken from the total's tag, which is the offer price or the discounted value after a
			// coupon; the field keeps it because onResult passes it to PayActivity.
			addOrderVO.dealPrice = (Double) totalPriceText.getTag();
			dealPrice = addOrderVO.dealPrice;
			
			addOrderVO.offerItemId = offerItem.id;
			
			addOrderVO.apiName = "com.belnofen.ci.order.add";
			addOrderVO.NEED_LOGIN = true;
			ApiImpl.create(addOrderVO).post(String.class, this);
		}
	}
	
	@Override
	public void onResult(boolean success, Response result) {
		if (success) {
			if (TextUtils.equals(result.apiName, "com.belnofen.ci.order.add")) {
				// Offline orders skip payment and go straight to the success screen, which reads
				// isOffline to pick its title.
				if (offerItem.isSupportOffline && isOffline) {
					Intent okIntent = new Intent(this, PaySuccessActivity.class);
					okIntent.putExtra("isOffline", true);
					startActivity(okIntent);
				} else {
					JSON.parseObject(result.data.toString());
					Intent payintent = new Intent(this, PayActivity.class);
					payintent.putExtra("price", dealPrice);
					// The new order's id is read from the reply's id field; expiry and salesman id
					// come from the offer.
					payintent.putExtra("order_id", StringUtils.getObjectFromJson(result.data.toString(), "id").toString());
					payintent.putExtra("exprise", offerItem.expiredTime);
					payintent.putExtra("SALER_ID", "" + offerItem.salesmanId);
					// Started for result so that RESULT_OK from PayActivity finishes this screen.
					startActivityForResult(payintent, PayActivity.INTENT_REQUEST_PAY);
				}
			} else if (TextUtils.equals(result.apiName, "com.belnofen.ci.address.getDefault")) {
				if (result.data != null && result.data instanceof AddressDO) {
					AddressDO addressDO = (AddressDO) result.data;
					showAddress(addressDO);
				}
			}
		} else {
			ToastUtils.showShort(getString(R.string.error_msg));
		}
		// Runs for every reply, closing the dialog opened by pay.
		dismiss();
	}
	
	
		/**
		 * Every bitmap decoded for the ID-card previews; each upload adds two, and all are
		 * recycled only in onDestroy.
		 */
		public List<Bitmap> mRecycledBitmap = new ArrayList<>();
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled child activities change nothing.
			if(RESULT_OK == resultCode) {
				if(requestCode == ACTIVITY_FOR_RECIVER) {
					AddressDO addressDO = (AddressDO) data.getSerializableExtra("INTENT_ADDRESS");
					showAddress(addressDO);
				} else if(requestCode == ACTIVITY_FOR_COUPON) {
					CouponDO couponDO = (CouponDO) data.getSerializableExtra("INTENT_COUPON");
					showCoupon(couponDO);
				}else if(requestCode==REQUEST_UPLOAD){
					cardPaths = data.getStringArrayExtra("CARD_PATH");
					cardUrls = data.getStringArrayExtra("CARD_URL");
					
					
					// Front comes from index 0 and back from index 1, so the result must carry two
					// paths.
					Bitmap bitmap = ImageTools.getBitmapFromFile(cardPaths[0]);
				
					mRecycledBitmap.add(bitmap);
					frontImage.setImageBitmap(bitmap);
					Bitmap bitmap1 = ImageTools.getBitmapFromFile(cardPaths[1]);
					mRecycledBitmap.add(bitmap1);
					backImage.setImageBitmap(bitmap1);
					nextText.setText("");
				}else if (requestCode == PayActivity.INTENT_REQUEST_PAY) {
					finish();
				}
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			//recycle
			for(Bitmap b : mRecycledBitmap){
				// Skips entries that failed to decode or are already recycled.
				if(b != null && !b.isRecycled()){
					b.recycle();
				}
			}
		}
		
}
