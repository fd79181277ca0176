package app.light

import la.ParamName

/**
 * Both flags are read and written under the names given by ParamName.
 */
data class LightModeBean(@ParamName("enable") val enable: Boolean, @ParamName("force") val force: Boolean)
