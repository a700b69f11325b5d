/*
 * Forwards playback progress for a content item and episode to the home repository, wrapped by the
 * base use case's handle into a Resource.
 */
package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.PlaybackApi
import garratix.domain.remote.BaseUseCase
import repository.HomeRepository

class SaveLastPositionUseCaseImpl(
    appCacheData: Session,
    private val repo: HomeRepository
) : BaseUseCase(appCacheData), PlaybackApi {

    override suspend fun reportPlayback(
        contentId: Int,
        episodeId: Int,
        position: Long,
        isFinished: Boolean
    ): Resource<Any> {

        return handle {
            // The episode id goes in as fileId; for example, position 5000 unfinished sends
            // progress 5000 with 0.
            repo.sendLastWatchedPosition(
                id = contentId,
                fileId = episodeId,
                progress = position,
                progressPercent = if (isFinished) 1 else 0 // the repository takes the flag as an int
            )
        }
    }
}
