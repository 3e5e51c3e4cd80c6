/*
 * Pairs a poll with a non-blank answer, for RxJava operators that combine two sources through a
 * BiFunction.
 */
package motm.poll

import app.zenralor.NonBlankText
import io.reactivex.functions.BiFunction as BiCombiner
import com.cysanix.fs.motm.domain.MotmPoll

object PollAnswerCombiner : BiCombiner<MotmPoll, NonBlankText, Pair<MotmPoll, NonBlankText>> {
  override fun apply(
    poll: MotmPoll,
    answer: NonBlankText
  ): Pair<MotmPoll, NonBlankText> {
    return Pair(poll, answer)
  }
}
