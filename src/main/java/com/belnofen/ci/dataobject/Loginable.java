/*
 * Single-method interface implemented by SaleCompanyDO and SalesmanDO to expose their id.
 */
package com.belnofen.ci.dataobject;

public interface Loginable {

  Long getId();

}
