/*
 * An unbounded channel built on AbstractChannel: it reports a buffer that is always empty and
 * never full, so a send either goes straight to a waiting receiver or is queued with sendBuffered.
 * When the channel is closed, notifyUndeliveredSenders hands the queued elements to the
 * undelivered-element handler, or resumes senders with the close cause.
 */
package app.channels2

import java.util.ArrayList
import kotlinx.coroutines.internal.OnUndeliveredElement
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

internal open class LinkedListChannel<E>(
    onUndeliveredElement: OnUndeliveredElement<E>?
) : AbstractChannel<E>(onUndeliveredElement) {
    /**
     * These four flags are constant, so the base class never sees a full buffer and never takes
     * its suspend-on-full path.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    // result is `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        while (true) {
            // The base offer delivers only to a receiver that is already waiting, and returns
            // OFFER_FAILED when none is waiting.
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // With no receiver waiting, the element is queued instead of the offer failing.
                result === OFFER_FAILED -> { // try to buffer the element
                    // A null result means the element was queued and a Closed result means the
                    // channel closed. Any other result falls through, and the while loop tries the
                    // offer again.
                    when (val sendResult = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is Closed<*> -> return sendResult
                    }
                    // otherwise offer again
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * data is null, a single Send, or an ArrayList of Sends. The list is walked from the last
     * index to the first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun notifyUndeliveredSenders(data: Any?, cause: Closed<*>?) {
        // The same exception is passed into each handler call, so failures from several elements
        // are gathered into one object and thrown once at the end.
        var undeliveredElementException: UndeliveredElementException? = null
        when {
            data == null -> return
            data !is ArrayList<*> -> {
                val send = data as Send
                // Queued SendElement items hand their element to onUndeliveredElement. Any other
                // Send is resumed with the close cause.
                if (send is SendElement<*>)
                    undeliveredElementException = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, undeliveredElementException)
                else
                    send.resumeSendClosed(cause)
            }
            else -> {
                for (i in data.indices.reversed()) {
                    val send = data[i] as Send
                    if (send is SendElement<*>)
                        undeliveredElementException = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, undeliveredElementException)
                    else
                        send.resumeSendClosed(cause)
                }
            }
        }
        // Thrown only after every sender has been handled, so one failing handler does not stop
        // the others from being notified.
        undeliveredElementException?.run { throw this }
    }
}
