/*
 * Pages the repository's history movie list for the paging library, running each request inside
 * the base class's handle.
 */
package paging

import garratix.domain.remote.BasePagingSource
import garratix.tv.data.tv.models.MovieItemDto
import repository.HomeRepository

class HistoryMoviePagingSource(private val repo: HomeRepository) : BasePagingSource<MovieItemDto>(){

    // Creates a fresh source backed by the same repository
    fun copy(): HistoryMoviePagingSource {
        return HistoryMoviePagingSource(repo)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieItemDto> {

        return handle {
            // A null key marks the first load, and pages are numbered from 1.
            val page = params.key ?: 1
             repo.getHistoryMoviesListPage(page)
        }
    }
}
