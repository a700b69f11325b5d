/*
 * Producer helpers: produce creates a Channel, wraps it in a ProducerCoroutine that serves both as
 * the block's ProducerScope and as the returned ReceiveChannel, and starts the block. awaitClose2
 * suspends the producer until the channel closes, and always runs its cleanup afterwards.
 */
package app.channels2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until [channel] is closed, then invokes [onFinally], also when the wait fails.
 * May only be called from the producer context.
 */
public suspend inline fun awaitClose2(
    channel: ProducerScope<*>,
    onFinally: () -> Unit
) {
    // This passes only when the current Job is the producer coroutine itself, meaning the call
    // runs in the producer's own context.
    check(coroutineContext[Job] === channel) { "awaitClose() can only be invoked from the producer context" }
    try {
        // Resumes when the close handler fires. If the producer is cancelled first, the wait ends
        // with a cancellation exception.
        suspendCancellableCoroutine<Unit> { cont ->
            channel.invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on a normal close and on cancellation, so resources the producer registered are
        // released in both cases.
        onFinally()
    }
}

public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is registered before start, so it is in place before the block can run or
    // finish.
    onCompletion?.let { coroutine.invokeOnCompletion(handler = it) }
    coroutine.start(start, coroutine, block)
    // The coroutine is returned as the consumer's ReceiveChannel, and the channel's capacity and
    // overflow policy come from the arguments above.
    return coroutine
}
