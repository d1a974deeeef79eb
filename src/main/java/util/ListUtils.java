package util;

import java.util.List;

public final class ListUtils {

    /** The list's first element, or null for a null or empty list. */
    public static Object firstElement(List list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
