/*
 * Response payload listing insurance kinds and their options side by side, as two flat lists;
 * nothing in this class links an option to its kind.
 */
package com.belnofen.ci.network.data;

import com.belnofen.ci.dataobject.CarInsuranceDO;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.network.OneData;
import java.util.List;

/**
 * 险种及险种选项数据
 */
public class CarInsuranceData extends OneData {

    private static final long serialVersionUID = -3412648029771669222L;

    public List<CarInsuranceDO> carInsuranceList;

    public List<CarInsuranceItemDO> carInsuarnceItemList;
}
