/*
 * Lists the user's coupons, lets a code be exchanged for a new coupon, and in select mode returns
 * a tapped coupon to the caller. onCreate requests the list. onResult tells apart the list and
 * exchange replies by api name, refreshes the list after an exchange, and feeds list data to the
 * adapter. In select mode (IS_SELECT extra) a tap checks the coupon's threshold against
 * deal_price, then finishes with the coupon under INTENT_COUNPON. Otherwise rows are disabled.
 */
package com.belnofen.ci.android.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.CouponDO;
import com.belnofen.ci.dataobject.enums.CouponType;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiCallBack {

    /**
     * The name and the string value are spelled differently, so callers must use the constant, not
     * a literal.
     */
    public static final String INTENT_COUNPON = "INTENT_COUPON";

    ListView listView;
    CouponAdapter adapter;
    List<CouponDO> coupons;
    @ViewInject(R.id.nocouponword)TextView noCouponWord;
    @ViewInject(R.id.code_et)EditText codeEdit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_layout);
        ViewUtils.inject(this);
        setTitle("优惠券");
        setPageName("优惠券列表");
        listView = (ListView) findViewById(R.id.list);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestCoupons();
    }

    void requestCoupons() {
    	
        // The reply comes back to onResult, which matches it by this same api name.
        SingleReq.postRequest("com.belnofen.ci.coupon.list", true, CouponDO.class, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Outside select mode a tap does nothing.
        if (getIntent().getBooleanExtra("IS_SELECT",false)) {
            Double dealPrivce = getIntent().getDoubleExtra("deal_price", 0);
            // The coupon comes from the tag getView stored under R.id.price, not from the adapter
            // position.
            CouponDO couponDO = (CouponDO) view.getTag(R.id.price);
            // For UP_TO_CUT, rules holds the minimum spend as a number string. With rules "200", a
            // deal_price of 150 is refused and 200 is accepted, because the test is strictly less
            // than. A missing deal_price counts as 0.
            if (couponDO.type == CouponType.UP_TO_CUT && dealPrivce < Double.parseDouble(couponDO.rules)) {
                ToastUtils.showShort("此优惠券必须满" + couponDO.rules + "元才能使用");
            } else {
                Intent intent = new Intent();
                intent.putExtra(INTENT_COUNPON, couponDO);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    class CouponAdapter extends BaseAdapter {

        private List<CouponDO> items = new ArrayList<>();
        
        /**
         * A null list keeps the current items and the empty-text state. An empty list clears the
         * rows and shows the no-coupon text.
         */
        public void updateCoupons(List<CouponDO> cList) {
            if (cList != null) {
                if(cList.size()>0){
                    noCouponWord.setVisibility(View.GONE);
                }else{
                    noCouponWord.setVisibility(View.VISIBLE);
                }
                items.clear();
                items.addAll(cList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CouponDO couponDO = items.get(i);
            ViewHolder holder = null;
            if (convertView == null) {
                // Passing the parent with attachToRoot false gives the row layout params without
                // adding it to the list itself.
                convertView = LayoutInflater.from(CouponListActivity.this).inflate(R.layout.coupon_item, viewGroup, false);
                holder = new ViewHolder();
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.expiryView = (TextView) convertView.findViewById(R.id.expris);
                holder.tipView = (TextView) convertView.findViewById(R.id.tip1);
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // Height is set to half the width value in the params, e.g. 600 gives 300. It is
                // only set when a row is first inflated; recycled rows keep it.
                layoutParams.height = layoutParams.width / 2;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.priceView.setText(CharUtil.getWholePrice(couponDO.price));
            // A coupon with no end time is shown as never expiring.
            if (couponDO.effectiveToTime != null) {
                String exprp = DateFormat.format("yyyy-MM-dd", couponDO.effectiveToTime).toString();
                holder.expiryView.setText(getString(R.string.coupon_exprise, exprp));
            } else {
                holder.expiryView.setText("永久有效");
            }
            if (couponDO.type == CouponType.UP_TO_CUT) {
                holder.tipView.setText("满"+couponDO.rules+"元使用");
                holder.tipView.setVisibility(View.VISIBLE);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
            // Rows are enabled only in select mode, to match onItemClick.
            if(!getIntent().getBooleanExtra("IS_SELECT",false)){
                convertView.setEnabled(false);
            }else{
                convertView.setEnabled( true );
            }
            // This keyed tag sits next to the holder tag set by setTag(holder), so the two do not
            // overwrite each other.
            convertView.setTag(R.id.price, couponDO);
            return convertView;
        }

        class ViewHolder {
            TextView priceView;
            TextView expiryView;
            TextView tipView;
        }

    }


	@Override
	public void onResult(boolean success, Response response) {
		if( success ){
			// Both requests report to this one callback, so apiName decides which reply this is.
			if(TextUtils.equals(response.apiName, "com.belnofen.ci.coupon.exchange")){
				ToastUtils.showShort("兑换优惠码成功");
				// After a successful exchange the list is fetched again so the new coupon shows.
				requestCoupons();
			}else if(TextUtils.equals(response.apiName, "com.belnofen.ci.coupon.list")){
				// The instanceof test guards the unchecked cast; a reply of any other type leaves
				// the list as it was.
				if(response.data != null&&response.data instanceof List){
					coupons = (List)response.data;
					adapter.updateCoupons(coupons);
				}
			}
		}else{
			// A failure of either request shows this same toast.
			Toast.makeText( this, "优惠券无效", Toast.LENGTH_SHORT ).show();
		}
		// Runs after every reply and closes the dialog that exchangeCoupon opened.
		dismiss();
	}
	
	
	@OnClick(R.id.exchange_btn)
	void clickExchang(View v){
        MobclickAgent.onEvent(CouponListActivity.this, "COUPON_LIST_EXCHANGE");
		// The code is trimmed, so input of only spaces counts as empty.
		if(TextUtils.isEmpty(codeEdit.getText().toString().trim())){
			ToastUtils.showShort("请输入优惠码");
		}else{
			exchangeCoupon();
		}
	}
	
	void exchangeCoupon(){
		showDialog();
		// The code is trimmed the same way as in the check. The reply is read as a String and
		// handled in onResult.
		SingleReq.newRequest("com.belnofen.ci.coupon.exchange", false).add("code", codeEdit.getText().toString().trim()).post(String.class, this);
	}
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Returns true without inflating any menu resource here.
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case R.id.action_settings: 
	                showtips();
	                break;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	    
	    public void showtips(){
	        // Inflated without a parent because the dialog supplies its own container. The dialog
	        // can be dismissed with back.
	        View view = LayoutInflater.from(this).inflate(R.layout.coupon_tips_layout, null);
	        new AlertDialog.Builder(this)
	                .setTitle("")
	                .setView(view)
	                .setCancelable(true)
	                .show();
	    }

}
