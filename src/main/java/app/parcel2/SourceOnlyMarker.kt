/*
 * Property marker that exists only in source, absent from compiled output.
 */
package app.parcel2

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker
