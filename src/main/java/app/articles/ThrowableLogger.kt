/*
 * A function object that sends each Throwable it receives to Timber.e. Its superclass arguments
 * describe it as a reference to that method.
 */
package app.articles

import kotlin.jvm.internal.FunctionReferenceImpl

object ThrowableLogger : Function1<Throwable, Unit>, FunctionReferenceImpl(
  1,
  timber.log.Timber::class.java,
  "e",
  "e(Ljava/lang/Throwable;)V",
  0
) {
  override fun invoke(p1: Throwable) {
    return timber.log.Timber.e(p1)
  }

}
