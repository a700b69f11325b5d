package app.network.api;

import app.annotation.Validated;
import app.common.result.Resource;
import app.constants.SignUpRequest;
import garratix.tv.data.tv.models.ConfirmData;

import kotlin.coroutines.Continuation;

public interface ConfirmApi {
    /**
     * Both string parameters are unnamed, so callers must keep them in order by position.
     */
    Object confirmCode(String s, String s1,
                       Continuation<? super Resource<ConfirmData>> $completion$iv);

    Object confirmWithProof(@Validated SignUpRequest signUpRequest,
                            Continuation<? super Resource<ConfirmData>> $completion$iv);
}
