/*
 * Type-use marker retained only in source and dropped at compilation.
 */
package app.parcel2

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
