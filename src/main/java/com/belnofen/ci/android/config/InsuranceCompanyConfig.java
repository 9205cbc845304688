/*
 * Keeps an in-memory list of insurance companies and answers lookups by id or by name. The single
 * instance is created when the class loads, and its constructor parses the list from the bundled
 * in_company.json asset with fastjson. saveConfigList replaces the list and also writes it as text
 * to a file in the app cache directory. Lookups scan the list in order and return the first match
 * or null.
 */
package com.belnofen.ci.android.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.peltaria.basecompat.util.FileUtil;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyConfig {
    /**
     * Created eagerly, so Globals.getApplication() must already return the application when this
     * class is first touched.
     */
    private static InsuranceCompanyConfig instance = new InsuranceCompanyConfig();
    /**
     * Stays an empty list if the asset is missing, empty or fails to parse, because loadCompanies
     * catches every exception.
     */
    private List<InsuranceCompanyDO> companyList = new ArrayList<>();
    private final static String companyListFileName = "yhcx_company_list.json";

    private InsuranceCompanyConfig(){
        loadCompanies();
    }

    public static InsuranceCompanyConfig getInstance(){
        return instance;
    }

    private void loadCompanies(){
        try {
            AssetManager am = Globals.getApplication().getAssets();
            InputStreamReader isr = new InputStreamReader(am.open("in_company.json"));
            BufferedReader reader = new BufferedReader(isr);

            String jsonData = FileUtil.reader(reader);
            if (!TextUtils.isEmpty(jsonData)){
                companyList = JSON.parseArray(jsonData, InsuranceCompanyDO.class);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 根据ID读取配置项
     * @param id
     * @return
     */
    public InsuranceCompanyDO getCompanylById(long id){
        if (!ArrayUtil.isArrayEmpty(companyList)){
            for (InsuranceCompanyDO icdo : companyList){
                // Compares by long value, so an entry whose id is null throws here.
                if (id == icdo.id.longValue()){
                    return icdo;
                }
            }
        }
        return null;
    }

    /**
     * 根据名称读取配置项
     * @param name
     * @return
     */
    public InsuranceCompanyDO getCompanyByName(String name){
        if (!ArrayUtil.isArrayEmpty(companyList)){
            for (InsuranceCompanyDO icdo : companyList){
                // TextUtils.equals treats two nulls as equal, so a null name matches the first
                // entry that has no name.
                if (TextUtils.equals(icdo.name, name)){
                    return icdo;
                }
            }
        }
        return null;
    }

    /**
     * 保存配置信息到缓存文件中
     * @param itemList
     * @return
     */
    public boolean saveConfigList(List<InsuranceCompanyDO> itemList){
        try{
            // A list that ArrayUtil reports empty leaves both memory and file untouched but still
            // returns true. False comes back only when conversion or writing throws, and by then
            // companyList has already been replaced.
            if (!ArrayUtil.isArrayEmpty(itemList)){
                companyList = itemList;
                String sourceStr = StringUtils.objToString(itemList);
                FileUtil.saveFile(cacheFile(companyListFileName), sourceStr);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private File cacheFile(String fileName){
        File cacheDir = Globals.getApplication().getCacheDir();
        return new File(cacheDir, fileName);
    }
}
