/*
 * Turns a string into a lowercase, hyphen-separated slug.
 */
package app.events

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

val NON_WORD_PATTERN = Pattern.compile("[^\\w-]")
val WHITESPACE_PATTERN = Pattern.compile("[\\s]")

fun String.toSlug() : String {
    val whitespace = WHITESPACE_PATTERN.matcher(this).replaceAll("-")
    val normalized = Normalizer.normalize(whitespace, Normalizer.Form.NFD)
    // NFD splits accents into separate marks, which are not \w, so "Café Bar" becomes "cafe--bar".
    val slug = NON_WORD_PATTERN.matcher(normalized).replaceAll("-")

    return slug.lowercase(Locale.ENGLISH)
}
