/*
 * Holds four parallel arrays of drawable ids, each with eight entries. One index selects a theme
 * across all four arrays: its main background, its large and small previews, and its blur
 * background. The order does not follow the name suffixes, since index 0 uses the _6 drawables and
 * index 5 the _1 drawables, so adding or moving a theme means changing every array at the same
 * position.
 */
package com.sky.free.music.util;

import com.sky.free.music.R;

public interface ThemeUtil {
    int[] THEME_RESOURCE = {R.drawable.bg_main_6, R.drawable.bg_main_2,
            R.drawable.bg_main_3, R.drawable.bg_main_4, R.drawable.bg_main_5,
            R.drawable.bg_main_1, R.drawable.bg_main_7, R.drawable.bg_main_8};

    int[] PREVIEW_LARGE_RESOURCE = {R.drawable.ic_theme_preview_large_6,
            R.drawable.ic_theme_preview_large_2,
            R.drawable.ic_theme_preview_large_3,
            R.drawable.ic_theme_preview_large_4,
            R.drawable.ic_theme_preview_large_5,
            R.drawable.ic_theme_preview_large_1,
            R.drawable.ic_theme_preview_large_7,
            R.drawable.ic_theme_preview_large_8};

    int[] PREVIEW_SMALL_RESOURCE = {R.drawable.ic_theme_preview_small_6,
            R.drawable.ic_theme_preview_small_2,
            R.drawable.ic_theme_preview_small_3,
            R.drawable.ic_theme_preview_small_4,
            R.drawable.ic_theme_preview_small_5,
            R.drawable.ic_theme_preview_small_1,
            R.drawable.ic_theme_preview_small_7,
            R.drawable.ic_theme_preview_small_8};

    /**
     * Indexes 1, 2 and 4 use splash drawables here, while the other indexes reuse the same main
     * background as THEME_RESOURCE.
     */
    int[] BLUR_RESOURCE = {R.drawable.bg_main_6, R.drawable.bg_splash_2,
            R.drawable.bg_splash_3, R.drawable.bg_main_4, R.drawable.bg_splash_5,
            R.drawable.bg_main_1, R.drawable.bg_main_7, R.drawable.bg_main_8};

}
