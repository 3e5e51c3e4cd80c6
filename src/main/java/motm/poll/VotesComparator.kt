/*
 * Orders players by descending vote count by negating both counts.
 */
package motm.poll

import app.zenralor.MotmPlayer

class VotesComparator : Comparator<MotmPlayer> {

    override fun compare(o1: MotmPlayer, o2: MotmPlayer): Int {
        return compareValues(-o1.number, -o2.number)
    }
}
