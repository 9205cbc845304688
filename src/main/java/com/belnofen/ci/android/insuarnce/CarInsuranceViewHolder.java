/*
 * Drives one insurance row: a main plan checkbox, a title, a short introduction, an optional
 * amount spinner and an optional BJMP checkbox, all bound to one CarInsuranceDOWrapper. setData
 * writes the user's choices straight into the wrapper's plan objects and calls the adapter's
 * listeners. setupBJMPListener and updateBJMPState keep the BJMP box in step with the main plan
 * and with the wrapper's isUserCancleBJMP flag. setPlayType must run before setData, which reads
 * planType once. For plans that have a description, tapping the title or introduction opens a
 * dialog showing it.
 */
package com.belnofen.ci.android.insuarnce;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.InsurancePlanItemDO;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.peltaria.basecompat.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceViewHolder extends RecyclerView.ViewHolder{

    /**
     * Hides the inherited itemView field, holding the same view.
     */
    private View itemView;
    private CarInsuranceDOWrapper wrapper;
    private PlanType planType = PlanType.BASE;
    private CarInsuranceAdapter.OnInsurancePlanChangeListener planChangeListener;
    private CarInsuranceAdapter.OnBJMPChangeListener bjmpChangeListener;

    public CheckBox mItemSelecteRadioButton; //套餐复选
    public TextView mInsuranceTitle; //套餐名称
    public TextView mInsuranceIntroduceText; //套餐简介
    public Spinner mPriceSpinner; //附加险金额选择框
    public CheckBox mBJMPSelect; //不计免赔选择框信息

    public CarInsuranceAdapter.OnInsurancePlanChangeListener getOnItemChangeListener() {
        return planChangeListener;
    }

    public void setOnItemChangeListener(CarInsuranceAdapter.OnInsurancePlanChangeListener mOnItemChangeListener) {
        this.planChangeListener = mOnItemChangeListener;
    }

    public CarInsuranceAdapter.OnBJMPChangeListener getOnBJMPChangeListener() {
        return bjmpChangeListener;
    }

    public void setOnBJMPChangeListener(CarInsuranceAdapter.OnBJMPChangeListener mOnBJMPChangeListener) {
        this.bjmpChangeListener = mOnBJMPChangeListener;
    }

    public CarInsuranceViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        mItemSelecteRadioButton = (CheckBox) itemView.findViewById(R.id.scheme_bs3_select_rbt);
        // Stays hidden until setData shows it for CUSTOM plans.
        mItemSelecteRadioButton.setVisibility(View.GONE);
        // Grows the tap area by 40 pixels above and below and by 50 pixels left and right.
        expandViewTouchDelegate(mItemSelecteRadioButton, 40, 40, 50, 50);
        mInsuranceTitle = (TextView) itemView.findViewById(R.id.scheme3_tv);
        mInsuranceIntroduceText = (TextView) itemView.findViewById(R.id.schemes_insurance_introduce);
        mBJMPSelect = (CheckBox) itemView.findViewById(R.id.scheme_bs3_nopay_rbt);
        // INVISIBLE rather than GONE keeps the box's space in the row while it is hidden.
        mBJMPSelect.setVisibility(View.INVISIBLE);
        mPriceSpinner = (Spinner) itemView.findViewById(R.id.scheme_bs3_price_sp);
    }

    public static void expandViewTouchDelegate(final View bigView, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                bigView.setEnabled(true);
                bigView.getHitRect(bounds);

                // Example: a hit rect from 100,100 to 140,140 with top 40, bottom 40, left 50 and
                // right 50 becomes 50,60 to 190,180.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);

                // A parent holds only one TouchDelegate, so this replaces any delegate set earlier
                // for a sibling.
                if (View.class.isInstance(bigView.getParent())) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 设置保险类型，针对不同类型做相应的界面处理
     * @param type
     */
    public void setPlayType(PlanType type){
       this.planType = type;
    }

    public void setData(final CarInsuranceDOWrapper wrapper){
        this.wrapper = wrapper;

        // Outside CUSTOM, every plan is forced to selected, so the user cannot drop the main plan.
        if (this.planType != PlanType.CUSTOM){ //如果不自定义方案，则没有主方案选择框
            mItemSelecteRadioButton.setVisibility(View.GONE);
            wrapper.getOriginalPlan().selected = true;
        }else{
            mItemSelecteRadioButton.setVisibility(View.VISIBLE);
        }
        mItemSelecteRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is written first so the listener sees the new state. A non-empty
                // message rolls the flag and the box back, and setChecked(false) re-enters this
                // listener with b false, so the plan listener also hears a cancel.
                wrapper.getOriginalPlan().selected = b;
                if (planChangeListener != null){
                    String msg = planChangeListener.onChanged(!b, wrapper.getOriginalPlan());
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.showShort(msg);
                        compoundButton.setChecked(false);
                        wrapper.getOriginalPlan().selected = false;
                        return;
                    }
                }
                if (bjmpChangeListener != null && wrapper.bjmpInsurancePlan != null){
                    // Unchecking resets the opt-out, so updateBJMPState(false) clears the box and
                    // a later re-check turns BJMP on again.
                    if (!b){
                        CarInsuranceViewHolder.this.wrapper.isUserCancleBJMP = false; //主方案取消后，默认状态为计免赔
                    }
                    updateBJMPState(b);
                }
            }
        });

        //有不计免赔接口要做相应的设置
        if (this.wrapper.bjmpInsurancePlan != null){
            // The listener goes on before the state is applied, so whenever updateBJMPState
            // changes the box it also reports to bjmpChangeListener.
            setupBJMPListener();
            if (wrapper.getOriginalPlan().selected){
                updateBJMPState(this.wrapper.bjmpInsurancePlan.selected);
            }else{
                updateBJMPState(false);
            }
        }else{
            mBJMPSelect.setVisibility(View.INVISIBLE);
        }
        // Runs after the checkbox listener is attached, so a change of checked state here goes
        // through planChangeListener like a user tap.
        mItemSelecteRadioButton.setChecked(wrapper.getOriginalPlan().selected);
        // code.equals throws on a null code, unlike the TextUtils.equals used further down.
        if (wrapper.getOriginalPlan().code.equals("jqx")) { //交强险不显示下拉箭头
            mInsuranceTitle.setText(wrapper.carInsuranceDO.name + "+车船税");
            mInsuranceTitle.setCompoundDrawables(null, null, null, null);
        } else {
            mInsuranceTitle.setText(wrapper.carInsuranceDO.name);
        }

        // An empty comment leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(wrapper.carInsuranceDO.comment)){
            mInsuranceIntroduceText.setText(wrapper.carInsuranceDO.comment);
        }

        if (!ArrayUtil.isArrayEmpty(wrapper.getSubItems())){
            mPriceSpinner.setAdapter(new SelectSpinnerAdapter(wrapper.getSubItems()));
            mPriceSpinner.setVisibility(View.VISIBLE);
            //缺省选中默认项
            for (int si=0; si<wrapper.getSubItems().size(); si++) {
                CarInsuranceItemDO ciido = wrapper.getSubItems().get(si);
                if (ciido != null && wrapper.defaultSelectItem != null && TextUtils.equals(ciido.code, wrapper.defaultSelectItem.code)){
                    mPriceSpinner.setSelection(si);
                }
            }

            //可选择项监听处理
            mPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    //设置选中状态
                    InsurancePlanDO op = wrapper.getOriginalPlan();
                    // Sets selected on the plan items whose code matches the chosen entry and
                    // clears the rest. defaultSelectItem is updated so a later bind restores this
                    // choice.
                    CarInsuranceItemDO ciido = wrapper.getSubItems().get(i);
                    for (InsurancePlanItemDO ipido : op.items){
                        if (TextUtils.equals(ciido.code, ipido.code)){
                            ipido.selected = true;
                            wrapper.defaultSelectItem = ciido;
                        }else{
                            ipido.selected = false;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }else{
            mPriceSpinner.setVisibility(View.GONE);
        }
        // Rows for jqx and rows without a description get no dialog listener.
        if (!TextUtils.equals(this.wrapper.getOriginalPlan().code, "jqx") && !TextUtils.isEmpty(this.wrapper.carInsuranceDO.description)){
            mInsuranceIntroduceText.setOnClickListener(introduceClickListener);
            mInsuranceTitle.setOnClickListener(introduceClickListener);
        }
    }

    /**
     * Shared by the title and the introduction, so either one opens the same dialog.
     */
    private View.OnClickListener introduceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showIntroduceDialog(view.getContext());
        }
    };

    /**
     * 保险详细描述，点击内容后显示
     * @param context
     */
    private void showIntroduceDialog(Context context){
        AlertDialog.Builder narmalBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.insurance_introduce, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.title);
        TextView contentText = (TextView) dialogView.findViewById(R.id.introduce_text);
        titleText.setText(wrapper.carInsuranceDO.name);
        // The leading spaces indent the first line of the description.
        contentText.setText("        " + wrapper.carInsuranceDO.description);
        narmalBuilder.setView(dialogView);
        AlertDialog dialog = narmalBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置不计免赔选择框的事件处理函数
     */
    private void setupBJMPListener(){
        //不计免赔选择变化处理
        mBJMPSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state goes into the BJMP plan before anyone is notified.
                // isUserCancleBJMP is recorded only while the main plan box is checked.
                wrapper.bjmpInsurancePlan.selected = b;
                if (mItemSelecteRadioButton.isChecked()){
                    wrapper.isUserCancleBJMP = !b; //用户取消了计免赔，所以是否取消计免赔取反
                }
                if (bjmpChangeListener != null){
                    bjmpChangeListener.onChange(!b, wrapper.bjmpInsurancePlan.code);
                }
            }
        });
    }

    private void updateBJMPState(boolean selected){
        // Does nothing when the user has opted out and selected is true, so re-checking the main
        // plan does not turn BJMP back on. Example: with isUserCancleBJMP true, selected true
        // changes nothing, while selected false clears the box.
        if (!wrapper.isUserCancleBJMP || !selected){
            wrapper.bjmpInsurancePlan.selected = selected;
            mBJMPSelect.setChecked(selected);
            // With the main plan selected, the box is always shown; otherwise it shows only when
            // checked.
            if (wrapper.getOriginalPlan().selected){
                mBJMPSelect.setVisibility(View.VISIBLE);
            }else{
                mBJMPSelect.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }

        }
    }

    public void onDestroy(){
        // Clears only this holder's references; the adapter keeps its own.
        if (bjmpChangeListener != null) bjmpChangeListener = null;
        if (planChangeListener != null) planChangeListener = null;
    }

    /**
     * Lists the sub items for the amount spinner by name, dropping null entries.
     */
    public class SelectSpinnerAdapter extends BaseAdapter {

        private List<CarInsuranceItemDO> items = new ArrayList<>();

        public SelectSpinnerAdapter(List<CarInsuranceItemDO> itemList){
            for (CarInsuranceItemDO ciido : itemList){
                if (ciido != null){
                    items.add(ciido);
                }
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call, and its root must be a TextView for the cast
            // to succeed.
            TextView itemView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.insurace_item, null, false);
            if (i < getCount()) {
                itemView.setText(items.get(i).name);
            }
            return itemView;
        }
    }
}
