/*
 * Internal type-use annotation stored in binaries but not visible to reflection.
 */
package app.parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
internal annotation class TypeUseMarker
