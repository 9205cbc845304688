/*
 * Holds the insurance catalogue and turns plan lists into CarInsuranceDOWrapper rows for display.
 * The catalogue is loaded once into the static mInsuarnceStore, from a cached JSON copy or from
 * the bundled asset. Plan lists come either from ServiceConfig entries under the four plan keys or
 * from a plan-detail JSON string. buildWrappers matches each plan code to a catalogue insurance,
 * attaches fresh copies of its catalogue items, and pulls matching entries out of the plan whose
 * code is "bjmp". Every lookup reads the shared store, so a store passed to saveInsuranceStore is
 * seen by later lookups at once. The single instance is built when the class is first used, which
 * needs Globals.getApplication() to be ready.
 */
package com.belnofen.ci.android.insuarnce;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.module.InsuarnceStore;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.CarInsuranceDO;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.InsurancePlanItemDO;
import com.peltaria.basecompat.util.FileUtil;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InsuranceFactory implements Serializable {
    private static final String LOG_TAG = "InsuranceFactory";
    private static final String STORE_FILE_NAME = "insurance_store.json";
    /**
     * Created eagerly during class initialisation, so the store is read from disk or assets the
     * first time any member of this class is touched, on whatever thread does so.
     */
    private static InsuranceFactory INSTANCE = new InsuranceFactory();

    private ServiceConfig serviceConfig;
    /**
     * Public and static, so it is shared by every caller. It stays null when neither the cached
     * file nor the asset yields a parsable store, and then every getter and finder here returns
     * null.
     */
    public static InsuarnceStore mInsuarnceStore;

    /**
     * Keys looked up in ServiceConfig; loadPlanList parses each value as a JSON array of
     * InsurancePlanDO.
     */
    public static final String BASE_KEY = "INSURANCE_PLAN_BASE";
    public static final String POPULAR_KEY = "INSURANCE_PLAN_POPULAR";
    public static final String LUXE_KEY = "INSURANCE_PLAN_LUXE";
    public static final String CUSTOM_KEY = "INSURANCE_PLAN_CUSTOM";

    private InsuranceFactory() {
        // loadStore runs before serviceConfig is set; it reads only the file and the asset, not
        // serviceConfig.
        loadStore();
        serviceConfig = ServiceConfig.getInstance();
    }

    /**
     * 加载保险信息store配置，如果有缓存，使用缓存配置，否则使用assets内配置
     */
    private void loadStore() {
        File file = getStoreFile(STORE_FILE_NAME);
        try {
            String storeString = null;
            // The saved copy in the cache dir takes priority over the bundled in.json asset. If
            // the system clears the cache, or the copy can't be read, the asset is used.
            if (file.exists()) {
                storeString = FileUtil.readFile(file);
            } else {
                AssetManager assetManager = Globals.getApplication().getAssets();
                InputStreamReader streamReader = new InputStreamReader(assetManager.open("in.json"));
                storeString = FileUtil.reader(new BufferedReader(streamReader));
            }
            if (!TextUtils.isEmpty(storeString)) {
                // A parse error lands in the catch below and leaves mInsuarnceStore as it was,
                // which is null on the first load.
                mInsuarnceStore = JSON.parseObject(storeString, InsuarnceStore.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved copy that gives no store is dropped, and the store is read again from the asset.
        if (mInsuarnceStore == null && file.delete()) {
            // The retry cannot loop: on the second pass the file is gone, so delete() returns
            // false and a failed asset read simply leaves the store null.
            loadStore();
        }
    }

    /**
     * Writes one error-level log line per declared field of cs, starting with the field name and a
     * tab; a null class logs nothing.
     */
    private static void logDeclaredFields(Class cs) {
        if (cs != null) {
            Field[] fields = cs.getDeclaredFields();
            for (Field field : fields) {
                Log.e(LOG_TAG, field.getName() + "\t" + field.getType().getClass().getName());
            }
        }
    }

    public static InsuranceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the store's own list rather than a copy, so changes made by the caller affect every
     * later lookup.
     */
    public List<CarInsuranceDO> getCarInsuranceList() {
        return mInsuarnceStore == null ? null : mInsuarnceStore.carInsuranceList;
    }

    public List<CarInsuranceItemDO> getCarInsuranceItemList() {
        return mInsuarnceStore == null ? null : mInsuarnceStore.carInsuarnceItemList;
    }

    /**
     * 保存保单信息，用于下次缓存使用
     * @param store
     * @return
     */
    public boolean saveInsuranceStore(InsuarnceStore store) {
        // The in-memory store is swapped before the write, so lookups use the new store even when
        // saveFile reports failure. The result reflects only the file write, and a null store
        // changes nothing and returns false.
        boolean success = false;
        if (store != null) {
            mInsuarnceStore = store;
            String storeString = StringUtils.objToString(store);
            success = FileUtil.saveFile(getStoreFile(STORE_FILE_NAME), storeString);
        }
        return success;
    }

    /**
     * 获取store存储文件路径
     * @param fileName
     * @return
     */
    private File getStoreFile(String fileName) {
        // Both loading and saving build the path here, so they always use the same file under the
        // cache dir.
        File file = Globals.getApplication().getCacheDir();
        return new File(file, fileName);
    }

    /**
     * 通过code,快速查找险种
     * @param code
     * @return
     */
    public CarInsuranceDO findCarInsuranceByCode(String code) {
        // Linear scan that returns the shared catalogue object itself, first match only. A null
        // code matches an entry whose code is also null, since TextUtils.equals treats two nulls
        // as equal.
        if (mInsuarnceStore != null && mInsuarnceStore.carInsuranceList != null) {
            for (CarInsuranceDO cd : mInsuarnceStore.carInsuranceList) {
                if (TextUtils.equals(cd.code, code)) {
                    return cd;
                }
            }
        }
        return null;
    }

    /**
     * 通过code,快速查找险种条目
     * @param code
     * @return
     */
    public CarInsuranceItemDO findCarInsuranceItemByCode(String code) {
        if (mInsuarnceStore != null && mInsuarnceStore.carInsuarnceItemList != null) {
            for (CarInsuranceItemDO ci : mInsuarnceStore.carInsuarnceItemList) {
                if (TextUtils.equals(ci.code, code)) {
                    // Unlike findCarInsuranceByCode, each hit here is a new object, so callers can
                    // change it without touching the catalogue.
                    return copyItem(ci);
                }
            }
        }
        return null;
    }

    /**
     * 复制险种条目，使每次返回的险种条目相互独立
     * @param ci
     * @return
     */
    private CarInsuranceItemDO copyItem(CarInsuranceItemDO ci){
        CarInsuranceItemDO result = null;
        if (ci != null) {
            // The copy comes from fastjson parsing the string form given by
            // StringUtils.objToString, so the result keeps only what survives that round trip.
            String itemString = StringUtils.objToString(ci);
            result = JSON.parseObject(itemString, CarInsuranceItemDO.class);
        }
        return result;
    }

    /**
     * Each of these four getters reads its own config key and drops the bjmp plan from the rows
     * while still attaching its items to them. A missing or empty config value yields null.
     */
    public List<CarInsuranceDOWrapper> getBaseCarInsurances() {
        List<InsurancePlanDO> plans = loadPlanList(BASE_KEY, "");
        return buildWrappers(plans,true);
    }

    public List<CarInsuranceDOWrapper> getPopularCarInsurances() {
        List<InsurancePlanDO> plans = loadPlanList(POPULAR_KEY, "");
        return buildWrappers(plans,true);
    }

    public List<CarInsuranceDOWrapper> getLuxeCarInsurances() {
        List<InsurancePlanDO> plans = loadPlanList(LUXE_KEY, "");
        return buildWrappers(plans,true);
    }

    public List<CarInsuranceDOWrapper> getCustomCarInsurances() {
        List<InsurancePlanDO> plans = loadPlanList(CUSTOM_KEY, "");
        return buildWrappers(plans,true);
    }

    /**
     * 通过key,加载险种计划列表
     * @param key
     * @param defaultValue
     * @return
     */
    private List<InsurancePlanDO> loadPlanList(String key, String defaultValue) {
        List<InsurancePlanDO> trafficInfoList = null;
        String value = null;
        ConfigItemDO planConfig = serviceConfig.getConfigByKey(key);
        if (planConfig != null) {
            value = planConfig.value;
        }
        if (TextUtils.isEmpty(value)) {
            planConfig = getConfig(key);
            if (planConfig != null) {
                value = planConfig.value;
            }
        }

        if (!TextUtils.isEmpty(value)) {
            // Only a non-empty value is parsed. A malformed value makes fastjson throw, which is
            // not caught here and so reaches the caller of the public getter.
            trafficInfoList = JSON.parseArray(value, InsurancePlanDO.class);
        }
        return trafficInfoList;
    }

    public List<CarInsuranceDOWrapper> getCarInsuranceWrapperByPlanDetail(String planDetail) {
        List<CarInsuranceDOWrapper> wrappers = null;
        try {
            Log.e(LOG_TAG, planDetail);
            if (!TextUtils.isEmpty(planDetail)) {
                // Every backslash is removed before parsing, so an escaped string such as
                // [{\"code\":\"jqx\"}] becomes [{"code":"jqx"}]. Parse errors are caught and give
                // null.
                planDetail = planDetail.replaceAll("\\\\", "");
                List<InsurancePlanDO> plans = JSON.parseArray(planDetail, InsurancePlanDO.class);
                wrappers = buildWrappers(plans,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrappers;
    }


    /**
     * 解析险种计划详情，其中的bjmp计划不去除
     * @param planDetail
     * @return
     */
    public List<CarInsuranceDOWrapper> getCarInsuranceWrapperByPlanDetailWithBJMP(String planDetail) {
        List<CarInsuranceDOWrapper> wrappers = null;
        try {
            Log.e(LOG_TAG, planDetail);
            if (!TextUtils.isEmpty(planDetail)) {
                planDetail = planDetail.replaceAll("\\\\", "");
                List<InsurancePlanDO> plans = JSON.parseArray(planDetail, InsurancePlanDO.class);
                // Passing false keeps the bjmp plan in the list. It then becomes a row too if the
                // catalogue has an insurance with code bjmp; otherwise it is skipped like any
                // unknown code.
                wrappers = buildWrappers(plans,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrappers;
    }


    private ConfigItemDO getConfig(String key) {
        return serviceConfig.getConfigByKey(key);
    }

    /**
     * Returns the first non-null plan whose code is exactly "bjmp", or null for a null or empty
     * list.
     */
    private InsurancePlanDO findBjmpPlan(List<InsurancePlanDO> plans) {
        InsurancePlanDO result = null;
        if (plans == null || plans.size() == 0) {
            return result;
        }
        for (InsurancePlanDO plan : plans) {
            if (plan != null && TextUtils.equals("bjmp", plan.code)) {
                result = plan;
                break;
            }
        }

        return result;
    }

    /**
     * 构建险种Wrapper列表
     * @param plans
     * @return
     */
    private List<CarInsuranceDOWrapper> buildWrappers(List<InsurancePlanDO> plans , boolean needRemove) {
        List<CarInsuranceDOWrapper> result = null;
        if (!ArrayUtil.isArrayEmpty(plans)) {
            result = new ArrayList<>();
            InsurancePlanDO bjmpPlan = findBjmpPlan(plans);
            // This removes from the list the caller passed in, and the cast requires that list to
            // be an ArrayList.
            if (bjmpPlan != null && needRemove) {
                plans.remove(bjmpPlan);
                ((ArrayList<InsurancePlanDO>)plans).trimToSize();
            }
            for (int i = 0; i < plans.size(); i++) {
                InsurancePlanDO plan = plans.get(i);
                if (plan != null) {
                    // Plans whose code has no catalogue insurance are dropped, so a non-empty
                    // input can give a shorter list or an empty one, but not null.
                    CarInsuranceDO carInsuranceDO = findCarInsuranceByCode(plan.code);
                    CarInsuranceDOWrapper wrapper = null;
                    if (carInsuranceDO != null) {
                        wrapper = new CarInsuranceDOWrapper(carInsuranceDO);
                        if (!ArrayUtil.isArrayEmpty(plan.items)) {
                            for (InsurancePlanItemDO item : plan.items) {
                                // Each item is a fresh copy from the catalogue. When several items
                                // are marked selected, the last one becomes defaultSelectItem.
                                CarInsuranceItemDO itemDO = findCarInsuranceItemByCode(item.code);
                                wrapper.addSelectItem(itemDO);
                                if (item.selected) {
                                    wrapper.defaultSelectItem = itemDO;
                                }
                            }
                        }
                        // The bjmp items stay reachable after the bjmp plan is removed from the
                        // list, since bjmpPlan still refers to it. For the plan jqx, the item
                        // coded bjmp_jqx is attached.
                        if (bjmpPlan != null) {
                            InsurancePlanItemDO bjmpInsurancePlan = findBjmpItem(plan.code, bjmpPlan);
                            if (bjmpInsurancePlan != null) {
                                wrapper.bjmpInsurancePlan = bjmpInsurancePlan;
                            }
                        }
                        wrapper.selected = plan.selected;
                        wrapper.setOriginalPlan(plan);
                        result.add(wrapper);
                    }

                }
            }
        }

        return result;
    }

    /**
     * Builds the item code by prefixing the plan code with "bjmp_", then returns the first item of
     * the bjmp plan with that code, or null.
     */
    private InsurancePlanItemDO findBjmpItem(String code, InsurancePlanDO bjmpPlan) {
        InsurancePlanItemDO bjmpInsurancePlan = null;
        String bjmpCode = "bjmp_"+code;
        if (bjmpPlan != null && !ArrayUtil.isArrayEmpty(bjmpPlan.items)) {
            for (InsurancePlanItemDO bjmpItem : bjmpPlan.items) {
                if (TextUtils.equals(bjmpCode, bjmpItem.code)) {
                    bjmpInsurancePlan = bjmpItem;
                    break;
                }
            }
        }
        return bjmpInsurancePlan;
    }

}
