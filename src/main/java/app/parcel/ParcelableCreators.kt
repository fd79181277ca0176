/*
 * Fetches a Parcelable class's static CREATOR field by reflection.
 */
package app.parcel

import android.os.Parcelable

/**
 * Retrieves the CREATOR field of the class [T].
 */
@Throws(IllegalAccessException::class, NoSuchFieldException::class)
inline fun <reified T : Parcelable> getParcelableCreator() : Parcelable.Creator<T> {
    val field = T::class.java.getDeclaredField("CREATOR")
    // A null or non-Creator value throws IllegalArgumentException; a missing field throws
    // NoSuchFieldException from getDeclaredField.
    return (field.get(null) as? Parcelable.Creator<T>) ?: throw IllegalArgumentException(
        "Could not access CREATOR field in class ${T::class.simpleName}"
    )
}
