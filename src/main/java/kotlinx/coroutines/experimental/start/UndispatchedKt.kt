/*
 * Runs a suspend lambda at once on the calling thread, with no dispatch, by invoking it as a plain
 * function whose last argument is the continuation.
 */
package kotlinx.coroutines.experimental.start

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal inline fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // COROUTINE_SUSPENDED means the coroutine resumes completion itself later; any other value is
    // the result, and a synchronous throw goes to resumeWithException, whose return stops a second
    // resume.
    val result = try {
        (this as Function1<Continuation<T>, Any?>).invoke(completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED)
        completion.resume(result as T)
}

internal inline fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val result = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED)
        completion.resume(result as T)
}
