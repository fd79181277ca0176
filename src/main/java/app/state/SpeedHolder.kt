/*
 * Holds an integer speed mode that callers can change in place.
 */
package app.state

class SpeedHolder(var speedMode: Int)
