/*
 * Builds a province → city → district tree from the SAX events of an address XML document. When a
 * province, city or district tag opens, startElement creates a fresh model for it. It reads the
 * name from the first attribute and, for districts, a zip code from the second. When the tag
 * closes, endElement attaches the finished model to its parent. The three current-model fields
 * carry state between these callbacks, so elements must nest as province, city, district, and
 * getDataList returns the provinces once parsing ends.
 */
package com.belnofen.ci.android.address.lib.widget;

import com.belnofen.ci.android.address.lib.widget.model.CityModel;
import com.belnofen.ci.android.address.lib.widget.model.DistrictModel;
import com.belnofen.ci.android.address.lib.widget.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler {

    /**
     * 存储所有的解析对象
     */
    private List<ProvinceModel> provinceList = new ArrayList<>();

    public XmlParserHandler() {}

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    /**
     * Hold the element currently being built; a closing district joins whichever city object is
     * current, which before any city tag is this default instance.
     */
    ProvinceModel provinceModel = new ProvinceModel();
    CityModel cityModel = new CityModel();
    DistrictModel districtModel = new DistrictModel();

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Attributes are read by position, not by name: index 0 is taken as the name and index 1
        // as the zip code, so the XML must keep that attribute order.
        if (qName.equals("province")) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue(0));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue(0));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue(0));
            districtModel.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.equals("district")) {
            cityModel.getDistrictList().add(districtModel);
        } else if (qName.equals("city")) {
            provinceModel.getCityList().add(cityModel);
        } else if (qName.equals("province")) {
            provinceList.add(provinceModel);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

    }

}
