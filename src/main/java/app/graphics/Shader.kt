/*
 * Reads a shader's local matrix, lets the block change it, then writes it back.
 */
package app.graphics

import android.graphics.Matrix
import android.graphics.Shader

inline fun Shader.withLocalMatrix(block: Matrix.() -> Unit) {
  val matrix = Matrix()
  getLocalMatrix(matrix)
  matrix.block()
  setLocalMatrix(matrix)
}
