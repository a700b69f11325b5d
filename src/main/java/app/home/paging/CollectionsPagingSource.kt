/*
 * Loads pages of collections for the Paging library, one page number per load. Each load fetches
 * that page from HomeRepository, turns any non-200 code into a typed exception, and takes the list
 * from whichever of several response fields is filled. Collections that come without items get
 * their items fetched one by one. The next key depends on what survives that step.
 */
package app.home.paging

import app.common.result.BaseError

import garratix.domain.remote.ApiException
import garratix.domain.remote.BasePagingSource
import garratix.domain.remote.ForbiddenException
import garratix.domain.remote.NotFoundException
import garratix.domain.remote.InternalServerException
import garratix.domain.remote.UnauthorizedException
import garratix.domain.remote.UnprocessableEntityException
import garratix.tv.data.tv.models.SelectionsDto

import repository.HomeRepository

import java.net.HttpURLConnection
import java.util.ArrayList

class CollectionsPagingSource(private val repo: HomeRepository) : BasePagingSource<SelectionsDto>() {

    /**
     * A PagingSource is not reused once invalidated, so this gives a new one over the same
     * repository.
     */
    fun recreate(): CollectionsPagingSource = CollectionsPagingSource(repo)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SelectionsDto> {
        val currentKey = params.key ?: 1
        val response = try {
            // The key is the page requested: a null key becomes 1 and fetches page 1.
            repo.getCollections(currentKey)
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
        val pageData = response.body()?.data
        // Any code other than 200, even another 2xx, ends the load as an error.
        if (response.code() != 200) {
            val code = response.code()
            val message = response.message()
            return LoadResult.Error(
                when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedException()
                    HttpURLConnection.HTTP_FORBIDDEN -> ForbiddenException(message)
                    HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException(message)
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> InternalServerException(message)
                    // HttpURLConnection has no named constant for 422, so the literal is matched.
                    422 -> UnprocessableEntityException(message)
                    else -> ApiException(code, message)
                }
            )
        }
        // A 200 whose body or data is null is reported as an error rather than an empty page.
        if (pageData == null) {
            return LoadResult.Error(NullPointerException(BaseError("", 409, "").message))
        }
        // The first non-null field wins even if it is empty: an empty list with a filled movieList
        // gives an empty result.
        val result = pageData.list
            ?: pageData.movieList
            ?: pageData.movies?.movieList
            ?: pageData.movies?.list
            ?: arrayListOf()
        val listToSend = ArrayList<SelectionsDto>()
        // Only collections whose items had to be fetched here are returned.
        for (item in result) {
            if (item.items.isNullOrEmpty()) {
                val response2 = try {
                    repo.getSelectionItems(item.id)
                } catch (e: Exception) {
                    // One failed item fetch fails the whole page and drops the collections already
                    // filled.
                    return LoadResult.Error(e)
                }
                // A non-200 reply or null data skips that collection without an error.
                if (response2.code() == 200) {
                    val itemsList = response2.body()?.data
                    if (itemsList != null) {
                        item.items = itemsList
                        listToSend.add(item)
                    }
                }
            }
        }
        // Paging stops once a page yields nothing to send. Example: key 3 with two collections
        // sent gives next 4 and prev 2.
        val nextKey = if (listToSend.isEmpty()) null else currentKey + 1
        val prevKey = if (currentKey == 1) null else currentKey - 1
        return LoadResult.Page(
            data = listToSend,
            prevKey = prevKey,
            nextKey = nextKey
        )
    }
}
