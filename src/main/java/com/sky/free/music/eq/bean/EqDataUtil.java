/*
 * Stores equalizer settings in a private SharedPreferences file named after the package with an
 * _eq_preset suffix, reached through a static application context. Each user custom preset is
 * saved under its own key as a small JSON object with name and data, and a space-separated list
 * holds their ids, newest first. The other settings are plain ints, a boolean and a
 * space-separated draft of five band values. Lookups by id go through EqPreset.getEqPreset. The
 * list and name queries run through the Utils subscription helpers, which hand their results to
 * callbacks.
 */
package com.sky.free.music.eq.bean;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sky.free.music.CallBackAdapter;
import com.sky.free.music.EqPresetSource;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import promote.core.ConfigApplication;

/**
 * 配置类
 */
public class EqDataUtil {
    /**
     * Per-preset key prefix; the full key appends an underscore and the id, e.g.
     * SP_KEY_EQ_PRESET_USER_CUSTOM_7.
     */
    private static final String SPKeyUserCustom = "SP_KEY_EQ_PRESET_USER_CUSTOM";
    /**
     * Holds the custom ids separated by SPLIT, newest first, e.g. "3 2 1".
     */
    private static final String SPKeyUserCustomIdList = "SP_KEY_EQ_PRESET_USER_CUSTOM_ID_LIST";
    private static final String SPKeyCurrentId = "SP_KEY_EQ_PRESET_CURRENT_ID";
    private static final String SPKeyCustomEditData = "SP_KEY_EQ_PRESET_CUSTOM_EDIT_DATA";
    private static final String SPKeyLastCustomId = "SP_KEY_EQ_PRESET_LAST_CUSTOM_ID";
    private static final String SPKeyBassBoost = "SP_KEY_BASS_BOOST";
    private static final String SPKeyVirtualizer = "SP_KEY_VIRTUALIZER";
    private static final String SPKeyPresetReverb = "SP_KEY_PRESET_REVERB";
    private static final String JsonKeyName = "name";
    private static final String JsonKeyData = "data";
    private static final String SPKey = "SP_KEY";
    private static final String SPKeyEqPreset = "SP_KEY_EQ_PRESET";

    private static final String SPLIT = " ";

    // 添加自定义EQ预设
    @Nullable
    public static EqPreset createNewUserCustom(String name, ArrayList<Integer> data) {
        // Only five-band presets are accepted; any other size returns null and nothing is saved.
        // The values are copied into a new list, so later changes to the caller's list do not
        // reach the saved preset.
        if (data.size() != 5) return null;

        ArrayList<Integer> newData = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            newData.add(data.get(i));
        }

        // The new id is one more than the head of the list, which is the newest because ids are
        // inserted at index 0; e.g. "3 2 1" gives 4 and becomes "4 3 2 1", and an empty list gives
        // 1.
        int newId = 1;
        ArrayList<Integer> ids = getEqPresetUserCustomIds();
        if (!ids.isEmpty()) newId += ids.get(0);

        ids.add(0, newId);

        SharedPreferences.Editor editor = getSpEdit();
        editor.putString(getEqPresetUserCustomSpKey(newId), getEqPresetJsonStr(name, newData));
        editor.putString(SPKeyUserCustomIdList, getEqPresetUserCustomIdsSpString(ids));
        // The preset body and the updated id list go through one editor, so they are applied
        // together.
        editor.apply();

