/*
 * Empty singleton object with no members; it only supplies a named type.
 */
package app.util2

object Defaults
