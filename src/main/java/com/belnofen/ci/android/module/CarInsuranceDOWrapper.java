/*
 * Wraps one CarInsuranceDO with the choices made about it: a selected flag, a list of chosen
 * sub-items, a default item, a linked wrapper, and a held plan. Sub-items are added or removed one
 * at a time and read through getSubItems. setOriginalPlan keeps a new InsurancePlanDO, which
 * fastjson parses from the string form of the given plan, instead of the passed reference.
 */
package com.belnofen.ci.android.module;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.dataobject.CarInsuranceDO;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.peltaria.basecompat.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarInsuranceDOWrapper implements Serializable{
	
    public CarInsuranceDOWrapper(CarInsuranceDO carInsuranceDO){
        this.carInsuranceDO = carInsuranceDO;
    }
    public CarInsuranceDO carInsuranceDO;
    //是否被选中
    public boolean selected = false;
    
    public CarInsuranceDOWrapper mCCSCarInsuranceDO;
    
    public InsurancePlanDO bjmpInsurancePlan;
    /**
     * A null item is ignored, so this method never puts null into the list.
     */
    public void addSelectItem(CarInsuranceItemDO item) {
        if (item != null) {
            subItems.add(item);
        }
    }
    
    public void removeSubItem(CarInsuranceItemDO item) {
        // Matching uses equals; an item that is not in the list leaves it unchanged.
        subItems.remove(item);
    }
    
    //默认选择
    public CarInsuranceItemDO defaultSelectItem;
    
    private ArrayList<CarInsuranceItemDO> subItems = new ArrayList<CarInsuranceItemDO>();

    public ArrayList<CarInsuranceItemDO> getSubItems() {
	// Trimming only shrinks spare capacity. The caller gets the live list, so changes made through
	// it change this wrapper.
	subItems.trimToSize();
        return subItems;
    }
    
    public boolean isUserCancleBJMP;
    
    
    public InsurancePlanDO getOriginalPlan() {
        return originalPlan;
    }
    
    public void setOriginalPlan(InsurancePlanDO originalPlan) {
         this.originalPlan = JSON.parseObject(StringUtils.objToString(originalPlan), InsurancePlanDO.class);
    }
    
    private InsurancePlanDO originalPlan;
    
}
