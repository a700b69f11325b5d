package app.talrenix

import app.errors.ErrorCallback

/**
 * What TalreNixInteractor reports to TalreNixPresenter: onDataLoaded, onError, and onFailure for
 * failures caught by the Rx error mapper (app.errors.CallbackObserver).
 */
interface TalreNixListener : ErrorCallback
