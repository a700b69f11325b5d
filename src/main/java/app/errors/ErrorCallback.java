package app.errors;

import movies.errors.ErrorHandler;

/**
 * The phone views' and presenters' result callbacks. onError(String) and onException(Throwable) are
 * movies.errors.ErrorHandler's, which the Rx error mappers (ErrorHandler, CallbackObserver) call;
 * onException is reported as onFailure. Each screen overrides the callbacks that its interactor uses.
 */
public interface ErrorCallback extends ErrorHandler {

    default void onSuccess(Object result) { }

    default void onDataLoaded(Object data) { }

    default void onFailure(Throwable throwable) { }

    @Override
    default void onException(Throwable throwable) {
        onFailure(throwable);
    }
}
