/*
 * Wraps a single integer type code that is fixed at construction.
 */
package app.state

class TypeHolder(val type: Int)
