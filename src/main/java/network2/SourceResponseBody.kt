package network2

import okhttp3.ResponseBody
import stream.ByteSource

/**
 * Exposes an already open byte source as an OkHttp body; the declared type and length are reported
 * as given, not measured.
 */
class SourceResponseBody(
    val source: ByteSource,
    val contentType: MediaType?,
    val contentLength: Long
) : ResponseBody() {
    override fun contentType() = contentType

    override fun contentLength() = contentLength

    override fun source() = source
}
