/*
 * Holds a serializable set of insurance records and their items, with a timestamp; it has no
 * behaviour.
 */
package com.belnofen.ci.android.module;

import com.belnofen.ci.dataobject.CarInsuranceDO;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;

import java.io.Serializable;
import java.util.List;

public class InsuarnceStore implements Serializable{
	public List<CarInsuranceDO> carInsuranceList;
	public List<CarInsuranceItemDO> carInsuarnceItemList;
	public long timestamp;
}
