/*
 * Repeatable marker for classes and properties, discarded after compilation.
 */
package app.parcel2

@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
@Repeatable
annotation class RepeatableMarker
