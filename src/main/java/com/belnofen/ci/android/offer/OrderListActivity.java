/*
 * Lists insurance orders fetched from the order.myList API and lets the user act on each order
 * according to its status. onCreate attaches an OrderAdapter to the ListView and calls loadOrders,
 * whose reply arrives in onResult and refills the adapter. getView renders each row and passes the
 * status text and the action button to bindStatus; a button click goes to payClickListener, which
 * starts payment, confirms receipt or opens rating. Every path that changes an order (an
 * updateStatus reply, or RESULT_OK from the pay or rate screen) ends in loadOrders, and onResult
 * dismisses the progress dialog that each request shows.
 */
package com.belnofen.ci.android.offer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.my.RateActivity;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.HtmlTimeView;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.OrderDO;
import com.belnofen.ci.dataobject.enums.OrderStatus;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements Html.ImageGetter, ApiCallBack {

    /**
     * Views and data are assigned in onCreate and onResult; orders holds the last list received,
     * while the adapter keeps its own copy.
     */
    ListView listView;
    List<OrderDO> orders;
    OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist_layout);
        ViewUtils.inject(this);
        setTitle(R.string.title_order);
        listView = (ListView) findViewById(R.id.list);
        // Sets an empty-state image and message for the list, shown while the adapter has no rows,
        // including before the first reply arrives.
        Utils.creatEmpty4Listview(this, listView, R.drawable.blank_order, "您还没有订单");
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        // The first load runs only after the adapter is attached, because onResult calls
        // adapter.updateItems.
        loadOrders();
    }

    /**
     * Shows the progress dialog first; onResult dismisses it when the reply, success or failure,
     * comes back, so every call to this method must be answered there.
     */
    void loadOrders() {
        showDialog();
        SingleReq.postRequest("com.belnofen.ci.order.myList", true, OrderDO.class, this);
    }

    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The order is read from the row tag keyed by R.layout.order_item_layout, which
            // getView sets on every bind, so a recycled row always opens its current order.
            OrderDO order = (OrderDO) (v.getTag(R.layout.order_item_layout));
            //友盟 统计订单ID
            MobclickAgent.onEvent(OrderListActivity.this, "MY_ORDER_SELECT_ID", SingleMap.newMap().put("orderId", "" + order.id));
            Intent intent = new Intent();
            intent.putExtra("INTENT_ORDER", order);
            intent.setClass(OrderListActivity.this, OrderDetailActivity.class);
            startActivity(intent);
        }
    };


    /**
     * Sets the status label and the tip or countdown, and decides whether the action area stays
     * visible. Only CREATE, SEND and RECEIVE leave do_layout shown, because getView makes it
     * visible before this call and only the other branches hide it. Any other status, null
     * included, falls to the last entry of order_statues.
     */
    void bindStatus(OrderDO order, TextView statusTv, HtmlTimeView tips_tv, Button do_btn, View do_layout, TextView result_tv) {
        // The label is always written to result_tv; getView passes the same resultText view as
        // both statusTv and result_tv.
        String statusText = "";

        OrderStatus status = order.status;
        // For example, CREATE uses index 0 of the status array, shows the expiry countdown when
        // expiredTime is set and labels the button for payment.
        if (OrderStatus.CREATE == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[0];
            if (order.expiredTime != null) {
                tips_tv.setExpiredTime(order.expiredTime.getTime(), R.string.order_exprise);
            } else {
                tips_tv.setText("过期时间未知");
            }
            do_btn.setText("支付");
        } else if (OrderStatus.PAY == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[1];
            // Offline-paid orders replace the array text with a waiting-for-issue message.
            if (order.isOffline) {
                statusText = "线下支付，等待出单";
            }
            do_layout.setVisibility(View.GONE);

        } else if (OrderStatus.POLICY == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[2];
            do_layout.setVisibility(View.GONE);
        } else if (OrderStatus.SEND == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[3];
            tips_tv.setText("");
            // SEND reads receiveExpiredTime without a null check, unlike the CREATE branch.
            tips_tv.setExpiredTime(order.receiveExpiredTime.getTime(), R.string.order_recive_auto);
            do_btn.setText("确认收货");
        } else if (OrderStatus.RECEIVE == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[4];
            do_btn.setText("评价");
            tips_tv.setText("");
        } else if (OrderStatus.RATE == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[5];
            do_layout.setVisibility(View.GONE);
        } else if (OrderStatus.CANCEL == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[6];
            do_layout.setVisibility(View.GONE);
        } else if (OrderStatus.CLOSE == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[7];
            do_layout.setVisibility(View.GONE);
        } else if (OrderStatus.EXPIRED == status) {
            statusText = getResources().getStringArray(R.array.order_statues)[8];
            do_layout.setVisibility(View.GONE);
        } else {
            statusText = getResources().getStringArray(R.array.order_statues)[9];
            do_layout.setVisibility(View.GONE);
        }
        // The text goes through Html.fromHtml, so array entries can carry markup.
        result_tv.setText(Html.fromHtml(statusText));
    }

    class OrderAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own list, which updateItems fills by copying the given one.
         */
        private List<OrderDO> items = new ArrayList<>();

        /**
         * A null list is ignored and the previous rows stay on screen; otherwise the contents are
         * replaced and the ListView is told to redraw.
         */
        public void updateItems(List<OrderDO> orders) {
            if (orders != null) {
                items.clear();
                items.addAll(orders);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderDO order = items.get(position);
            ViewHolder viewHolder = null;
            // A new row inflates the layout once and caches its subviews in a ViewHolder stored as
            // the untagged view tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.order_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.doLayout = convertView.findViewById(R.id.dolayout);
                viewHolder.companyImage = (OSSImageView) convertView.findViewById(R.id.companyimg);
                viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyname_tv);
                viewHolder.resultText = (TextView) convertView.findViewById(R.id.result_tv);
                viewHolder.carText = (TextView) convertView.findViewById(R.id.car_tv);
                viewHolder.schemeText = (TextView) convertView.findViewById(R.id.scheme_tv);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
                viewHolder.tipsView = (HtmlTimeView) convertView.findViewById(R.id.tips_tv);
                viewHolder.doButton = (Button) convertView.findViewById(R.id.do_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may come from a status that hid the action area, so it is shown again
            // here and bindStatus hides it again when needed.
            viewHolder.doLayout.setVisibility(View.VISIBLE);

            // Called on every bind, before bindStatus may set a new expiry on this recycled view.
            viewHolder.tipsView.resetExprise();

            // The company is looked up by the order's company name and supplies both the logo URL
            // and the display name.
            InsuranceCompanyDO company = InsuranceCompanyConfig.getInstance().getCompanyByName(order.insuranceCompanyName);

            viewHolder.companyImage.setImageUrl(company.logo);

            String companyNameStr = getString(R.string.order_companyname, company.name);
            viewHolder.companyName.setText(companyNameStr);

            bindStatus(order, viewHolder.resultText, viewHolder.tipsView, viewHolder.doButton, viewHolder.doLayout, viewHolder.resultText);


            //車
            String carStr = "投保车辆:" + Utils.toCarNumber(order.carNumber);
            viewHolder.carText.setText(carStr);

            // Only these four plan types set the scheme text; any other value leaves whatever the
            // view already showed.
            if (order.planType == PlanType.BASE) {
                viewHolder.schemeText.setText("投保方案:强制型");
            } else if (order.planType == PlanType.POPULAR) {
                viewHolder.schemeText.setText("投保方案:大众型");

            } else if (order.planType == PlanType.LUXE) {
                viewHolder.schemeText.setText("投保方案:营运型");
            } else if (order.planType == PlanType.CUSTOM) {
                viewHolder.schemeText.setText("投保方案:自定义");
            }


            viewHolder.priceText.setText(CharUtil.getWholePrice(order.dealPrice));

            convertView.setTag(viewHolder);
            // This keyed tag is what detailClickListener reads to find the tapped order.
            convertView.setTag(R.layout.order_item_layout, order);//item
            convertView.setOnClickListener(detailClickListener);

            // The button carries the order as its plain tag, which payClickListener casts back to
            // OrderDO.
            viewHolder.doButton.setTag(order);
            viewHolder.doButton.setOnClickListener(payClickListener);
            convertView.setTag(R.layout.offer_item, order);//order
            return convertView;
        }

        class ViewHolder {
            View doLayout;
            OSSImageView companyImage;
            TextView companyName;
            TextView resultText;
            TextView carText;
            TextView schemeText;
            TextView priceText;
            HtmlTimeView tipsView;
            Button doButton;
        }
    }

    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            if (TextUtils.equals(response.apiName, "com.belnofen.ci.order.myList")) {
                // The cast relies on the request having been posted with OrderDO.class as the
                // element type.
                orders = (List<OrderDO>) response.data;
                adapter.updateItems(orders);
            } else if (TextUtils.equals(response.apiName, "com.belnofen.ci.order.updateStatus")) {
                dismiss();
                // The reload's own result dismisses the dialog that loadOrders shows.
                loadOrders();
                // Returns early so the dialog shown by the reload is not dismissed before its
                // reply arrives.
                return;
            }
        } else {
            Toast.makeText(this, getString(R.string.error_msg, response.errorCode, response.errorMessage), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;
        if (TextUtils.equals(source, "my_car")) {
            drawable = getResources().getDrawable(R.drawable.tab_my_checked);
            drawable.setBounds(0, -10, 40, 35);
        }
        return drawable;
    }


    /**
     * Picks the action from the order's status. CREATE leads to payment, SEND to receipt
     * confirmation and RECEIVE to the rating screen; the other statuses do nothing, and bindStatus
     * hides the button for them.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderDO order = (OrderDO) (v.getTag());
            if (order.status == OrderStatus.CREATE) {
                MobclickAgent.onEvent(OrderListActivity.this, "MY_ORDER_PAY");
                doPay(order);
            } else if (order.status == OrderStatus.PAY || order.status == OrderStatus.POLICY) {

            } else if (order.status == OrderStatus.SEND) {
                MobclickAgent.onEvent(OrderListActivity.this, "MY_ORDER_RECEIVE");
                doRecive(order.id + "", order.isOffline);
            } else if (order.status == OrderStatus.RECEIVE) {
                MobclickAgent.onEvent(OrderListActivity.this, "MY_ORDER_RATE");
                Intent intent = new Intent(OrderListActivity.this,
                        RateActivity.class);
                intent.putExtra("intent_order", order);
                // Rating is started for a result so that onActivityResult can reload the list
                // after a successful rating.
                startActivityForResult(intent, RateActivity.INTENT_REQUEST_RATE);
            } else if (order.status == OrderStatus.RATE || order.status == OrderStatus.CANCEL || order.status == OrderStatus.CLOSE) {

            } else if (order.status == OrderStatus.EXPIRED) {

            }
        }
    };

    /**
     * Passes the price, the order id as a string and the expiry time to PayActivity; a RESULT_OK
     * return triggers a reload in onActivityResult.
     */
    public void doPay(OrderDO order) {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        intent.putExtra("price", order.dealPrice);
        intent.putExtra("order_id", order.id + "");
        intent.putExtra("exprise", order.expiredTime);
        startActivityForResult(intent, PayActivity.INTENT_REQUEST_PAY);
    }

    /**
     * Asks for confirmation before moving the order to RECEIVE; offline orders get a shorter
     * question about receiving the policy. The id arrives as a string because the request sends it
     * that way.
     */
    public void doRecive(final String id, boolean isOffline) {
        String title = "确认收货后，保费将打入商家账户，是否继续？";
        if (isOffline) {
            title = "确认已收到保单？";
        }
        new AlertDialog.Builder(this).setTitle(title).setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The updateStatus reply is handled in onResult, which dismisses this
                        // dialog and reloads the list.
                        showDialog();
                        SingleReq.newRequest("com.belnofen.ci.order.updateStatus", false)
                                .add("id", id)
                                .add("status", OrderStatus.RECEIVE).post(String.class, OrderListActivity.this);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            // Cancel only closes the dialog, so no request is sent.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Starts rating in the same way as the RECEIVE branch of payClickListener, using the same
     * extra key and request code.
     */
    public void doRate(OrderDO order) {
        Intent intent = new Intent(OrderListActivity.this,
                RateActivity.class);
        intent.putExtra("intent_order", order);
        startActivityForResult(intent, RateActivity.INTENT_REQUEST_RATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the rate or pay screens refreshes the list, since the order's status
        // may have changed there; a cancelled result leaves the list as it is.
        if (RESULT_OK == resultCode) {
            if (requestCode == RateActivity.INTENT_REQUEST_RATE) {
                loadOrders();
            } else if (requestCode == PayActivity.INTENT_REQUEST_PAY) {
                loadOrders();
            }
        } else if ((resultCode == RESULT_CANCELED)) {
            if (requestCode == RateActivity.INTENT_REQUEST_RATE) {

            }
        }
    }

}
