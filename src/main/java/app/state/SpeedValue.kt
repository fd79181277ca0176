/*
 * Carries a mutable integer speed mode, shaped the same as SpeedHolder.
 */
package app.state

class SpeedValue(var speedMode: Int)