        return new EqPreset(newId, name, newData);
    }

    // 编辑自定义预设名
    public static void editUserCustomName(EqPreset preset) {
        // Only custom presets that still resolve by id are renamed; their JSON is rewritten with
        // the new name and the existing band data.
        if (preset.isCustom()) {
            EqPreset preset1 = EqPreset.getEqPreset(preset.id);
            if (preset1 != null && preset1.isCustom()) {
                preset1.setName(preset.getName());
                getSpEdit().putString(
                        getEqPresetUserCustomSpKey(preset1.id),
                        getEqPresetJsonStr(preset1.name, preset1.getData())).apply();
            }
        }
    }

    // 获取低音参数
    public static int getBassBoost() {
        return getSp().getInt(SPKeyBassBoost, 0);
    }

    // 获取当前配置
    @NonNull
    public static EqPreset getCurrentEqPreset() {
        // With no saved id, Integer.MIN_VALUE is looked up; whenever the lookup returns null, the
        // normal preset is used, so the result is never null.
        EqPreset result = EqPreset.getEqPreset(getSp().getInt(SPKeyCurrentId, Integer.MIN_VALUE));
        if (result == null) result = EqPreset.getNormalEqPreset();
        return result;
    }

    /**
     * Scans the custom presets inside the subscription for the first exact name match and emits
     * it; with no match it emits Object.class instead of a preset, and delivery to onSuccess
     * passes through CallBackAdapter.
     */
    public static void getEqPresetByName(@NonNull String presetName, CallBack<EqPreset> onSuccess, CallBack<Throwable> onError) {
        Utils.subscribeWithCallbacks(emitter -> {
            for (EqPreset eqPreset : getUserCustomEqPreset()) {
                if (presetName.equals(eqPreset.name)) {
                    emitter.onSuccess(eqPreset);
                    return;
                }
            }
            emitter.onSuccess(Object.class);
        }, new CallBackAdapter(onSuccess), onError);
    }

    // 获取配置
    public static ArrayList<Integer> getEqPresetCustomParameterList() {
        ArrayList<Integer> result = new ArrayList<>();
        String string = getSp().getString(SPKeyCustomEditData, null);

        Integer defaultValue = 0;
        // Parses the saved draft; anything other than exactly five values, including no draft at
        // all, yields five zeros. A non-numeric token throws NumberFormatException.
        if (string != null && !string.isEmpty()) {
            String[] split = string.split(SPLIT);
            for (String s : split) {
                result.add(Integer.parseInt(s, 10));
            }
        }
        if (result.size() != 5) {
            result = new ArrayList<>(Arrays.asList(defaultValue, defaultValue, defaultValue, defaultValue, defaultValue));
        }
        return result;
    }

    // 生成预设的 JSON 字符串
    private static String getEqPresetJsonStr(String name, ArrayList<Integer> data) {
        // Builds the JSON by hand and quotes only the name, e.g. name Rock with 1,2,3,4,5 gives
        // {"name":"Rock","data":[1,2,3,4,5]}.
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("\"").append(JsonKeyName).append("\":").append(JSONObject.quote(name)).append(",\"").append(
                JsonKeyData
        ).append("\":");
        sb.append('[');
        for (int i = 0; i < data.size(); i++) {
            if (i != 0) sb.append(',');
            sb.append(data.get(i));
        }
        sb.append("]}");
        return sb.toString();
    }

    public static void getEqPresetList(CallBack<ArrayList<EqPreset>> callback) {
        Utils.subscribeWithSuccess(EqPresetSource.INSTANCE, callback);
    }

    @Nullable
    public static EqPreset getEqPresetUserCustom(int id) {
        ArrayList<Integer> ids = getEqPresetUserCustomIds();
        // The id must be in the id list as well as have a stored string, so a removed id returns
        // null even if its body key remained.
        if (!ids.contains(id)) return null;

        String dataStr = getEqPresetUserCustomSpStr(id);
        if (dataStr == null || dataStr.isEmpty()) return null;

        String name = null;
        ArrayList<Integer> moves = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            if (jsonObject.has(JsonKeyName)) name = jsonObject.getString(JsonKeyName);
            if (jsonObject.has(JsonKeyData)) {
                JSONArray array = jsonObject.getJSONArray(JsonKeyData);
                int length = array.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        moves.add(array.getInt(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (name == null || moves.size() != 5) return null;
        return new EqPreset(id, name, moves);
    }

    // 自定义预设Id 列表
    public static ArrayList<Integer> getEqPresetUserCustomIds() {
        ArrayList<Integer> result = new ArrayList<>();
        String string = getSp().getString(SPKeyUserCustomIdList, null);
        if (string != null && !string.isEmpty()) {
            String[] split = string.split(SPLIT);
            for (String s : split) {
                // Ids of zero or below are dropped, and a non-numeric token throws
                // NumberFormatException.
                int index = Integer.parseInt(s);
                if (index > 0) result.add(index);
            }
        }
        return result;
    }

    public static String getEqPresetUserCustomIdsSpString(ArrayList<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i != 0) sb.append(SPLIT);
            sb.append(ids.get(i));
        }
        return sb.toString();
    }

    @NonNull
    private static String getEqPresetUserCustomSpKey(int id) {
        return SPKeyUserCustom + "_" + id;
    }

    @Nullable
    private static String getEqPresetUserCustomSpStr(int id) {
        return getSp().getString(getEqPresetUserCustomSpKey(id), null);
    }

    public static void getEqPresetUserCustomList(@NonNull CallBack<ArrayList<EqPreset>> callback) {
        Utils.subscribeWithSuccess(emitter -> {
            emitter.onSuccess(getUserCustomEqPreset());
        }, callback);
    }

    // 自定义EQ
    @Nullable
    public static EqPreset getLastCustomByUser() {
        // Returns the last chosen custom preset; if that id was removed, the newest custom id is
        // used instead. A stored 0 or no key means none was recorded.
        int id = getSp().getInt(SPKeyLastCustomId, 0);
        if (id <= 0) return null;

        ArrayList<Integer> ids = getEqPresetUserCustomIds();
        if (ids.isEmpty()) return null;

        if (!ids.contains(id)) id = ids.get(0);

        return EqPreset.getEqPreset(id);
    }

    @NonNull
    public static PrPreset getPresetReverb() {
        // preset
        int data = getSp().getInt(SPKeyPresetReverb, 0);
        // Only values 0 to 6 go to PrPreset.create; any other stored value gives the none preset.
        if (data >= 0 && data <= 6) return PrPreset.create((short) data);
        else return PrPreset.getNone();
    }

    private static SharedPreferences getSp() {
        return getSp(ConfigApplication.getContext());
    }

    private static SharedPreferences.Editor getSpEdit() {
        return getSpEdit(ConfigApplication.getContext());
    }

    private static ArrayList<EqPreset> getUserCustomEqPreset() {
        ArrayList<EqPreset> all = new ArrayList<>();
        for (Integer id : getEqPresetUserCustomIds()) {
            EqPreset eqPreset = EqPreset.getEqPreset(id);
            if (eqPreset != null) all.add(eqPreset);
        }
        return all;
    }

    // 环绕参数
    public static int getVirtualizer() {
        return getSp().getInt(SPKeyVirtualizer, 0);
    }

    // EQ 是否打开
    public static boolean isOpen() {
        return getSp().getBoolean("SP_KEY_OPEN_STATE", false);
    }

    // 删除自定义
    public static void removeUserCustom(@NonNull EqPreset preset) {
        ArrayList<Integer> ids = getEqPresetUserCustomIds();
        int index = ids.indexOf(preset.id);
        if (index < 0) return;
        ids.remove(index);

        // Read before the edit so the check below can tell whether the removed preset was the
        // last-used custom one.
        int id = getSp().getInt(SPKeyLastCustomId, 0);

        String key = getEqPresetUserCustomSpKey(preset.id);
        SharedPreferences.Editor editor = getSpEdit();
        editor.remove(key);
        editor.putString(SPKeyUserCustomIdList, getEqPresetUserCustomIdsSpString(ids));

        // The newest remaining id takes over as last custom, or the key is removed when none are
        // left; this path writes with commit, the other with apply.
        if (id == preset.id) {
            if (!ids.isEmpty()) editor.putInt(SPKeyLastCustomId, ids.get(0));
            else editor.remove(SPKeyLastCustomId);
            editor.commit();
        } else editor.apply();
    }

    // 保存低音参数
    public static void saveBassBoost(int value) {
        getSpEdit().putInt(SPKeyBassBoost, value).apply();
    }

    // 保存自定义配置
    public static void saveCustomEdit(ArrayList<Integer> data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) sb.append(SPLIT);
            sb.append(data.get(i));
        }
        getSpEdit().putString(SPKeyCustomEditData, sb.toString()).apply();
    }

    // 保存混响预设
    public static void savePresetReverb(PrPreset preset) {
        // The preset's data number is stored, and getPresetReverb later reads it back through the
        // same 0 to 6 check.
        if (preset != null) getSpEdit().putInt(SPKeyPresetReverb, preset.data).apply();
    }

    // 保存环绕值
    public static void saveVirtualizer(int value) {
        getSpEdit().putInt(SPKeyVirtualizer, value).apply();
    }

    // 设置当前配置
    public static void setCurrentEqPreset(EqPreset current) {
        // Only presets that resolve by id are saved; custom ones are also recorded as last custom
        // so getLastCustomByUser can return them.
        if (current != null && EqPreset.getEqPreset(current.id) != null) {
            SharedPreferences.Editor editor = getSpEdit();
            editor.putInt(SPKeyCurrentId, current.id);
            if (current.isCustom()) editor.putInt(SPKeyLastCustomId, current.id);
            editor.apply();
        }
    }

    // 设置 EQ 打开状态
    public static void setOpenState(boolean isOpen) {
        getSpEdit().putBoolean("SP_KEY_OPEN_STATE", isOpen).apply();
    }

    private static SharedPreferences getSp(Context context) {
        // Both helpers open the same named file, so values written through getSpEdit are read back
        // by getSp.
        return context.getSharedPreferences(context.getPackageName() + "_eq_preset",
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSpEdit(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_eq_preset",
                Context.MODE_PRIVATE).edit();
    }
}
