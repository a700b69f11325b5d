package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.VPNData;

import kotlin.coroutines.Continuation;

/**
 * A single suspend call; the result comes back as a Resource.
 */
public interface VpnApi {

    Object getVpn(
            Continuation<? super Resource<VPNData>> $completion
    );
}
