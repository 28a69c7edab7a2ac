/*
 * Strips trailing NUL characters from a string, returning null or empty input unchanged.
 */
package com.example.jacky.common_utils.encryption;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
    /**
     *
     * [删除字符串中的末尾特殊字符]
     */
    public static String excludeUselessCode(String key) {
		/* strips trailing \0 characters */
        if (key == null || "".equals(key)) {
            return key;
        }
        // The Java literal yields an escaped NUL character, so the pattern matches only a run of
        // NULs anchored at the end.
        Pattern pattern = Pattern.compile("(\\\0)*?$");
        Matcher matcher = pattern.matcher(key);
        return matcher.replaceAll("");
    }
}
