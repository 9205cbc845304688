/*
 * Holds a district's name and zip code, both plain strings set through the constructor or the
 * setters; toString prints both for logging.
 */
package com.belnofen.ci.android.address.lib.widget.model;

public class DistrictModel {

    private String name;
    /**
     * Kept as a String, so leading zeros in a code survive unchanged.
     */
    private String zipcode;

    public DistrictModel() {
        super();
    }

    public DistrictModel(String name, String zipcode) {
        super();
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
    }

}
