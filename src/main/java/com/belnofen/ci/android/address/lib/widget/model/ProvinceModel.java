/*
 * Holds a province's name and its list of cities, forming the root of the province → city →
 * district tree that the XML handler assembles.
 */
package com.belnofen.ci.android.address.lib.widget.model;

import java.util.List;

public class ProvinceModel {

    /**
     * 省份名字
     */
    private String name;

    /**
     * 城市列表
     */
    private List<CityModel> cityList;

    public ProvinceModel() {
        super();
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        super();
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so callers that add cities, as the XML handler does, modify
     * this province directly.
     */
    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }

}
