/*
 * Runs submitted Runnables on an executor with at most maxConcurrent in flight. Waiting tasks sit
 * in a circular doubly linked ring at head and move to a ring at tail while running, all under one
 * lock. Each enqueue and each finish calls scheduleNext, which moves at most one waiting task
 * across under the lock and hands it to the executor after releasing it. The returned Task can
 * cancel a waiting task or move it to the front.
 */
package app.sharing

import app.instrument.CrashGuard
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import java.util.concurrent.Executor
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class TaskQueue @JvmOverloads constructor(
    private val maxConcurrent: Int = DEFAULT_MAX_CONCURRENT,
    private val executor: Executor = FacebookSdk.getExecutor()
) {
    interface Task {
        fun cancel(): Boolean
        fun run()
    }

    private val lock: Lock = ReentrantLock()
    /**
     * Ring of waiting tasks; the node at head is the next one started, and null means none wait.
     */
    private var head: TaskNode? = null
    private var tail: TaskNode? = null
    private var runningCount: Int = 0

    fun enqueue(runnable: Runnable): Task {
        return enqueueTask(runnable)
    }

    fun enqueueTask(
        runnable: Runnable,
        front: Boolean = true
    ): Task {
        val node = TaskNode(runnable)
        lock.withLock {
            // With the default front the new node becomes head, so the latest enqueued task is
            // started next.
            head = node.insert(head, front)
        }
        drainQueue()
        return node
    }

    private fun drainQueue() = scheduleNext(null)

    private fun scheduleNext(finished: TaskNode?) {
        var next: TaskNode? = null
        lock.withLock {
            if (finished != null) {
                tail = finished.remove(tail)
                runningCount--
            }
            // With the default limit of 8, a ninth task stays waiting until a finished one brings
            // runningCount back to 7.
            if (runningCount < maxConcurrent) {
                // Move the next pending task to the running list
                next = head
                if (next != null) {
                    head = next!!.remove(head)
                    tail = next!!.insert(tail, false)
                    runningCount++
                    next!!.done = true
                }
            }
        }
        next?.let {
            runTask(it)
        }
    }

    private fun runTask(task: TaskNode) {
        executor.execute(object : Runnable {
            override fun run() {
                if (CrashGuard.isCrashing(this)) {
                    return
                }
                // Failures are handed to the crash guard instead of reaching the executor
                try {
                    try {
                        task.runnable.run()
                    } finally {
                        // Runs even when the task throws, so its slot is released and the next
                        // waiting task starts.
                        scheduleNext(task)
                    }
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, this)
                }
            }
        })
    }

    companion object Validator {
        // Maximum number of concurrent tasks unless otherwise specified
        private const val DEFAULT_MAX_CONCURRENT = 8

        private fun check(expression: Boolean) {
            if (!expression) {
                throw FacebookException("Validation failed")
            }
        }
    }

    private inner class TaskNode(
        val runnable: Runnable
    ) : Task {
        var prev: TaskNode? = null
        var next: TaskNode? = null
        /**
         * Set once the task leaves the waiting ring, after which cancel and run do nothing.
         */
        var done: Boolean = false

        fun insert(
            head: TaskNode?,
            atFront: Boolean
        ): TaskNode {
            check(prev == null)
            check(next == null)
            if (head == null) {
                next = this
                prev = this
                return this
            } else {
                prev = head
                next = head.next
                head.next?.prev = this
                head.next = next?.prev
                return if (atFront) this else head
            }
        }

        override fun cancel(): Boolean {
            lock.withLock {
                // True only if the task was still waiting and is now removed.
                if (!done) {
                    head = remove(head)
                    return true
                }
                return false
            }
        }

        override fun run() {
            lock.withLock {
                // Moves a waiting task to head so it starts next.
                if (!done) {
                    head = remove(head)
                    head = insert(head, true)
                }
            }
        }

        fun remove(head: TaskNode?): TaskNode? {
            var newHead = head
            check(prev != null)
            check(next != null)
            when {
                // Removing the head passes headship to prev, or empties the ring when this was its
                // only node.
                newHead == this -> newHead = if (prev === this) null else prev
                else -> {}
            }
            next!!.prev = prev
            prev!!.next = next
            next = null
            prev = null
            return newHead
        }
    }
}
