/*
 * Gives set operations on android.graphics.Region that leave their inputs unchanged. Each helper
 * copies the receiver into a new Region, applies one op to that copy and returns it. The
 * complement helpers start from the receiver's bounding rectangle and take the region itself away
 * from it. Two ways to walk a region's rectangles are offered: a callback loop and a lazy
 * Iterator.
 */
package app.graphics

import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator

inline fun Region.intersectRect(r: Rect): Region = Region(this).also { it.op(r, Region.Op.INTERSECT) }

inline fun Region.intersectRegion(r: Region): Region = Region(this).also { it.op(r, Region.Op.INTERSECT) }

fun Region.containsPoint(p: Point): Boolean = contains(p.x, p.y)

fun Region.forEachRect(action: (rect: Rect) -> Unit) {
  val iterator = RegionIterator(this)
  while (true) {
    // A new Rect is made on each pass, so the action may keep the one it receives.
    val r = Rect()
    if (!iterator.next(r)) return
    action(r)
  }
}

fun Region.rectIterator() = object : Iterator<Rect> {
  val regionIterator = RegionIterator(this@rectIterator)
  val currentRect = Rect()

  // The first rectangle is fetched up front, so an empty region makes hasNext false straight away;
  // next returns a copy because currentRect is refilled on every step.
  var hasMore = regionIterator.next(currentRect)

  override fun next(): Rect {
    if (!hasMore) throw IndexOutOfBoundsException()
    val result = Rect(currentRect)
    hasMore = regionIterator.next(currentRect)
    return result
  }

  override fun hasNext() = hasMore
}

inline fun Region.subtractRect(r: Rect) = Region(this).also { it.op(r, Region.Op.DIFFERENCE) }

inline fun Region.subtractRegion(r: Region) = Region(this).also { it.op(r, Region.Op.DIFFERENCE) }

/**
 * Example: a region made of (0,0,5,5) and (5,5,10,10) has bounds (0,0,10,10), so the result holds
 * (5,0,10,5) and (0,5,5,10).
 */
inline fun Region.complementInBounds() = Region(bounds).also { it.op(this, Region.Op.DIFFERENCE) }

inline fun Region.unionRect(r: Rect) = Region(this).also { it.union(r) }

inline fun Region.unionRegion(r: Region) = Region(this).also { it.op(r, Region.Op.UNION) }

inline fun Region.unite(r: Rect) = Region(this).also { it.union(r) }

inline fun Region.uniteRegion(r: Region) = Region(this).also { it.op(r, Region.Op.UNION) }

inline fun Region.invertWithinBounds() = Region(bounds).also { it.op(this, Region.Op.DIFFERENCE) }

inline fun Region.xorRect(r: Rect) = Region(this).also { it.op(r, Region.Op.XOR) }

inline fun Region.xorRegion(r: Region) = Region(this).also { it.op(r, Region.Op.XOR) }
