/*
 * Class marker stored in compiled class files but hidden from reflection.
 */
package app.parcel2

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassRetainedMarker
