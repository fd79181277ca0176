/*
 * Wraps a node identifier string in an immutable holder.
 */
package app.state

class NodeId(val nodeId: String)
