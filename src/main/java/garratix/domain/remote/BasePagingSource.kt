/*
 * Turns one paged HTTP response into a Paging load result. Subclasses call handle with a page
 * number and a suspending request. toLoadResult then reads the page number and item list from
 * whichever page-data fields are filled, or maps the status code to a typed exception. Network
 * errors become a connection error result.
 */
package garratix.domain.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.common.result.BaseError
import app.common.result.BaseResponse
import garratix.tv.data.tv.remote.BasePageData
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException

abstract class BasePagingSource<Value : Any> : PagingSource<Int, Value>() {
    /**
     * Returning null means a refresh passes no particular key to load, so the subclass picks the
     * start page.
     */
    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        return null
    }

    private fun toLoadResult(
        response: Response<BaseResponse<BasePageData<Value>>>,
        page: Int?,
    ): LoadResult<Int, Value> {
        val baseData = response.body()?.data
        val body = response.message()
        val errorBody =
            BaseError("", 409, "")

        return when (val code = response.code()) {
            200 -> {
                if (baseData != null) {
                    // The page number may sit on the page data itself or on its nested movies block
                    val current = page
                        ?: baseData.currentPage ?: baseData.movies?.currentPage ?: 1

                    val total = baseData.totalPages ?: baseData.movies?.totalPages
                    // Falls back through four possible list fields and ends at an empty list
                    // rather than null.
                    val data: List<Value> =
                        baseData.list ?: baseData.movieList ?: baseData.movies?.movieList
                        ?: baseData.movies?.list ?: arrayListOf()
                    // Example: page 3 with items gives prev 2 and next 4. Page 1 gives no prev. An
                    // empty list sets next to null, which ends appending.
                    val nextKey =
                        if (data.isEmpty()) null else current + 1
                    val prevKey =
                        if (current == 1) null
                        else current - 1
                    LoadResult.Page(data, prevKey, nextKey)
                } else {
                    // A 200 response with no data field still fails the load.
                    LoadResult.Error(NullPointerException(errorBody.message))
                }
            }
            401 -> LoadResult.Error(UnauthorizedException())
            422 -> LoadResult.Error(UnprocessableEntityException(body))
            500 -> LoadResult.Error(InternalServerException(body))
            403 -> LoadResult.Error(ForbiddenException(body))
            404 -> LoadResult.Error(NotFoundException(body))
            else -> LoadResult.Error(ApiException(code, body))
        }
    }

    protected suspend fun handle(
        page: Int? = null,
        block: suspend () -> Response<BaseResponse<BasePageData<Value>>>,
    ): LoadResult<Int, Value> {
        return try {
            toLoadResult(block(), page)
        } catch (e: Exception) {
            // NoDataException passes through as is. Unknown-host and refused connections become
            // NoConnectionException, and any other exception is reported unchanged.
            LoadResult.Error(
                if (e is NoDataException) e
                else if (e is UnknownHostException || e is ConnectException) NoConnectionException(
                    "Check your internet connection. And try again"
                )
                else e
            )
        }
    }

}
