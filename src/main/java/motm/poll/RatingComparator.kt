/*
 * Orders players by descending score by negating both scores, highest first.
 */
package motm.poll

import app.zenralor.MotmPlayer

internal class RatingComparator : Comparator<MotmPlayer> {

    override fun compare(o1: MotmPlayer, o2: MotmPlayer): Int {
        return compareValues(-o1.score, -o2.score)
    }
}
