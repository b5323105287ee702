package com.sky.free.music;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static List<Integer> asIntegerList(int... values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}
