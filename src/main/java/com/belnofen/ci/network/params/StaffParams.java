/*
 * Staff record fields: id, status, manager id, type, staff number, name, entry time, department,
 * title, authority, logo, password, email, mobile number and company. Company is held as a plain
 * string, not an id.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.StaffStatus;
import com.belnofen.ci.dataobject.enums.StaffType;
import com.belnofen.ci.network.OneParams;

import java.util.Date;

/**
 * 员工参数
 */
public class StaffParams extends OneParams {

	private static final long serialVersionUID = 8153784450081664291L;

	public Long id;

	public StaffStatus status;

	public Long managerId;

	public StaffType type;

	public String staffNumber;

	public String name;

	public Date enterTime;

	public String department;

	public String title;

	public String authority;

	public String logo;

	public String password;

	public String email;

	public String cellPhoneNumber;

	public String company;

}
