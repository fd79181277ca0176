/*
 * Kotlin extensions that render fractions as percent, per mille or basis points with a chosen
 * number of decimals, plus plain fixed and trimmed decimals. The auto variants choose the unit by
 * the size of the value and delegate to the single-unit formatters.
 */
package app.util3

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

// 0.0125 with 1 digit -> "12.5‰"
fun Number.formatPermille(digits: Int): String {
    // Digits 0..5 pick that many decimals; any other value falls back to %f's six.
    val fmt = when (digits) {
        0 -> "%.0f‰"
        1 -> "%.1f‰"
        2 -> "%.2f‰"
        3 -> "%.3f‰"
        4 -> "%.4f‰"
        5 -> "%.5f‰"
        else -> "%f‰"
    }
    // Only Float and Double are scaled by 1000; other numbers are shown as they are. String.format
    // uses the default locale, so the decimal separator varies.
    return when (this) {
        is Float -> String.format(fmt, this * 1000)
        is Double -> String.format(fmt, this * 1000)
        else -> String.format(fmt, this.toDouble())
    }
}

/**
 * The percent instance scales by 100 and shows no decimals by default: 0.256 -> "26%".
 */
fun Double.formatPercent(): String = NumberFormat.getPercentInstance().format(this)

/**
 * The percent instance scales a Float the same way: 0.5f -> "50%".
 */
fun Float.formatPercentFloat(): String = NumberFormat.getPercentInstance().format(this)
/**
 * An Int is treated as a fraction too: 1 -> "100%", and 50 -> "5,000%" with grouping in an English
 * locale.
 */
fun Int.formatPercentInt(): String = NumberFormat.getPercentInstance().format(this)

// 0.1234567 a.k.a. 12.34567% -> "12.35%"
fun Number.formatPercentDigits(digits: Int): String {
    // digits is ignored for non-floating numbers, and %d accepts only integral types such as Int
    // and Long.
    val fmt = when (digits) {
        0 -> "%.0f%%"
        1 -> "%.1f%%"
        2 -> "%.2f%%"
        3 -> "%.3f%%"
        4 -> "%.4f%%"
        5 -> "%.5f%%"
        else -> "%f%%"
    }
    // Other Number types go through %d unscaled: 12 -> "12%".
    return when (this) {
        is Float -> String.format(fmt, this * 100)
        is Double -> String.format(fmt, this * 100)
        else -> String.format("%d%%", this)
    }
}

/**
 * Float and Double are scaled by 10000: 0.0005 with 2 digits -> "5.00‱". Other numbers are shown
 * unscaled.
 */
fun Number.formatBasisPoints(digits: Int): String {
    val fmt = when (digits) {
        0 -> "%.0f‱"
        1 -> "%.1f‱"
        2 -> "%.2f‱"
        3 -> "%.3f‱"
        4 -> "%.4f‱"
        5 -> "%.5f‱"
        else -> "%f‱"
    }
    return when (this) {
        is Float -> String.format(fmt, this * 10000)
        is Double -> String.format(fmt, this * 10000)
        else -> String.format(fmt, this.toDouble())
    }
}

/**
 * Zero and negative values also fall through to basis points: 0.0 -> "0.00000‱", -0.5 ->
 * "-5000.00000‱".
 */
fun Double.formatPercentAuto(): String {
    return when {
        // Exactly 0.01 or 0.001 matches no earlier branch and lands in basis points. 0.005 ->
        // "5.0000‰", 0.0005 -> "5.00000‱".
        this > 0.01 -> formatPercentDigits(2)
        this < 0.01 && this > 0.001 -> formatPermille(4)
        this < 0.001 && this > 0.0001 -> formatBasisPoints(5)
        else -> formatBasisPoints(5)
    }
}

/**
 * Same thresholds as formatPercentAuto, with one digits count for every unit: 0.005 with 2 ->
 * "5.00‰".
 */
fun Double.formatPercentAutoDigits(digits: Int): String {
    return when {
        this > 0.01 -> formatPercentDigits(digits)
        this < 0.01 && this > 0.001 -> formatPermille(digits)
        this < 0.001 && this > 0.0001 -> formatBasisPoints(digits)
        else -> formatBasisPoints(digits)
    }
}
/**
 * The Double literals are compared with the Float, and 0.01f is slightly below 0.01, so it lands
 * in per mille rather than percent.
 */
fun Float.formatPercentAutoFloat(): String {
    return when {
        this > 0.01 -> this.formatPercentDigits(2)
        this < 0.01 && this > 0.001 -> this.formatPermille(4)
        this < 0.001 && this > 0.0001 -> this.formatBasisPoints(5)
        else -> this.formatBasisPoints(5)
    }
}

fun Float.formatPercentAutoFloatDigits(digits: Int): String {
    return when {
        this > 0.01 -> this.formatPercentDigits(digits)
        this < 0.01 && this > 0.001 -> this.formatPermille(digits)
        this < 0.001 && this > 0.0001 -> this.formatBasisPoints(digits)
        else -> this.formatBasisPoints(digits)
    }
}

/**
 * Unlike the other formatters, digits 0 and any value outside 1..5 give no decimals: 3.14159 with
 * 2 -> "3.14", and with 9 -> "3".
 */
fun Number.formatFixed(digits: Int): String {
    val fmt = when (digits) {
        1 -> "%.1f"
        2 -> "%.2f"
        3 -> "%.3f"
        4 -> "%.4f"
        5 -> "%.5f"
        else -> "%.0f"
    }
    return String.format(fmt, this.toDouble())
}

/**
 * Trailing zeros are dropped and rounding is half-up: 1.23456 with 3 -> "1.235", and 2.0 with 2 ->
 * "2". Digits outside 2..5 keep at most one decimal.
 */
fun Number.formatDecimal(digits: Int): String {
    val fmt = when (digits) {
        2 -> "0.##"
        3 -> "0.###"
        4 -> "0.####"
        5 -> "0.#####"
        else -> "0.#"
    }
    return DecimalFormat(fmt).apply {
        roundingMode = RoundingMode.HALF_UP
    }.format(this)
}
