/*
 * Describes an equalizer preset: an id, a name, a kind flag and a list of integer levels.
 * Instances come from static factories keyed by id. Id 0 is the editable custom slot, filled from
 * EqDataUtil. Ids -1 to -14 are built-in presets with fixed five-value lists, and positive ids are
 * looked up through EqDataUtil as user-saved presets. Each factory call builds a new object, so
 * callers compare presets with equals, which looks only at the id. The name and the contents of
 * data can change after creation, while id and presetType stay fixed.
 */
package com.sky.free.music.eq.bean;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sky.free.music.R;
import com.sky.free.music.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import promote.core.ConfigApplication;

public class EqPreset {
    /**
     * Id of the flat normal preset; getEqPresetDefaultList starts its scan here.
     */
    private static final int NormalId = -1;
    /**
     * Kind shared by the built-in presets and the id-0 custom slot.
     */
    private static final int PresetTypeDefault = 0;
    /**
     * Kind set by the public constructor, used for presets saved by the user.
     */
    private static final int PresetTypeCustom = 1;

    public final int id;
    @IntRange(from = PresetTypeDefault, to = PresetTypeCustom)
    public final int presetType;
    public String name = "";
    /**
     * The list reference never changes; setData replaces its contents, so anyone holding this
     * reference sees the new levels.
     */
    public final ArrayList<Integer> data;

    /**
     * Always marks the preset as user-saved; the default kind is set only through the private
     * constructor used by the factories.
     */
    public EqPreset(int id, String name, ArrayList<Integer> data) {
        this(id, PresetTypeCustom, name, data);
    }

    private EqPreset(int id, @IntRange(from = PresetTypeDefault, to = PresetTypeCustom) int presetType, String name, ArrayList<Integer> data) {
        this.id = id;
        this.presetType = presetType;
        this.name = name;
        this.data = data;
    }

    @Nullable
    public static EqPreset getEqPreset(int id) {
        // Id 0 goes to the editable slot, negative ids to the table below, and positive ids to
        // stored user presets.
        if (id == 0) {
            return getEqPresetCustom();
        } else if (id < 0) {
            return switch (id) {
                case NormalId -> getNormalEqPreset();
                case -2 -> new EqPreset(-2,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_classical),
                        new ArrayList<Integer>(Arrays.asList(5, 3, -2, 4, 4)));
                case -3 -> new EqPreset(-3,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_dance),
                        new ArrayList<Integer>(Arrays.asList(6, 0, 2, 4, 1)));
                case -4 -> new EqPreset(-4,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_enhance),
                        new ArrayList<Integer>(Arrays.asList(9, 5, 4, 9, 9)));
                case -5 -> new EqPreset(-5,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_bass),
                        new ArrayList<Integer>(Arrays.asList(6, 4, 0, 0, 0)));
                case -6 -> new EqPreset(-6,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_live),
                        new ArrayList<Integer>(Arrays.asList(5, 0, 0, 4, 5)));
                case -7 -> new EqPreset(-7,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_folk),
                        new ArrayList<Integer>(Arrays.asList(3, 0, 0, 2, -1)));
                case -8 -> new EqPreset(-8,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_heavy_metal),
                        new ArrayList<Integer>(Arrays.asList(4, 1, 9, 3, 0)));
                case -9 -> new EqPreset(-9,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_dj),
                        new ArrayList<Integer>(Arrays.asList(0, 8, 5, 4, 4)));
                case -10 -> new EqPreset(-10,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_hiphop),
                        new ArrayList<Integer>(Arrays.asList(5, 3, 0, 1, 3)));
                case -11 -> new EqPreset(-11,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_jazz),
                        new ArrayList<Integer>(Arrays.asList(4, 2, -2, 2, 5)));
                case -12 -> new EqPreset(-12,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_pop),
                        new ArrayList<Integer>(Arrays.asList(-1, 2, 5, 1, -2)));
                case -13 -> new EqPreset(-13,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_rock),
                        new ArrayList<Integer>(Arrays.asList(5, 3, -1, 3, 5)));
                case -14 -> new EqPreset(-14,
                        PresetTypeDefault,
                        Utils.getStringById(R.string.name_eq_preset_electronic),
                        new ArrayList<Integer>(Arrays.asList(5, -4, 0, 8, 7)));
                // Negative ids outside -1 to -14 have no preset and yield null.
                default -> null;
            };
        } else {
            return EqDataUtil.getEqPresetUserCustom(id);
        }
    }

    @NonNull
    public static EqPreset getEqPresetCustom() {
        // Its kind is default, not custom, so isCustom is false while isDefault and isEditCustom
        // are true. Its levels are whatever EqDataUtil currently stores.
        return new EqPreset(0,
                PresetTypeDefault,
                Utils.getStringById(R.string.name_eq_preset_custom),
                EqDataUtil.getEqPresetCustomParameterList());
    }

    public static ArrayList<EqPreset> getEqPresetDefaultList() {
        final ArrayList<EqPreset> list = new ArrayList<>();
        // Walks ids -1, -2 down to -14 in that order, so the list starts with the normal preset
        // and holds fourteen entries; the null check drops any id that has no case.
        for (int i = -1; i >= -14; i--) {
            EqPreset eqPreset = getEqPreset(i);
            if (eqPreset != null) {
                list.add(eqPreset);
            }
        }
        return list;
    }

    public static EqPreset getNormalEqPreset() {
        return new EqPreset(NormalId,
                PresetTypeDefault,
                Utils.getStringById(R.string.name_eq_preset_normal),
                new ArrayList<Integer>(Arrays.asList(3, 0, 0, 0, 3)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EqPreset eqPreset = (EqPreset) o;
        // Identity is the id alone, so two objects with the same id match even if one was renamed
        // or had its levels changed. hashCode hashes the same field to stay consistent.
        return id == eqPreset.id;
    }

    public String getAdapterName() {
        // Only default-kind presets try a resource lookup; user presets return their stored name
        // as is.
        if (isDefault()) {
            Context context = ConfigApplication.getContext();
            // Builds a resource name from the prefix and the current name, e.g. name "rock" gives
            // name_eq_preset_rock. getIdentifier returns 0 when no such string exists, so the
            // check below falls back to the stored name.
            int strId = context.getResources()
                    .getIdentifier("name_eq_preset_" + name, "string",
                            context.getPackageName());
            if (strId > 0) {
                return Utils.getStringById(strId);
            }
        }
        return name;
    }

    public ArrayList<Integer> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isCustom() {
        return presetType == PresetTypeCustom;
    }

    public boolean isDefault() {
        return presetType == PresetTypeDefault;
    }

    public boolean isEditCustom() {
        return presetType == PresetTypeDefault && id == 0;
    }

    public void setData(ArrayList<Integer> data) {
        // Clears and refills the existing list rather than swapping the reference, keeping the
        // final field shared with earlier readers; a null argument throws NullPointerException
        // after the clear has already emptied the list.
        this.data.clear();
        for (int v : data) {
            this.data.add(v);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EqPreset{" +
                "id=" + id +
                ", presetType=" + presetType +
                ", name='" + name + '\'' +
                ", data=" + data +
                '}';
    }
}
