/*
 * Paging source that fetches season files from HomeRepository one page at a time, filtered by year
 * and month and ordered by a sort string.
 */
package app.seasons

import androidx.paging.PagingSource
import garratix.domain.remote.BasePagingSource
import garratix.tv.data.tv.models.MovieItemDto
import repository.HomeRepository

class SeasonFilesDateSource (private val repo: HomeRepository) : BasePagingSource<MovieItemDto>() {

    private var year: Int? = null
    private var month:Int?  = null
    private var sortOrder = "asc"

    /**
     * Builds a new source that carries the given filters, and this instance keeps its own values.
     */
    fun withFilters(year: Int?,month: Int?,sortType:String): SeasonFilesDateSource{
        val source = SeasonFilesDateSource(repo)

        source.year = year
        source.month = month
        source.sortOrder = sortType

        return source
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieItemDto> {
        return handle {
            // The first load has no key, so it asks for page 1.
            val nextPage = params.key ?: 1
            repo.getMovieSeasonFilesList(year, month, sortOrder, nextPage)
        }
    }
}
