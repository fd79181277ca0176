/*
 * Internal marker annotation for properties, kept only in source.
 */
package app.parcel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
internal annotation class InternalMarker
