package app.start

import app.errors.ErrorCallback

/** StartDataLoader's listener (StartPresenter): onDataLoaded, onFailure and onError of [ErrorCallback]. */
interface StartListener : ErrorCallback
