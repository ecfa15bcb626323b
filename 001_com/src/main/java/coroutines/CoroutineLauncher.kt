/*
 * Starts a suspend block, with or without a receiver. It creates the coroutine against the given
 * completion, wraps it with the context's interceptor, and passes it with Result.success(Unit) to
 * k0_2.b.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.k0_2

public fun <T> startCoroutine(
  block: suspend () -> T,
  completion: Continuation<T>
) {
  val result =
    runCatching {
      k0_2.b(
        block
          .createCoroutineUnintercepted(completion)
          .intercepted(),
        Result.success(Unit)
      )
    }

  // An exception thrown while starting is delivered to completion as a failure instead of reaching
  // the caller.
  result.getOrElse { exception ->
    completion.resumeWith(Result.failure(exception))
  }

}

public fun <R, T> startCoroutineWithReceiver(
  block: suspend R.() -> T,
  receiver: R,
  completion: Continuation<T>
) {
  val result =
    runCatching {
      k0_2.b(
        block
          .createCoroutineUnintercepted(receiver, completion)
          .intercepted(),
        Result.success(Unit)
      )
    }

  result.getOrElse { exception ->
    completion.resumeWith(Result.failure(exception))
  }

}
