/*
 * Holds service configuration items and looks them up by key. The single instance loads when the
 * class loads. It prefers the file that saveConfigList writes in the app cache directory and reads
 * the bundled plan.json asset only when that file does not exist. saveConfigList swaps in a new
 * list and rewrites that file, so the next load reads the saved copy.
 */
package com.belnofen.ci.android.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.peltaria.basecompat.util.FileUtil;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ServiceConfig {
    /**
     * Created eagerly, so the application returned by Globals must be ready before this class is
     * first used.
     */
    private static ServiceConfig instance = new ServiceConfig();
    private List<ConfigItemDO> configList = new ArrayList<>();
    private final static String configListFileName = "yhcx_config_list.json";

    private ServiceConfig(){
        loadConfigs();
    }

    public static ServiceConfig getInstance(){
        return instance;
    }

    private void loadConfigs(){
        File confListFile = cacheFile(configListFileName);
        try {
            // A cache file that exists but is empty or unparsable leaves configList empty; the
            // asset is read only when the file is absent.
            if (confListFile.exists()){
                String jsonData = FileUtil.readFile(confListFile);
                if (!TextUtils.isEmpty(jsonData)){
                    configList = JSON.parseArray(jsonData, ConfigItemDO.class);
                }
            }else{
                loadDefaultConfigs();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The parsed asset is not written to the cache, so every load that finds no saved file reads
     * the asset again.
     */
    private void loadDefaultConfigs(){
        try {
            AssetManager am = Globals.getApplication().getAssets();
            InputStreamReader isr = new InputStreamReader(am.open("plan.json"));
            BufferedReader reader = new BufferedReader(isr);

            String jsonData = FileUtil.reader(reader);
            if (!TextUtils.isEmpty(jsonData)){
                configList = JSON.parseArray(jsonData, ConfigItemDO.class);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据key读取配置项
     * @param key
     * @return
     */
    public ConfigItemDO getConfigByKey(String key){
        if (!ArrayUtil.isArrayEmpty(configList)){
            for (ConfigItemDO cido : configList){
                // Returns the first item whose key matches, so later duplicates are never reached;
                // a null key matches an item whose key is null.
                if (TextUtils.equals(cido.key, key)){
                    return cido;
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
    public boolean saveConfigList(List<ConfigItemDO> itemList){
        try{
            // An empty list changes nothing and still returns true. False is returned only when
            // conversion or writing throws, after configList has already been swapped.
            if (!ArrayUtil.isArrayEmpty(itemList)){
                configList = itemList;
                String sourceStr = StringUtils.objToString(itemList);
                FileUtil.saveFile(cacheFile(configListFileName), sourceStr);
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
