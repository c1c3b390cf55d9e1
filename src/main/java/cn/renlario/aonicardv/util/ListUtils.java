package cn.renlario.aonicardv.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * A copy of list[from .. to], both ends included (to is clamped to the last element).
     */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = Math.max(0, from); i <= Math.min(to, list.size() - 1); i++) {
            result.add(list.get(i));
        }
        return result;
    }
}
