/*
 * Shows a fixed list of cities and returns the tapped one to the caller. onCreate builds the list
 * from the static array. The click handler puts the chosen item under EXTRA_CITY_STRING, sets
 * RESULT_OK and finishes, so a caller started for a result reads the city from the returned
 * Intent.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.ci.android.R;
import com.peltaria.basecompat.BaseActivity;

import java.util.Arrays;

public class OpenCityListActivity extends BaseActivity{

    private ListView cityListView;
    private CityAdapter cityAdapter;

    public static final String EXTRA_CITY_STRING = "extra_city";
    /**
     * Holds one entry, so the list always has a single row.
     */
    private static final String[] cityNames = {"北京"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_city_list);
        setTitle("投保城市");

        cityListView = (ListView) findViewById(R.id.city_list);
        cityAdapter = new CityAdapter(Arrays.asList(cityNames));
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CITY_STRING, cityAdapter.getItem(i));
                // The result is set before finish so that the caller's onActivityResult receives
                // RESULT_OK together with the city extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        setPageName("选择投保城市");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
