/*
 * Tells whether a string is a trivial pattern: digits rising by one, digits falling by one, or one
 * character repeated.
 */
package com.symebex.carpool.utils

object SequencePatternChecker {

    /**
     * 判断字符串是否为连续递增、连续递减或由同一字符组成的简单序列
     */
    fun isSimplePattern(numOrStr: String): Boolean {
        var isEqu = true
        var isEquTwo = true
        var isEquThree = true

        // Each character is parsed as a decimal digit; the first that isn't its predecessor plus
        // one ends the check, so 1234 passes.
        for (i in 0 until numOrStr.length) {
            if ((i > 0) && (Integer.parseInt("${numOrStr[i]}") != Integer.parseInt("${numOrStr[i - 1]}") + 1)) {
                isEqu = false
                break
            }
        }

        for (i in 0 until numOrStr.length) {
            // Mirrors the first loop for a step of minus one, so 4321 passes.
            if (i > 0 && (Integer.parseInt("${numOrStr[i]}") != Integer.parseInt("${numOrStr[i - 1]}") - 1)) {
                isEquTwo = false
                break
            }
        }

        // Builds a regex such as 7{4} from the first character and the length, so 7777 matches;
        // 1357 fails all three checks.
        val str: String = numOrStr.substring(0, 1) + "{" + numOrStr.length + "}"
        isEquThree = str.toRegex().matches(numOrStr)

        return isEqu || isEquTwo || isEquThree
    }
}
