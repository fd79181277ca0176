/*
 * As a DslMarker, it stops nested builder blocks from implicitly calling outer receivers' members.
 */
package app.viewmodel.dsl

@Retention(AnnotationRetention.RUNTIME)
@DslMarker
annotation class InitializerDsl
