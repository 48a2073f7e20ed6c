package kotlinx.coroutines.experimental.start

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.createCoroutineUnchecked
import kotlinx.coroutines.experimental.ar

inline fun <T> (suspend () -> T).startCoroutine(
        completion: Continuation<T>
) {
    // The coroutine is created with completion as the continuation that receives its final result.
    ar.a(createCoroutineUnchecked(completion), Unit)
}

inline fun <R, T> (suspend R.() -> T).startCoroutine(
        receiver: R,
        completion: Continuation<T>
) {
    ar.a(createCoroutineUnchecked(receiver, completion), Unit)
}
