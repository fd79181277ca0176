package app.model2

import la.ParamName

/**
 * Holds a single android value that defaults to an empty string.
 */
data class Integral(
    @ParamName("android") val android: String = ""
)
