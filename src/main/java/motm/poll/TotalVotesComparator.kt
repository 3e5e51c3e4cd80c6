/*
 * Orders players by vote count by negating both counts, highest first.
 */
package motm.poll

import app.zenralor.MotmPlayer

internal class TotalVotesComparator : Comparator<MotmPlayer> {

    override fun compare(o1: MotmPlayer, o2: MotmPlayer): Int {
        return compareValues(-o1.number, -o2.number)
    }
}
