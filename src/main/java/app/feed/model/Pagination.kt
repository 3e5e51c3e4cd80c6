/*
 * Carries the total count that goes with a feed page.
 */
package app.feed.model

interface Pagination {
    val totalCount: Int
}
