/*
 * Counts null and zero length as empty; a string of spaces or a list holding nulls is not empty.
 */
package com.zenvomex.corelib.util;

import java.util.List;

public class EmptyUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
