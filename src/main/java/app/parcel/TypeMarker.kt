/*
 * Internal class annotation stored in binaries but not visible to reflection.
 */
package app.parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
internal annotation class TypeMarker
