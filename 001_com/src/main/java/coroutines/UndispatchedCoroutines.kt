/*
 * Starts suspend blocks on the calling thread without interception and completes the continuation
 * itself when a block finishes without suspending. Each start function wraps completion with f_2.a
 * and gives that wrapper any immediate value or thrown exception. The wrapper is left alone when
 * the block returns COROUTINE_SUSPENDED. The undispatched variants bracket the block with
 * ThreadContextKt calls on the completion's context; the direct variants skip them. The last two
 * run a block against an n_2 and return its outcome to their caller.
 */
package coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.f_2

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.internal.n_2
import kotlinx.coroutines.l1_2
import kotlinx.coroutines.r_2

fun <T> startUndispatched(
  block: suspend () -> T,
  completion: Continuation<T>
) {
  val actualCompletion = f_2.a(completion)

  val suspendResult =
    runCatching  {
      val context = completion.context
      // The value returned here is passed back in finally, so the two context calls stay paired
      // even when the block throws.
      val oldValue = ThreadContextKt.c(context, null)
      try {
        block.startCoroutineUninterceptedOrReturn(actualCompletion)
      } finally {
        ThreadContextKt.a(context, oldValue)
      }
    }.getOrElse {
      // A synchronous throw completes the wrapper with a failure and returns, so the success
      // resume below never runs for it.
      actualCompletion.resumeWith(Result.failure(it))
      return
    }

  // COROUTINE_SUSPENDED means the block will resume the wrapper later; resuming here as well would
  // complete it twice.
  if (suspendResult !== COROUTINE_SUSPENDED)
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(suspendResult as T))

}

fun <R, T> startUndispatchedWithReceiver(
  block: suspend R.() -> T,
  receiver: R,
  completion: Continuation<T>
) {
  val actualCompletion = f_2.a(completion)

  val suspendResult =
    runCatching  {
      val context = completion.context
      val oldValue = ThreadContextKt.c(context, null)
      try {
        block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
      } finally {
        ThreadContextKt.a(context, oldValue)
      }
    }.getOrElse {
      actualCompletion.resumeWith(Result.failure(it))
      return
    }

  if (suspendResult !== COROUTINE_SUSPENDED)
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(suspendResult as T))

}

/**
 * Works like startUndispatched, but without the ThreadContextKt calls around the block.
 */
fun <T> startDirect(
  block: suspend () -> T,
  completion: Continuation<T>
) {
  val actualCompletion = f_2.a(completion)

  val suspendResult =
    runCatching  {
      block.startCoroutineUninterceptedOrReturn(actualCompletion)
    }.getOrElse {
      actualCompletion.resumeWith(Result.failure(it))
      return
    }

  if (suspendResult !== COROUTINE_SUSPENDED)
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(suspendResult as T))

}

fun <R, T> startDirectWithReceiver(
  block: suspend R.() -> T,
  receiver: R,
  completion: Continuation<T>
) {
  val actualCompletion = f_2.a(completion)

  val suspendResult =
    runCatching  {
      block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    }.getOrElse {
      actualCompletion.resumeWith(Result.failure(it))
      return
    }

  if (suspendResult !== COROUTINE_SUSPENDED)
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(suspendResult as T))

}

/**
 * Returns COROUTINE_SUSPENDED, returns a value from l1_2.h, or throws. A caught exception is
 * wrapped as r_2(e) so it goes through the same l0 call as a normal result. An l0 state of l1_2.b
 * is reported as suspended, and an r_2 state has its a thrown.
 */
fun <T, R> runCancellableBlock(
  cancellable: n_2<T>,
  receiver: R,
  block: suspend R.() -> T
): Any? {
  cancellable.L0()
  val result = runCatching {
    block.startCoroutineUninterceptedOrReturn(receiver, cancellable)
  }
  return result
    .fold(
      onSuccess = { result -> result },
      onFailure = { e -> r_2(e) }
    )
    .let { result ->
      if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
      val state = cancellable.l0(result)
      if (state === l1_2.b) {
        return COROUTINE_SUSPENDED
      } else if (state is r_2) {
        throw state.a
      } else {
        return l1_2.h(state)
      }
    }
}

/**
 * Works like runCancellableBlock, except for an r_2 state whose a is a
 * TimeoutCancellationException for this same cancellable. That state is not thrown: the block's
 * own r_2 is thrown if it failed, and otherwise its raw result is returned. For example, a block
 * that returned 5 yields 5.
 */
fun <T, R> runWithTimeoutCheck(
  cancellable: n_2<T>,
  receiver: R,
  block: suspend R.() -> T,
): Any? {
  cancellable.L0()
  val result = runCatching {
    block.startCoroutineUninterceptedOrReturn(receiver, cancellable)
  }
  return result
    .fold(
      onSuccess = { result -> result },
      onFailure = { e -> r_2(e) }
    )
    .let { result ->
      if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
      when (val state = cancellable.l0(result)) {
        l1_2.b -> COROUTINE_SUSPENDED
        is r_2 -> {
          // Only a timeout of this very coroutine is swallowed
          state.a
            .takeUnless { it is TimeoutCancellationException && it.coroutine === cancellable }
            ?.let { throw it }
            .let {
              if (result is r_2) throw result.a
              result
            }
        }
        else -> l1_2.h(state)
      }
    }
}
