package auth

/**
 * This token as an Authorization header value, "Bearer <token>"; a token that already carries the
 * prefix is returned unchanged, so applying it twice is harmless.
 */
fun String.toBearerToken(): String =
    if (startsWith("Bearer ", ignoreCase = true)) this else "Bearer $this"
