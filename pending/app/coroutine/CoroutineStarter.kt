package app.coroutine

import df.q_2
import ff.d_2
import gf.b
import kotlin.coroutines.jvm.internal.e_2
import kotlin.coroutines.jvm.internal.h_2
import kotlinx.coroutines.internal.f0_2
import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.n0_2
import mf.p_2
import wf.b0_2
import wf.l2_2
import wf.u0_2

object CoroutineStarter {

    // Runs the block directly in the caller's thread with the completion's context installed,
    // then resumes the completion unless the block suspended
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutine(block: suspend (R) -> T, receiver: R, completion: d_2<T>) {
        val actualCompletion = h_2.a(completion)
        val result: Any? = try {
            val context = completion.context
            // The previous state is restored in finally, so the caller's thread is left unchanged
            // even if the block throws.
            val oldState = n0_2.c(context, null)
            try {
                (block as p_2<R, d_2<T>, Any?>).invoke(receiver, actualCompletion)
            } finally {
                n0_2.a(context, oldState)
            }
        } catch (e: Throwable) {
            // An exception thrown before the first suspension goes to the completion as a failure
            // and is never rethrown to the caller.
            actualCompletion.resumeWith(df.p_2.a(q_2.a(e)))
            return
        }
        // A suspended block resumes the completion itself later, so resuming here too would
        // complete it twice.
        if (result == b.c()) return
        actualCompletion.resumeWith(df.p_2.a(result))
    }

    // Runs the block and completes the scope coroutine with its result;
    // returns the unboxed final state or rethrows its failure
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T, R> callWithResult(cont: f0_2<T>, receiver: R, block: suspend (R) -> T): Any? {
        val result = try {
            (block as p_2<R, d_2<T>, Any?>).invoke(receiver, cont)
        } catch (e: Throwable) {
            // A thrown exception is wrapped as a b0_2 state so that it goes through cont.i0 like a
            // normal result.
            b0_2(e)
        }
        if (result === b.c()) return b.c()
        val state = cont.i0(result)
        // When i0 returns l2_2.b, the caller is told the call suspended instead of getting a
        // value.
        if (state === l2_2.b) {
            return b.c()
        }
        if (state is b0_2) {
            var exception: Throwable = state.a
            val completion = cont.c

            if (u0_2.d() && completion is e_2) {
                exception = i0_2.a(exception, completion)
            }
            throw exception
        }
        return l2_2.h(state)
    }
}
