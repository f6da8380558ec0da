/*
 * Copies a collection's elements into an array by walking its iterator, so the array grows or is
 * trimmed whenever the iterator yields more or fewer elements than size reported. The second form
 * fills the caller's array when it is large enough.
 */
package app.collections

private val EMPTY = arrayOfNulls<Any?>(0)

fun Collection<*>.toArray(): Array<Any?> {
  val size = size
  if (size == 0) return EMPTY

  val it = iterator()
  if (!it.hasNext()) return EMPTY

  var result = arrayOfNulls<Any?>(size)
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) return result
      // Grow array by 50% plus one; on overflow fall back to the largest allowed size.
      var newSize = ((i * 3) + 1).ushr(1)
      // For i = 10, newSize is 31 ushr 1 = 15; it can be i or less only when i * 3 + 1 wraps
      // around.
      if (newSize <= i) {
        newSize = Int.MAX_VALUE - 2
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
      }
      result = result.copyOf(newSize)
    } else if (!it.hasNext()) {
      // The iterator ended before size elements, so the unused tail is cut off.
      return result.copyOf(i)
    }
  }
}

fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
  val size = size
  if (size == 0) {
    if (array.isNotEmpty()) array[0] = null
    return array
  }

  val it = iterator()
  if (!it.hasNext()) {
    if (array.isNotEmpty()) array[0] = null
    return array
  }

  var result = if (size <= array.size) {
    array
  } else {
    val componentType = array::class.java.componentType
    java.lang.reflect.Array.newInstance(componentType, size) as Array<Any?>
  }
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) {
        return result
      }
      // Grow array by 50% plus one; on overflow fall back to the largest allowed size.
      var newSize = ((i * 3) + 1).ushr(1)
      if (newSize <= i) {
        newSize = Int.MAX_VALUE - 2
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
      }
      result = result.copyOf(newSize)
    } else if (!it.hasNext()) {
      // Only the caller's reused array gets a null right after the last element; an array this
      // function allocated is trimmed instead.
      if (result === array) {
        array[i] = null
        return array
      } else {
        return result.copyOf(i)
      }
    }
  }
}
