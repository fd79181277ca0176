/*
 * Extension accessors returning a platform Location's latitude and longitude in degrees.
 */
package location

import android.location.Location

fun Location.latitudeOf() : Double {
    return this.latitude
}

fun Location.longitudeOf() : Double {
    return this.longitude
}
