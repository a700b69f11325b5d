package app.errors

import movies.errors.ErrorHandler as ErrorListener

/**
 * The error mapper that the phone interactors pass to Single.onErrorReturn: reports network and
 * null-pointer failures to [listener] (onException, onError) as [ErrorHandler] does, and yields null.
 */
class CallbackObserver<T>(listener: ErrorListener?) : ErrorHandler<T>(listener)
