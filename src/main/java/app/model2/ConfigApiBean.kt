/*
 * Holds a parsed config response: URL sets, payment types, and optional nd and speed_measure
 * sections.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class ConfigApiBean(
    @SerializedName("urls") val urls: Urls,
    @SerializedName("payment_types") val payment_types: PayType,
    @SerializedName("nd") val nd: KeyValueBean?,
    @SerializedName("speed_measure") val speedMeasure: SpeedMeasure?
)
