/*
 * Exposes a process-wide random source: the Default companion forwards nextInt to a
 * platform-provided instance, and it serializes as a marker object that resolves back to that same
 * companion.
 */
package random

import platform.PlatformImplementations
import java.io.Serializable

public abstract class RandomSource
{
    internal companion object Default : RandomSource(), Serializable {
        /**
         * Obtained once, when the companion is first initialized.
         */
        private val shared: RandomSource = PlatformImplementations.RandomSourceFactory.defaultRandomSource()

        override fun nextInt(): Int = shared.nextInt()

        // Serialized as a marker object so that deserialization yields the singleton again.
        private fun writeReplace(): Any {
            return SerializedForm
        }

        private object SerializedForm : Serializable {
            private fun readResolve(): Any {
                return RandomSource.Default
            }
        }
    }

    abstract fun nextInt(): Int

}
