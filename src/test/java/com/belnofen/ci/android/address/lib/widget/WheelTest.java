/*
 * Parses a small province, city and district XML through XmlParserHandler with the JDK SAX parser,
 * checks the model tree it builds, then shows the province names through two wheel adapters.
 * ArrayWheelAdapter is built straight from an array, while AdapterWheel wraps a WheelAdapter that
 * reads the same array. Both are read through getItem(index, convertView, parent) and must produce
 * TextViews.
 */
package com.belnofen.ci.android.address.lib.widget;

import android.widget.TextView;

import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.address.lib.widget.adapters.AdapterWheel;
import com.belnofen.ci.android.address.lib.widget.adapters.ArrayWheelAdapter;
import com.belnofen.ci.android.address.lib.widget.model.ProvinceModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WheelTest extends Harness {

    @Test
    public void parsesProvincesAndShowsThemOnWheels() throws Exception {
        String xml = "<root><province name=\"北京\"><city name=\"北京\"><district name=\"海淀区\" zipcode=\"100080\"/>"
                + "<district name=\"朝阳区\" zipcode=\"100020\"/></city></province>"
                + "<province name=\"天津\"><city name=\"天津\"><district name=\"和平区\" zipcode=\"300041\"/></city></province></root>";
        XmlParserHandler handler = new XmlParserHandler();
        // The string has no XML declaration, so the parser falls back to UTF-8, which matches the
        // bytes produced here and keeps the non-ASCII names intact.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        List<ProvinceModel> provinces = handler.getDataList();
        assertEquals(2, provinces.size());
        // Indexes follow document order: the first province, its only city, then districts 0 and
        // 1. Reordering elements in the string changes which values these lines see.
        assertEquals("海淀区", provinces.get(0).getCityList().get(0).getDistrictList().get(0).getName());
        assertEquals("100020", provinces.get(0).getCityList().get(0).getDistrictList().get(1).getZipcode());

        String[] names = {provinces.get(0).getName(), provinces.get(1).getName()};
        ArrayWheelAdapter<String> array = new ArrayWheelAdapter<>(RuntimeEnvironment.getApplication(), names);
        assertEquals(2, array.getItemsCount());
        assertEquals("天津", ((TextView) array.getItem(1, null, null)).getText().toString());
        // Index 2 equals getItemsCount(), one past the end, and the adapter answers null there
        // rather than throwing.
        assertNull(array.getItem(2, null, null));

        // The anonymous adapter captures the same names array, so both wheels show identical data.
        AdapterWheel wheel = new AdapterWheel(RuntimeEnvironment.getApplication(), new WheelAdapter() {
            public int getItemsCount() {
                return names.length;
            }

            public String getItem(int index) {
                return names[index];
            }
        });
        TextView reused = (TextView) wheel.getItem(0, null, null);
        assertEquals("北京", reused.getText().toString());
        // When the earlier view is passed back as the convert view, the wheel must return that
        // same instance with its text rewritten. View does not override equals, so this assertion
        // checks identity.
        assertEquals(reused, wheel.getItem(1, reused, null));
        assertEquals("天津", reused.getText().toString());
    }
}
