/*
 * Gathers null-safe emptiness checks: null always counts as empty, and strings, maps and
 * collections count by size only. Only the TextView check trims its text, so there blank text
 * counts as empty.
 */
package com.zenvomex.corelib.util;

import android.widget.TextView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TextUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A TextView counts as empty when it is missing or shows only blanks. */
    public static boolean isEmpty(TextView textView) {
        return textView == null || textView.getText().toString().trim().length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Delegates to the Collection overload.
     */
    public static boolean isListEmpty(List<?> list) {
        return isEmpty(list);
    }
}
