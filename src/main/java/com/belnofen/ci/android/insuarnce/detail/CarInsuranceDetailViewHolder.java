/*
 * View holder for one insurance row. CarInsuranceDetailAdapter uses it with three layouts, so
 * every view except the checkbox and title is looked up optionally and may be null. setData stores
 * the wrapper and binds it, and setMode stores the mode and rebinds, so the adapter's
 * setData-then-setMode order binds each row twice. Binding marks the wrapper's original plan
 * selected and fills the title and the bjmp sub-item count, which opens a grid dialog. It also
 * sets up an optional amount spinner whose choice marks matching plan items selected, and price or
 * ccs texts that only appear with isShowPrice.
 */
package com.belnofen.ci.android.insuarnce.detail;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.insuarnce.CarInsuranceAdapter;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView.Mode;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.InsurancePlanItemDO;
import com.peltaria.basecompat.util.Globals;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceDetailViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    /**
     * Stored by setData and reused by setMode to rebind. bindWrapper keeps the same reference in
     * boundWrapper.
     */
    private CarInsuranceDOWrapper wrapper;
    /**
     * Copied from the adapter at creation. It gates every price, ccs price and cannotBuy text in
     * bindWrapper.
     */
    public boolean isShowPrice;
    /**
     * 勾选是否在用
     */
    public CheckBox mItemCheckBox;
    /**
     * 不计免赔是否已选，只读
     */
    public CheckBox mBJMPSelect;
    /**
     * 险种名称
     */
    public TextView mInsuranceTitle;
    /**
     * 保额，编辑模式下列表
     */
    public Spinner mPriceSpinner;
    /**
     * ccs价格
     */
    public TextView mCCSPriceTextView;
    private TextView priceTextView;
    private TextView selectTextView;
    private TextView subItemsTextView;

    private Mode mode = Mode.Normal;
    private CarInsuranceDOWrapper boundWrapper;

    private CarInsuranceAdapter.OnBJMPChangeListener bjmpChangeListener;
    private CarInsuranceAdapter.OnInsurancePlanChangeListener itemChangeListener;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mMode) {
        mode = mMode;
        if (wrapper != null) {
            setData(this.wrapper);
        }
    }
    public void setData(CarInsuranceDOWrapper wrapper){
        this.wrapper=wrapper;
        bindWrapper(this.wrapper);
    }
    public CarInsuranceAdapter.OnInsurancePlanChangeListener getOnItemChangeListener() {
        return itemChangeListener;
    }

    public void setOnItemChangeListener(CarInsuranceAdapter.OnInsurancePlanChangeListener mOnItemChangeListener) {
        this.itemChangeListener = mOnItemChangeListener;
    }

    public CarInsuranceAdapter.OnBJMPChangeListener getOnBJMPChangeListener() {
        return bjmpChangeListener;
    }

    public void setOnBJMPChangeListener(CarInsuranceAdapter.OnBJMPChangeListener mOnBJMPChangeListener) {
        this.bjmpChangeListener = mOnBJMPChangeListener;
    }

    public CarInsuranceDetailViewHolder(View v) {
        super(v);

        this.itemView = v;

        // bindWrapper uses these two without null checks, so every layout given to this holder
        // needs both ids.
        mItemCheckBox = (CheckBox) v.findViewById(R.id.scheme_bs3_select_rbt);
        mInsuranceTitle = (TextView) v.findViewById(R.id.scheme3_tv);

        //mBJMPSelect现在已经去掉了，因此需要进行控件非空判断
        View bjmpListener = v.findViewById(R.id.scheme_bs3_nopay_rbt);
        if (bjmpListener != null) {
            mBJMPSelect = (CheckBox) bjmpListener;
            // Hidden at creation. bindWrapper can make it visible again when the wrapper has a
            // selected bjmp plan.
            mBJMPSelect.setVisibility(View.INVISIBLE);
            mBJMPSelect.setBackgroundDrawable(null);
        }

        //bond事件，选取
        View priceSpinnerListener = v.findViewById(R.id.scheme_bs3_price_sp);
        if (priceSpinnerListener != null) {
            mPriceSpinner = (Spinner) priceSpinnerListener;
        }

        //显示价格
        View priceTextViewListener = v.findViewById(R.id.price_text);
        if (priceTextViewListener != null) {
            priceTextView = (TextView) priceTextViewListener;
        }

        //显示默认选中的保费
        View selectTextViewListener = v.findViewById(R.id.select_text);
        if (selectTextViewListener != null) {
            selectTextView = (TextView) selectTextViewListener;
        }
        //ccs的价格显示
        View ccsPriceTextViewListener = v.findViewById(R.id.price_ccs_text);
        if (ccsPriceTextViewListener != null) {
            mCCSPriceTextView = (TextView) ccsPriceTextViewListener;
        }

        View subItemsTextViewListener = v.findViewById(R.id.bjmp_sub_items_text);
        if (subItemsTextViewListener != null) {
            subItemsTextView = (TextView) subItemsTextViewListener;
        }

    }

    private void bindWrapper(final CarInsuranceDOWrapper wrapper) {
        this.boundWrapper = wrapper;
        if (this.boundWrapper == null) {
            // A null wrapper hides the whole row and skips all binding.
            itemView.setVisibility(View.GONE);
        } else {
            //设置默认选中
            this.boundWrapper.getOriginalPlan().selected = true;

            mItemCheckBox.setVisibility(View.GONE);

            // The count line and dialog apply only to the bjmp row, and only when its layout has
            // the text view and sub-items exist.
            if (TextUtils.equals(wrapper.carInsuranceDO.code, "bjmp")
                    && subItemsTextView != null
                    && !ArrayUtil.isArrayEmpty(wrapper.getSubItems())) {

                // Nulls are filtered so the count and the dialog agree. For example, sub-items [a,
                // null, b] show a count of 2.
                final List<CarInsuranceItemDO> subItems = new ArrayList<>();
                for (int i = 0; i < wrapper.getSubItems().size(); i++) {
                    CarInsuranceItemDO subItem = wrapper.getSubItems().get(i);
                    if (subItem != null) {
                        subItems.add(subItem);
                    }
                }

                // The count is passed as a string into a format resource, and the result is
                // rendered as HTML.
                String countStr = Globals
                        .getApplication()
                        .getString(R.string.bjmp_choosen_items, subItems.size() + "");
                subItemsTextView.setText(Html.fromHtml(countStr));
                subItemsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSubItemsDialog(view.getContext(), subItems);
                    }
                });
            }

            mInsuranceTitle.setText(wrapper.carInsuranceDO.name);

            if(mBJMPSelect !=null && wrapper.bjmpInsurancePlan != null) {

                // The listener is registered before setChecked, so when setChecked changes the box
                // state the change is reported. Checking sends onChange(false, code), which adds
                // the code. Unchecking sends onChange(true, code).
                mBJMPSelect.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (bjmpChangeListener != null) {
                                bjmpChangeListener.onChange(!b, wrapper.bjmpInsurancePlan.code);
                            }
                        }
                    }
                );
                // Only a selected bjmp plan shows the box. The price block below may hide it
                // again.
                mBJMPSelect.setVisibility(wrapper.bjmpInsurancePlan.selected ? View.VISIBLE : View.GONE);
                mBJMPSelect.setChecked(wrapper.bjmpInsurancePlan.selected);
            }

            // Without sub-items, or without a spinner in this layout, any spinner present is
            // hidden and no selection is wired.
            if (ArrayUtil.isArrayEmpty(wrapper.getSubItems())
                    || mPriceSpinner == null) {
                if (mPriceSpinner != null) {
                    mPriceSpinner.setVisibility(View.GONE);
                }
            } else {
                // In Normal mode without a select text view or a defaultSelectItem, neither branch
                // runs, so the spinner keeps its previous visibility.
                if (mode == Mode.Normal && selectTextView != null
                        && wrapper.defaultSelectItem != null) {
                    selectTextView.setVisibility(View.VISIBLE);
                    selectTextView.setText(wrapper.defaultSelectItem.name);
                    mPriceSpinner.setVisibility(View.GONE);
                } else if (mode == Mode.Edit) {
                    if (selectTextView != null) {
                        selectTextView.setVisibility(View.INVISIBLE);
                    }

                    mPriceSpinner.setVisibility(View.VISIBLE);
                }

                // A new spinner adapter is set on every bind over the same sub-item list that the
                // listener below indexes by position.
                mPriceSpinner.setAdapter(new SelectSpinnerAdapter(wrapper.getSubItems()));

                //选中默认项
                for (int i = 0; i < wrapper.getSubItems().size(); i++) {
                    // Without a defaultSelectItem nothing is selected. If several items match,
                    // the last match is selected.
                    CarInsuranceItemDO item = wrapper.getSubItems().get(i);
                    if (item != null && wrapper.defaultSelectItem != null
                            && TextUtils.equals(item.code, wrapper.defaultSelectItem.code)) {
                        mPriceSpinner.setSelection(i);
                    }
                }

                mPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        InsurancePlanDO plan = wrapper.getOriginalPlan();
                        CarInsuranceItemDO item = wrapper.getSubItems().get(position);
                        // Matching is by code. Plan items whose code equals the chosen sub-item
                        // are selected and all others are cleared, so choosing b over items [a, b,
                        // c] leaves only b selected. plan.items must be non-null here.
                        for (InsurancePlanItemDO planItem : plan.items) {
                            if (TextUtils.equals(item.code, planItem.code)) {
                                planItem.selected = true;
                            } else {
                                planItem.selected = false;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            //是否显示
            if ( isShowPrice && priceTextView!=null&&wrapper.getOriginalPlan().salePrice != null && wrapper.getOriginalPlan().salePrice >= 0) {
                // Reached only with isShowPrice, a price view and a salePrice of at least 0, so 0
                // shows and -1 hides. A shown price also hides the bjmp box.
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(CharUtil.getWholePrice(wrapper.getOriginalPlan().salePrice));
                //设置不计免赔选择不可见
                if(mBJMPSelect != null) {
                    mBJMPSelect.setVisibility(View.INVISIBLE);
                }
            } else {
                if (priceTextView != null) {
                    priceTextView.setVisibility(View.INVISIBLE);
                }
            }
            //是否显示
            if (isShowPrice && mCCSPriceTextView != null && wrapper.mCCSCarInsuranceDO != null && wrapper.mCCSCarInsuranceDO.getOriginalPlan().salePrice != null && wrapper.getOriginalPlan().salePrice != null && wrapper.getOriginalPlan().salePrice >= 0) {
                // Shows the linked ccs price when that price exists and the row's own sale price
                // exists and is at least 0.
                mCCSPriceTextView.setVisibility(View.VISIBLE);
                mCCSPriceTextView.setText(CharUtil.getWholePrice(wrapper.mCCSCarInsuranceDO.getOriginalPlan().salePrice));
            } else {
                // Fallback for a jqx row without a linked ccs price. A positive own salePrice
                // shows a zero ccs price, and 0 or null hides it. Rows with other codes leave the
                // ccs view untouched.
                if (mCCSPriceTextView != null
                        && TextUtils.equals(boundWrapper.getOriginalPlan().code, "jqx")) {
                    if (isShowPrice && boundWrapper.getOriginalPlan().salePrice != null && boundWrapper.getOriginalPlan().salePrice > 0) {
                        mCCSPriceTextView.setText("￥0.00");
                        mCCSPriceTextView.setVisibility(View.VISIBLE);
                    }  else {
                        mCCSPriceTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            //不可投保的项，显示不可投保
            if (isShowPrice && mCCSPriceTextView != null && wrapper.getOriginalPlan().cannotBuy) {
                // Runs after the price branches, so for a cannotBuy plan this text replaces
                // whatever price they set.
                mCCSPriceTextView.setText("不可投保");
                mCCSPriceTextView.setVisibility(View.VISIBLE);
            }

            //不可投保的项，显示不可投保
            if (isShowPrice && priceTextView != null && wrapper.getOriginalPlan().cannotBuy) {
                priceTextView.setText("不可投保");
                priceTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Spinner adapter that inflates insurace_item, casts its root to a TextView and shows each
     * item name. Positions match the sub-item list, which onItemSelected relies on.
     */
    public class SelectSpinnerAdapter extends BaseAdapter {
        private List<CarInsuranceItemDO> items;

        public SelectSpinnerAdapter(List<CarInsuranceItemDO> items) {
            this.items = items;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.insurace_item, null, false);
            String itemName = items.get(i).name;
            TextView itemObj = (TextView) view;
            itemObj.setText(itemName);
            return view;
        }

    }


    private void showSubItemsDialog(Context context, List<CarInsuranceItemDO> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A new dialog is built on each click with a grid over the filtered sub-items. Touching
        // outside it dismisses it.
        View view = LayoutInflater.from(context).inflate(R.layout.bjmp_sub_item_pop, null);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(new BJMPSubItemAdapter(items));

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Drops both listener references held by this holder. After this, bjmp checkbox changes are no
     * longer reported.
     */
    public void onDestroy() {
        if (bjmpChangeListener != null){
            bjmpChangeListener = null;
        }
        if (itemChangeListener!=null){
            itemChangeListener=null;
        }
    }
}
