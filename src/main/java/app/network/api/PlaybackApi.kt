/*
 * Reports playback time in seconds, with a completed flag.
 */
package app.network.api

import app.common.result.Resource


interface PlaybackApi {

    suspend fun reportPlayback(movieId: Int, itemId: Int, timeSec: Long, completed: Boolean): Resource<Any>
}
