/*
 * Type-use marker stored in compiled class files but hidden from reflection.
 */
package app.parcel2

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class TypeUseMarker
