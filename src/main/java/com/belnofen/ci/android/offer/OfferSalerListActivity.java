/*
 * Lists the broker offers returned for one insurance company on an inquiry, and opens the detail
 * screen for a tapped offer. onCreate takes the company and inquiry object passed under
 * "INTENT_OFFERVO", and request posts the listing call with both of its ids. onResult feeds the
 * returned list to OfferAdapter. The adapter keeps its own list of offers, finds the lowest
 * positive sale price and flags every row at that price with low-price icons. Each row view
 * carries its offer in a keyed tag, and the shared itemClickListener reads that tag to start
 * OfferSalerDetailActivity with the offer.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.OfferItemDO;
import com.belnofen.ci.dataobject.enums.OfferItemStatus;
import com.belnofen.ci.vo.OfferInsuranceCompanyVO;
import com.belnofen.ci.vo.OfferItemVO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个保险公司的经纪人报价列表
 */
public class OfferSalerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiCallBack {
    /**
     * Supplies the inquiry id and insurance company id that request sends.
     */
    OfferInsuranceCompanyVO companyVO;
    ListView listView;
    OfferAdapter adapter;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offersalerlist_layout);
        setTitle("报价列表");
        setPageName("保险公司维度报价列表");
        ViewUtils.inject(this);
        companyVO = (OfferInsuranceCompanyVO) getIntent().getSerializableExtra("INTENT_OFFERVO");
        listView = (ListView) findViewById(R.id.list);
        adapter = new OfferAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Rows stay empty until the listing request returns.
        request();
    }

    public void request() {
        showDialog();
        SingleReq.newRequest("com.belnofen.ci.offer.listByInquiry", false)
                .add("id", companyVO.inquiryId)
                .add("insuranceCompanyId", companyVO.insuranceCompanyId)
                .post(OfferItemVO.class, this);
    }

    /**
     * Row taps are handled by itemClickListener, which getView attaches to each row view, so this
     * list-level callback has no body.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override public void onResult(boolean isSuccess, Response response) {
        if(isSuccess) {
            // Only the listing call's response updates the adapter; a success with any other api
            // name only closes the dialog.
            if(TextUtils.equals(response.apiName, "com.belnofen.ci.offer.listByInquiry")) {
                // Data that is missing or not a List leaves the current rows unchanged; the
                // unchecked cast takes the elements to be OfferItemVO.
                if(response.data != null && response.data instanceof List) {
                    List<OfferItemVO> vos = (List<OfferItemVO>) response.data;
                    adapter.updateData(vos);
                }
            }
        } else {
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
        // Closes the dialog opened in request whatever the outcome.
        dismiss();
    }

    class OfferAdapter extends BaseAdapter {
        /**
         * The adapter's own list; updateData copies the elements into it, so the rows do not
         * depend on the caller's list object.
         */
        private List<OfferItemVO> offers = new ArrayList<>();


        /**
         * Starts at Double.MAX_VALUE so that the first positive price always replaces it.
         */
        Double minPrice = Double.MAX_VALUE;


        public void updateData(List<OfferItemVO> vos) {
            // A null list is ignored and the previous rows remain.
            if(vos != null) {
                offers.clear();
                offers.addAll(vos);
                // The minimum is computed before notifyDataSetChanged so that the redrawn rows
                // compare against it.
                findMinPrice();
                notifyDataSetChanged();
            }
        }

        void findMinPrice() {
            for(OfferItemDO offerItemDO : offers) {
                // Prices of zero or below are skipped. For prices 0, 3200 and 2980 the minimum
                // becomes 2980. salePrice is unboxed here, so each offer needs a price.
                if(offerItemDO.salePrice > 0 && offerItemDO.salePrice < minPrice) {
                    minPrice = offerItemDO.salePrice;
                }
            }
        }

        @Override public int getCount() {
            return offers.size();
        }

        @Override public Object getItem(int position) {
            return offers.get(position);
        }

        @Override public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            OfferItemVO offerVO = offers.get(position);

            ViewHolder viewHolder = null;
            // A new row inflates the item layout and caches its child views in a ViewHolder under
            // the untagged slot; a recycled row reuses that holder.
            if(convertView == null) {
                convertView = LayoutInflater.from(OfferSalerListActivity.this).inflate(R.layout.offer_saler_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.headImage = (OSSImageView) convertView.findViewById(R.id.saleitem_head);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.saleitem_name);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.saleitem_time);
                viewHolder.price1Text = (TextView) convertView.findViewById(R.id.sale_price1);
                viewHolder.price2Text = (TextView) convertView.findViewById(R.id.sale_price2);
                viewHolder.expiredLayout = convertView.findViewById(R.id.expriselayout);
                viewHolder.priceLayout = convertView.findViewById(R.id.pricelayout);
                viewHolder.lowIcon1 = (ImageView) convertView.findViewById(R.id.islow1);
                viewHolder.lowIcon2 = (ImageView) convertView.findViewById(R.id.islow2);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.epprise);
                viewHolder.offlineTip = convertView.findViewById(R.id.offline_tip);
                convertView.setTag(viewHolder);
                viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Sets the screen title to the row's company name on every bind, so the title ends up
            // as the company name of the last row bound.
            setTitle(offerVO.insuranceCompanyName);
            // Looks up the configured company by id to get its logo.
            InsuranceCompanyDO companyDO = InsuranceCompanyConfig.getInstance().getCompanylById(offerVO.insuranceCompanyId);
            viewHolder.headImage.setOSSFilepath(companyDO.logo);
            viewHolder.headImage.setOnClickListener(null);
            viewHolder.nameText.setText(offerVO.insuranceCompanyName);
            viewHolder.timeText.setText("机构编码" + offerVO.saleCompanyId);


            // The first price view renders the whole price through an HTML string resource; the
            // second shows the bare whole price.
            viewHolder.price1Text.setText(Html.fromHtml(getString(R.string.offertime, "" + CharUtil.getWholePrice(offerVO.salePrice))));
            viewHolder.price2Text.setText(CharUtil.getWholePrice(offerVO.salePrice));


            // Every branch sets both layouts, because a recycled row may still show the previous
            // offer's status.
            if(offerVO.status == OfferItemStatus.EXPIRED) {
                viewHolder.statusText.setText("已过期");
                viewHolder.expiredLayout.setVisibility(View.VISIBLE);
                viewHolder.priceLayout.setVisibility(View.GONE);
            } else if(offerVO.status == OfferItemStatus.TRADE) {
                viewHolder.statusText.setText("已交易");
                viewHolder.expiredLayout.setVisibility(View.VISIBLE);
                viewHolder.priceLayout.setVisibility(View.GONE);
            } else if(offerVO.status == OfferItemStatus.FINISH) {
                viewHolder.statusText.setText("已结束");
                viewHolder.expiredLayout.setVisibility(View.VISIBLE);
                viewHolder.priceLayout.setVisibility(View.GONE);
            } else {
                viewHolder.expiredLayout.setVisibility(View.GONE);
                viewHolder.priceLayout.setVisibility(View.VISIBLE);
            }
            // Both branches set the tip's visibility, so a reused row never keeps the previous
            // offer's offline tip.
            if(offerVO.isSupportOffline) {
                viewHolder.offlineTip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.offlineTip.setVisibility(View.GONE);
            }
            // Every row whose price equals the minimum, ties included, gets both low-price icons.
            // If no offer had a positive price, minPrice stays at Double.MAX_VALUE and no row with
            // an ordinary price matches.
            if(offerVO.salePrice.doubleValue() == minPrice.doubleValue()) {
                viewHolder.lowIcon1.setVisibility(View.VISIBLE);
                viewHolder.lowIcon2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lowIcon1.setVisibility(View.GONE);
                viewHolder.lowIcon2.setVisibility(View.GONE);
            }
            // itemClickListener reads the row's offer from this keyed tag, so the untagged slot
            // keeps the ViewHolder for reuse.
            convertView.setTag(R.layout.offer_saler_item, offerVO);
            // All rows share one listener; it gets the offer from the tag set just above.
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }

        class ViewHolder {
            OSSImageView headImage;
            TextView nameText;
            TextView timeText;

            TextView price1Text;
            TextView price2Text;
            ImageView lowIcon1;
            ImageView lowIcon2;
            TextView statusText;
            View expiredLayout;
            View priceLayout;
            View offlineTip;
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Reads the offer that getView stored on the tapped row.
            OfferItemVO offerItemVO = (OfferItemVO) v.getTag(R.layout.offer_saler_item);
            // Logs an analytics event with the offer id before opening the detail screen.
            MobclickAgent.onEvent(OfferSalerListActivity.this, "OFFER_ITEM_LIST_SELECT_ITEM", SingleMap.newMap().putItem("offerItemId", "" + offerItemVO.id));
            Intent intent = new Intent(OfferSalerListActivity.this, OfferSalerDetailActivity.class);
            // Sent under "INTENT_OFFERVO", the key OfferSalerDetailActivity reads in onCreate.
            intent.putExtra("INTENT_OFFERVO", (OfferItemVO) v.getTag(R.layout.offer_saler_item));
            startActivity(intent);
        }
    };
}
