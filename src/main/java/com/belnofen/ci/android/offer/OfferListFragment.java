/*
 * Lists the signed-in user's inquiries. onActivityCreated wires the ListView to an empty view and
 * an adapter. request() posts "inquiry.myList" only when a session exists, and onResult replaces
 * the adapter's items. getView binds each row, with updateItemStatus choosing the status and tip
 * text. Tapping a row opens OfferDetailActivity with that InquiryVO under INTENT_OFFER and clears
 * the row's new-offer badge in place. clear() empties the list.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.HtmlTimeView;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.TimeUtils;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.enums.InquiryStatus;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.vo.InquiryVO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseFragment;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OfferListFragment extends BaseFragment implements Html.ImageGetter, AdapterView.OnItemClickListener, ApiCallBack {

    /**
     * Extra key read back by OfferDetailActivity.onCreate.
     */
    public static final String INTENT_OFFER = "INTENT_OFFER";
    ListView listView;
    LinearLayout layout;
    List<InquiryVO> inquiries;
    OfferListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offerlist_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.list);
        Utils.creatEmpty4Listview(mActivity, listView, R.drawable.blank_offer_03, "您还没有发起报价");
        adapter = new OfferListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        this.setPageName("我的报价");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void request() {
        // Without a session nothing happens: no dialog is shown and no request is sent.
        if (!TextUtils.isEmpty(LoginUtil.getSession())) {
            showDialog();
            // The response arrives in onResult with this fragment as callback; onResult dismisses
            // the dialog shown above.
            SingleReq.postRequest("com.belnofen.ci.inquiry.myList", true, InquiryVO.class, this);
        }
    }

    public void clear() {
        // setItems clears and then adds nothing, so the list falls back to its empty view.
        adapter.setItems(Collections.EMPTY_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The InquiryVO lives under the R.layout.offer_item key set in getView, because the
        // untagged slot holds the ViewHolder.
        InquiryVO vo = (InquiryVO) view.getTag(R.layout.offer_item);
        MobclickAgent.onEvent(mActivity, "MY_OFFER_SELECT_ITEM", new SingleMap().putItem("inquiryId", vo.id + ""));
        Intent intent = new Intent(mActivity, OfferDetailActivity.class);
        intent.putExtra(INTENT_OFFER, vo);
        startActivity(intent);
        TextView statusView = (TextView) view.findViewById(R.id.status);
        // Marks the row as seen without reloading by showing the total count and removing the
        // badge background and padding. The adapter's VO still has newOfferCount, so the badge
        // returns if the row is rebound before the next request.
        if (vo.newOfferCount != null && vo.newOfferCount > 0) {
            statusView.setText(Html.fromHtml(getString(R.string.offer_count, vo.offerCount + "")));
            statusView.setPadding(0, 0, 0, 0);
            statusView.setBackgroundResource(0);
        }
    }

    /**
     * Image getter for formatExpireText. Only "R.drawable.icon_clock" resolves; bounds must be set
     * for the Html image span to draw at a visible size.
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (TextUtils.equals(source, "R.drawable.icon_clock")) {
            drawable = getResources().getDrawable(R.drawable.icon_clock);
            // 记得这个必不可少
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * Inserts the remaining time from TimeUtils.getBetweenTime into the time_exprise HTML and
     * resolves its images through getDrawable above.
     */
    Spanned formatExpireText(Date date) {
        return Html.fromHtml(getString(R.string.time_exprise, TimeUtils.getBetweenTime(date)), this, null);
    }


    /**
     * Checks run in priority order: VERIFY_FAILED, TRADE, new offers, any offers, EXPIRED, then
     * waiting. An EXPIRED inquiry with newOfferCount 2 therefore shows the new-offer badge and
     * lowest price, not "no reply".
     */
    void updateItemStatus(InquiryVO vo, TextView statusView, HtmlTimeView tipView) {
        InquiryStatus vos = vo.status;
        if (vos == InquiryStatus.VERIFY_FAILED) {
            statusView.setText(Html.fromHtml(getString(R.string.inquiryfail)));
            // When neither insurance can be bought yet, the tip shows the errorCode field;
            // otherwise it shows errorMessage.
            if (!vo.isBusinessInsuranceCanBuy && !vo.isCompulsoryInsuranceCanBuy) {
                tipView.setText(vo.errorCode);
            } else {
                tipView.setText(vo.errorMessage);
            }
        } else if (vo.status == InquiryStatus.TRADE) {   //交易中
            statusView.setText(Html.fromHtml(getString(R.string.inq_trade)));
            tipView.setText("");
        } else if (vo.newOfferCount != null && vo.newOfferCount > 0) {   //有新增报价数
            statusView.setText(Html.fromHtml(getString(R.string.newoff, vo.newOfferCount)));
            // This is the only branch that sets a background; getView clears the background before
            // every call so recycled rows do not keep the badge.
            statusView.setBackgroundResource(R.drawable.conneroffer);
            tipView.setText(Html.fromHtml(getString(R.string.offerlist_price_start, CharUtil.getPriceText(vo.minSalePrice) + "")));
        } else if (vo.offerCount != null && vo.offerCount > 0) {   //已经有几家报价
            statusView.setText(Html.fromHtml(getString(R.string.offer_count, vo.offerCount + "")));
            tipView.setText(Html.fromHtml(getString(R.string.offerlist_price_start, CharUtil.getPriceText(vo.minSalePrice) + "")));
        } else if (vos == InquiryStatus.EXPIRED) {
            statusView.setText("无人回应");
            tipView.setText("建议再次发起报价");
        } else {   //等待报价或正在报价
            statusView.setText("正在报价");
            // Waiting branch: it needs vo.expiredTime and starts the tip's countdown with the
            // offertime string.
            tipView.setExpiredTime(vo.expiredTime.getTime(), R.string.offertime);
        }
    }

    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            // Data that is not a List is ignored and leaves the current rows as they are.
            if (response.data instanceof List) {
                inquiries = (List<InquiryVO>) response.data;
                adapter.setItems(inquiries);
            }
        } else {
            String msg = getString(R.string.error_msg, response.errorCode, response.errorMessage);
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }

    class OfferListAdapter extends BaseAdapter {

        private List<InquiryVO> items = new ArrayList<>();

        /**
         * Copies the given elements into the adapter's own list. A null list is ignored and keeps
         * the previous rows.
         */
        public void setItems(List<InquiryVO> ordervos) {
            if (ordervos != null) {
                this.items.clear();
                this.items.addAll(ordervos);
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
            // The position doubles as the id; rows have no stable id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            InquiryVO inquiryVO = items.get(i);
            ViewHolder holder = null;
            // ViewHolder pattern: the child views are looked up once per inflated row and reused
            // through the plain tag.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.offer_item, viewGroup, false);
                holder = new ViewHolder();
                holder.carNoView = (TextView) view.findViewById(R.id.carno);
                holder.statusView = (TextView) view.findViewById(R.id.status);
                holder.schemeView = (TextView) view.findViewById(R.id.scheme);
                holder.tipView = (HtmlTimeView) view.findViewById(R.id.tip);
                holder.timeView = (TextView) view.findViewById(R.id.time);
                holder.cityView = (TextView) view.findViewById(R.id.city);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // These resets run on every bind, because a recycled row can still carry the previous
            // item's countdown, badge background or padding.
            holder.tipView.resetExprise();
            holder.statusView.setBackgroundResource(0);
            holder.statusView.setPadding(0, 0, 0, 0);
            holder.carNoView.setText(Utils.toCarNumber(inquiryVO.carNumber));
            updateItemStatus(inquiryVO, holder.statusView, holder.tipView);
            if (inquiryVO.planType == PlanType.BASE) {
                holder.schemeView.setText("强制型方案");
            } else if (inquiryVO.planType == PlanType.POPULAR) {
                holder.schemeView.setText("大众型方案");
            } else if (inquiryVO.planType == PlanType.LUXE) {
                holder.schemeView.setText("营运型方案");
            } else if (inquiryVO.planType == PlanType.CUSTOM) {
                holder.schemeView.setText("自定义方案");
            }

            holder.timeView.setText(TimeUtils.fromeTime(inquiryVO.createTime));
            holder.cityView.setText(inquiryVO.insuranceCity);
            // Keyed tag that onItemClick reads to learn which inquiry was tapped.
            view.setTag(R.layout.offer_item, inquiryVO);
            return view;
        }

        class ViewHolder {
            TextView carNoView;
            TextView statusView;
            TextView schemeView;
            HtmlTimeView tipView;
            TextView timeView;
            TextView cityView;

        }

    }

}
