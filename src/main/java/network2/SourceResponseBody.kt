/*
 * An OkHttp ResponseBody that returns the source, media type and length given at construction.
 */
package network2

import okhttp3.ResponseBody
import okhttp3.MediaType
import okio.BufferedSource

class SourceResponseBody(
    val source: BufferedSource,
    val contentType: MediaType?,
    val contentLength: Long
) : ResponseBody() {
    override fun contentType() = contentType

    override fun contentLength() = contentLength

    override fun source() = source
}
