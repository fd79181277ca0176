/*
 * Checks formatPermille and formatFixed on Int, Long and Double. The expected strings are built
 * with String.format, so they follow the default locale, and 5.4 formatted to zero places gives 5.
 */
package app.util3

import org.junit.Assert.assertEquals
import org.junit.Test

class NumberFormatTest {

    /** Whole numbers format as the fractional ones do, and a fixed number never gets a percent sign. */
    @Test
    fun wholeNumbersAndPlainDigits() {
        assertEquals(String.format("%.1f‰", 12.0), 12.formatPermille(1))
        assertEquals(String.format("%.2f", 3.0), 3L.formatFixed(2))
        assertEquals("5", 5.4.formatFixed(0))
    }
}
