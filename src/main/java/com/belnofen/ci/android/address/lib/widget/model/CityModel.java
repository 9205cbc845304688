/*
 * Plain holder for one city's name and its districts; the XML handler fills it through setName and
 * setDistrictList, then appends districts to the list it gets back.
 */
package com.belnofen.ci.android.address.lib.widget.model;

import java.util.List;

public class CityModel {

    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
        super();
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        super();
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so adding to it changes this city; it stays null until set
     * by the constructor or the setter.
     */
    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList
                + "]";
    }

}
