package app.errors

import movies.errors.ErrorHandler

/**
 * The phone views' and listeners' error callbacks (onException, onError): the same contract as
 * movies.errors.ErrorHandler under the name the views import, so either reaches app.errors.ErrorHandler
 * and CallbackObserver.
 */
interface ErrorCallback : ErrorHandler
