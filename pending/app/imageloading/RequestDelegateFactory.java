/*
 * Decides, per image request, which bitmap config and cache policies a decode may use; it also
 * builds the error result for a failed request and picks the delegate that ties a request's job to
 * its lifecycle. createRequestOptions combines isDecodingAllowed, canUseConfig and the network
 * state into a RequestOptions. canUseConfig in turn calls isConfigAllowed and the hardware policy
 * for the target size. The hardware policy is built once from the constructor's options and is
 * shared by canUseConfig and isCacheable.
 */
package app.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;

import coil.request.BaseRequestDelegate;
import coil.request.CachePolicy;
import coil.request.RequestDelegate;
import coil.request.ViewTargetRequestDelegate;

import coroutines.Job;

import image.loader.ImageLoader;
import image.size.Scale;
import image.size.Size;
import image.target.Target;
import image.target.ViewTarget;
import image.util.BitmapChecks;
import image.util.BitmapConfigs;
import image.util.HardwareBitmapPolicies;
import image.util.HardwareBitmapPolicy;
import image.util.NetworkMonitor;
import image.util.PolicyOptions;
import image.util.Requests;

public final class RequestDelegateFactory {

    /**
     * Built from PolicyOptions in the constructor; it answers whether hardware bitmaps are allowed
     * for a given size and on a worker thread.
     */
    private final HardwareBitmapPolicy memoryPolicy;

    private final ImageLoader engine;

    /**
     * Only its isOnline() is used here, to choose the network cache policy in
     * createRequestOptions.
     */
    private final NetworkMonitor sizeResolver;

    public RequestDelegateFactory(ImageLoader engine, NetworkMonitor sizeResolver, PolicyOptions options) {
        this.engine = engine;
        this.sizeResolver = sizeResolver;
        this.memoryPolicy = HardwareBitmapPolicies.create(options);
    }

    /**
     * True only when isConfigAllowed accepts the request's own config and the hardware policy
     * allows hardware bitmaps at this size.
     */
    private final boolean canUseConfig(ImageRequest request, Size size) {
        return this.isConfigAllowed(request, request.getBitmapConfig()) && this.memoryPolicy.allowsHardware(size);
    }

    /**
     * True when the request has no transformations; otherwise the result depends on the request's
     * bitmap config being checked against BitmapConfigs.validConfigs().
     */
    private final boolean isDecodingAllowed(ImageRequest request) {
        return request.getTransformations().isEmpty() || kotlin.collections.f_2.o(BitmapConfigs.validConfigs(), request.getBitmapConfig());
    }

    /**
     * A decoded result may be cached unless its config is hardware and
     * allowsHardwareOnWorkerThread() returns false.
     */
    @WorkerThread
    public final boolean isCacheable(RequestOptions result) {
        return !BitmapChecks.isHardware(result.getConfig()) || this.memoryPolicy.allowsHardwareOnWorkerThread();
    }

    public final ErrorResult createErrorResult(ImageRequest request, Throwable throwable) {
        Drawable fallback;
        // A FallbackException prefers the fallback drawable and drops to the error drawable only
        // when no fallback is set; any other throwable uses the error drawable directly.
        if (throwable instanceof FallbackException) {
            fallback = request.getFallbackDrawable();
            if (fallback == null) {
                fallback = request.getErrorDrawable();
            }
        } else {
            fallback = request.getErrorDrawable();
        }

        return new ErrorResult(fallback, request, throwable);
    }

    /**
     * Non-hardware configs always pass. A hardware config is refused when the request disallows
     * hardware, or when the target is a ViewTarget whose view is attached and not hardware
     * accelerated; a detached view, or a target that is not a ViewTarget, passes.
     */
    public final boolean isConfigAllowed(ImageRequest request, Bitmap.Config config) {
        boolean additionalConfigValidation;
        if (!BitmapChecks.isHardware(config)) {
            return true;
        } else if (!request.allowsHardware()) {
            return false;
        } else {
            Target target = request.getTarget();
            if (target instanceof ViewTarget) {
                View view = ((ViewTarget) target).getView();
                additionalConfigValidation = view.isAttachedToWindow() && !view.isHardwareAccelerated();
                return !additionalConfigValidation;
            } else {
                additionalConfigValidation = false;
                return !additionalConfigValidation;
            }
        }
    }

    public final RequestOptions createRequestOptions(ImageRequest request, Size size, Scale scale) {
        // The request's own config is kept only if decoding is allowed and canUseConfig passes;
        // otherwise ARGB_8888 is used.
        boolean z = this.isDecodingAllowed(request) && this.canUseConfig(request, size);
        Bitmap.Config config = z ? request.getBitmapConfig() : Bitmap.Config.ARGB_8888;
        // When the monitor reports offline, DISABLED replaces the request's network cache policy;
        // this value is passed as the last RequestOptions argument.
        CachePolicy diskCachePolicy = sizeResolver.isOnline() ? request.getNetworkCachePolicy() : CachePolicy.DISABLED;
        // z is reused for the RGB_565 allowance: the request must allow it and have no
        // transformations, and the chosen config must not be ALPHA_8.
        z = request.allowsRgb565() && request.getTransformations().isEmpty() && config != Bitmap.Config.ALPHA_8;
        return new RequestOptions(request.getContext(), config, request.getColorSpace(), size, scale, Requests.allowsInexactSize(request), z,
                request.getPremultipliedAlpha(), request.getDiskCacheKey(), request.getHeaders(), request.getTags(), request.getParameters(), request.getMemoryCachePolicy(),
                request.getDiskCachePolicy(), diskCachePolicy);
    }

    public final RequestDelegate createRequestDelegate(ImageRequest request, Job job) {
        Lifecycle lifecycle = request.getLifecycle();
        Target target = request.getTarget();
        // A ViewTarget gets a delegate that also holds the engine and the view target; any other
        // target, including null, gets a BaseRequestDelegate with only the lifecycle and job.
        return target instanceof ViewTarget ? (RequestDelegate) (new ViewTargetRequestDelegate(this.engine, request, (ViewTarget) target, lifecycle, job)) : (RequestDelegate) (new BaseRequestDelegate(lifecycle, job));
    }

}
