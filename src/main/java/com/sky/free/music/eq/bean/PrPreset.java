/*
 * Wraps a reverb preset number from 0 to 6 and maps it to a localized display name. Equality and
 * hashing use only the number, so instances built by create, getAll or getNone are equal whenever
 * their numbers match.
 */
package com.sky.free.music.eq.bean;

import androidx.annotation.IntRange;

import com.sky.free.music.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import promote.core.ConfigApplication;

public class PrPreset {
    /**
     * 0 maps to the "none" name; 1 to 6 map to the room, hall and plate names listed in
     * getNameResId.
     */
    public final short data;
    private String name = null;

    private PrPreset(short data) {
        this.data = data;
    }

    public static PrPreset create(@IntRange(from = 0, to = 6) short data) {
        return new PrPreset(data);
    }

    /**
     * Returns seven new instances in number order, 0 through 6; the list from Arrays.asList has a
     * fixed size.
     */
    public static List<PrPreset> getAll() {
        return Arrays.asList(create((short) 0),
                create((short) 1),
                create((short) 2),
                create((short) 3),
                create((short) 4),
                create((short) 5),
                create((short) 6)
        );
    }

    public static PrPreset getNone() {
        return new PrPreset((short) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrPreset prPreset = (PrPreset) o;
        return data == prPreset.data;
    }

    public int getNameResId() {
        return switch (data) {
            case 0 -> R.string.pr_preset_name_none;
            case 1 -> R.string.pr_preset_name_small_room;
            case 2 -> R.string.pr_preset_name_medium_room;
            case 3 -> R.string.pr_preset_name_large_room;
            case 4 -> R.string.pr_preset_name_medium_hall;
            case 5 -> R.string.pr_preset_name_large_hall;
            case 6 -> R.string.pr_preset_name_plate;
            // Numbers outside 0 to 6 get -1, which getShowName turns into an empty name.
            default -> -1;
        };
    }

    public String getShowName() {
        // The name is resolved once and cached on this instance, so later calls skip the resource
        // lookup.
        if (name == null) {
            int resId = getNameResId();
            if (resId > 0) {
                name = ConfigApplication.getContext().getString(resId);
            } else {
                name = "";
            }
        }
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data);
    }
}
