package auth

/**
 * Theme attribute helpers (parseDate, resolveColor, resolveDimension: NAMES.md), written with the
 * content area. The trackers' setConfiguration takes it as their configuration; none reads it.
 */
object ThemeAttributes
