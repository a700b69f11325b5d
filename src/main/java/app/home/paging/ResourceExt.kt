package app.home.paging

import app.common.result.Resource

/** Runs [block] with the data of a Success; Loading and Failure are skipped. */
inline fun <T> Resource<T>.ifSuccess(block: (T) -> Unit) {
    if (this is Resource.Success) block(data)
}
