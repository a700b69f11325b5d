/*
 * Maps an RxJava error to an EditInfoResponse by notifying the listener, and returns null for
 * every input.
 */
package app.errors2;

import io.reactivex.rxjava3.functions.Function;

import java.io.IOException;

import uz.turontelecom.garratix.core.client.models.edit_info.EditInfoResponse;

import retrofit2.HttpException;

public class ErrorResponseMapper implements Function<Throwable, EditInfoResponse> {
    private ErrorListener listener;

    public ErrorResponseMapper(ErrorListener listener) {
        this.listener = listener;
    }


    @Override
    public EditInfoResponse apply(Throwable throwable) throws Exception {
        // Only IO, HTTP and null-pointer failures reach the listener: HTTP errors go to
        // onServerError with their message, the other two go to onError. Any other throwable, or
        // any throwable when the listener is null, produces no notification.
        if (throwable instanceof IOException || throwable instanceof HttpException || throwable instanceof NullPointerException) {
            if (listener != null) {
                if (throwable instanceof HttpException) {
                    listener.onServerError(throwable.getMessage());
                } else {
                    listener.onError(throwable);
                }
                if (throwable instanceof NullPointerException){
                }
            }
        }
        return null;
    }
}
