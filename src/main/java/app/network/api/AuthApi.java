package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.ConfirmData;
import garratix.tv.data.tv.models.QrCode;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style calls; results arrive wrapped in Resource through the continuation.
 */
public interface AuthApi {

    Object confirmCode(
            String login,
            String codeHash,
            Continuation<? super Resource<ConfirmData>> $completion
    );

    Object sendCode(
            String login,
            Continuation<? super Resource<? extends Object>> $completion
    );

    Object requestQrCode(
            Continuation<? super Resource<QrCode>> $completion
    );

    /**
     * Takes no arguments, as requestQrCode does, and also yields a QrCode.
     */
    Object renewQrCode(
            Continuation<? super Resource<QrCode>> $completion
    );
}
