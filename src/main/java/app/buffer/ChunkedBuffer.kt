package app.buffer

/**
 * Bytes kept in chunks: `offsets[i]` is the running total of bytes up to and including chunk i (ascending), which
 * indexOfBinarySearch (app/notify) searches.
 */
class ChunkedBuffer(val chunks: Array<ByteArray>, val offsets: IntArray)
