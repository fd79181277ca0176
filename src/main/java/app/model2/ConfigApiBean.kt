package app.model2

import la.ParamName

/**
 * urls and payment_types are non-null; nd and speed_measure may be null.
 */
data class ConfigApiBean(
    @ParamName("urls") val urls: Urls,
    @ParamName("payment_types") val payment_types: PayType,
    @ParamName("nd") val nd: KeyValueBean?,
    @ParamName("speed_measure") val speed_measure: SpeedMeasure?
)
