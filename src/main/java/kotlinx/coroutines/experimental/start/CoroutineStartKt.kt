/*
 * Starts a suspend lambda, with or without a receiver, by creating its coroutine bound to
 * completion and resuming it with Unit through resumeCancellable; the suppressions let these
 * public inline functions call that non-public function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package kotlinx.coroutines.experimental.start

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.createCoroutineUnchecked
import kotlinx.coroutines.experimental.resumeCancellable

inline fun <T> (suspend () -> T).startCoroutine(
        completion: Continuation<T>
) {
    createCoroutineUnchecked(completion).resumeCancellable(Unit)
}

inline fun <R, T> (suspend R.() -> T).startCoroutine(
        receiver: R,
        completion: Continuation<T>
) {
    createCoroutineUnchecked(receiver, completion).resumeCancellable(Unit)
}
