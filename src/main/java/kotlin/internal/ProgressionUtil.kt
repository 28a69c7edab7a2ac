package kotlin.internal

/**
 * Remainder of this value divided by [b], moved into the range `[0, b)`.
 */
private fun Int.mod(b: Int): Int {
    // Kotlin % keeps the sign of the dividend, e.g. -7 % 3 = -1, which is shifted to 2. Callers
    // only pass a positive divisor.
    val mod = this % b
    return if (mod >= 0) mod else mod + b
}

/**
 * Remainder of this value divided by [b], moved into the range `[0, b)`.
 */
private fun Long.mod(b: Long): Long {
    val mod = this % b
    return if (mod >= 0) mod else mod + b
}

/**
 * Difference of [a] and [b] taken modulo [c], in the range `[0, c)`.
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Both operands are reduced first, so the subtraction stays within (-c, c) and cannot
    // overflow.
    return (a.mod(c) - b.mod(c)).mod(c)
}

/**
 * Difference of [a] and [b] taken modulo [c], in the range `[0, c)`.
 */
private fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return (a.mod(c) - b.mod(c)).mod(c)
}

/**
 * Last value reached when stepping from [start] towards [end] by [step].
 * Throws if [step] is zero.
 */
public fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 1, end 9, step 3 gives differenceModulo(9, 1, 3) = 2, so the result is 7 (1, 4, 7). When
    // start >= end the progression is empty and end is returned.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    // Example: start 10, end 1, step -4 gives differenceModulo(10, 1, 4) = 1, so the result is 2 (10, 6, 2).
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}


/**
 * Last value reached when stepping from [start] towards [end] by [step].
 * Throws if [step] is zero.
 */
public fun getProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
