/*
 * Orders articles newest first by publishDate, placing null dates after every dated article.
 */
package app.article

import com.cysanix.bridge.core.domain.models.Article
import java.util.Comparator

class PublishDateDescCopyComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as Article).publishDate, (first as Article).publishDate)
    }
}
