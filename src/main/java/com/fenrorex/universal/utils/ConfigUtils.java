/*
 * Maps a language slot to a Language: slot 3 gives en, and every other slot gives zh.
 */
package com.fenrorex.universal.utils;

import android.content.Context;

import com.fenrorex.universal.entity.language.Language;

public final class ConfigUtils {
    public static final ConfigUtils INSTANCE = new ConfigUtils();

    /**
     * Slot 0 is Chinese, slot 3 English.
     */
    public Language getLanguage(Context context, int slot) {
        return new Language(slot == 3 ? "en" : "zh");
    }
}
