/*
 * Defines the listener a request reports its stages to. INSTANCE is built by createDispatcher as
 * an anonymous implementation whose methods forward to the empty static bodies in
 * ListenerDispatch. ListenerFactory.DEFAULT hands that same INSTANCE to every request. Because
 * DEFAULT looks up RequestEventListener.INSTANCE when it is called rather than when it is built,
 * it always returns the object created during interface initialisation.
 */
package image.loader;

import android.graphics.Bitmap;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.imageloading.o_2;

import z1.i_2;
import z1.l_2;

public interface RequestEventListener extends y1.g_2.b {

    // Listener that ignores every event.
    RequestEventListener INSTANCE = createDispatcher();

    /**
     * Chooses a listener for each request, so a caller can give different requests different
     * listeners.
     */
    interface ListenerFactory {
        RequestEventListener createListener(y1.g_2 request);

        /**
         * Interface fields are implicitly static final, so this factory is created once, when
         * ListenerFactory is initialised.
         */
        ListenerFactory DEFAULT = createFactory();

        /**
         * Singleton with a private constructor, read only by createFactory before it returns the
         * factory.
         */
        final class DefaultListenerHolder {
            static final DefaultListenerHolder INSTANCE = new DefaultListenerHolder();

            private DefaultListenerHolder() {
            }
        }

        /**
         * Returns a method reference to createDefaultListener, so every createListener call ends
         * in defaultListener.
         */
        static ListenerFactory createFactory() {
            DefaultListenerHolder instance = DefaultListenerHolder.INSTANCE;
            return ListenerFactoryImpl::createDefaultListener;
        }

        final class ListenerFactoryImpl {
            /**
             * Ignores the request argument and returns the shared no-op INSTANCE, so every request
             * gets the same object.
             */
            private static RequestEventListener defaultListener(y1.g_2 request) {
                return RequestEventListener.INSTANCE;
            }

            public static final RequestEventListener createDefaultListener(y1.g_2 request) {
                return defaultListener(request);
            }
        }
    }

    /**
     * Reads EmptyListenerHolder.INSTANCE first, which initialises that class, then returns a
     * listener that forwards each callback to ListenerDispatch. Since every target body is empty,
     * the result does nothing.
     */
    static RequestEventListener createDispatcher() {
        EmptyListenerHolder instance = EmptyListenerHolder.INSTANCE;
        return new RequestEventListener() {
            // Each override passes itself as the listener argument, followed by its own arguments
            // unchanged, to the matching static method.
            @Override
            @MainThread
            public void a(y1.g_2 request, y1.d_2 decoder) {
                ListenerDispatch.dispatchStartDecoder(this, request, decoder);
            }

            @Override
            @MainThread
            public void b(y1.g_2 request, o_2 result) {
                ListenerDispatch.dispatchSuccess(this, request, result);
            }

            @Override
            @MainThread
            public void c(y1.g_2 request) {
                ListenerDispatch.dispatchCancel(this, request);
            }

            @Override
            @MainThread
            public void d(y1.g_2 request) {
                ListenerDispatch.dispatchStartSimple(this, request);
            }

            @Override
            @MainThread
            public void onTransitionStart(y1.g_2 request, i_2 start) {
                ListenerDispatch.dispatchTransitionStart(this, request, start);
            }

            @Override
            @MainThread
            public void onTransitionEnd(y1.g_2 request, l_2 end) {
                ListenerDispatch.dispatchTransitionEnd(this, request, end);
            }

            @Override
            @MainThread
            public void onKeyStart(y1.g_2 request, Object any) {
                ListenerDispatch.dispatchKeyStart(this, request, any);
            }

            // Fetch, decode, transform and bitmap overrides carry @WorkerThread, like the
            // interface methods they implement.
            @Override
            @WorkerThread
            public void onFetchStart(y1.g_2 request, s1.h_2 fetcher, y1.l_2 options) {
                ListenerDispatch.dispatchFetchStart(this, request, fetcher, options);
            }

            @Override
            @WorkerThread
            public void onTransformEnd(y1.g_2 request, Bitmap bitmap) {
                ListenerDispatch.dispatchTransformEnd(this, request, bitmap);
            }

            @Override
            @MainThread
            public void onMapEnd(y1.g_2 request, Object obj) {
                ListenerDispatch.dispatchMapEnd(this, request, obj);
            }

            @Override
            @WorkerThread
            public void onDecodeStart(y1.g_2 request, s1.h_2 fetcher, y1.l_2 options, s1.g_2 mapper) {
                ListenerDispatch.dispatchDecodeStartFull(this, request, fetcher, options, mapper);
            }

            @Override
            @MainThread
            public void onCacheStart(y1.g_2 request, c2.b state) {
                ListenerDispatch.dispatchCacheStart(this, request, state);
            }

            @Override
            @MainThread
            public void onMapStart(y1.g_2 request, Object obj) {
                ListenerDispatch.dispatchMapStart(this, request, obj);
            }

            @Override
            @MainThread
            public void onCacheEnd(y1.g_2 request, c2.b state) {
                ListenerDispatch.dispatchCacheEnd(this, request, state);
            }

            @Override
            @WorkerThread
            public void onDecodeEnd(y1.g_2 request, q1.g_2 source, y1.l_2 options) {
                ListenerDispatch.dispatchDecodeEndSimple(this, request, source, options);
            }

            @Override
            @MainThread
            public void onKeyEnd(y1.g_2 request, String str) {
                ListenerDispatch.dispatchKeyEnd(this, request, str);
            }

            @Override
            @WorkerThread
            public void onTransformStart(y1.g_2 request, q1.g_2 source, y1.l_2 options, q1.e_2 transformation) {
                ListenerDispatch.dispatchTransformStartWithDecoder(this, request, source, options, transformation);
            }

            @Override
            @WorkerThread
            public void onBitmapReady(y1.g_2 request, Bitmap bitmap) {
                ListenerDispatch.dispatchBitmapReady(this, request, bitmap);
            }

            @Override
            @MainThread
            public void onFinish(y1.g_2 request) {
                ListenerDispatch.dispatchFinish(this, request);
            }

            @Override
            @MainThread
            public void onAbort(y1.g_2 request) {
                ListenerDispatch.dispatchAbort(this, request);
            }
        };
    }

    // Default implementations; each of them does nothing.
    final class ListenerDispatch {

        /**
         * Every method takes the listener as its first parameter, mirroring the anonymous class's
         * calls. Giving one a body would change INSTANCE for all requests that use the default
         * factory.
         */
        @MainThread
        public static void dispatchAbort(RequestEventListener listener, y1.g_2 request) {
        }

        @MainThread
        public static void dispatchCacheStart(RequestEventListener listener, y1.g_2 request, c2.b stateHandler) {
        }

        @MainThread
        public static void dispatchCacheEnd(RequestEventListener listener, y1.g_2 request, c2.b stateHandler) {
        }

        @MainThread
        public static void dispatchCancel(RequestEventListener listener, y1.g_2 request) {
        }

        @WorkerThread
        public static void dispatchBitmapReady(RequestEventListener listener, y1.g_2 request, Bitmap bitmap) {
        }

        @MainThread
        public static void dispatchMapStart(RequestEventListener listener, y1.g_2 request, Object obj) {
        }

        @MainThread
        public static void dispatchMapEnd(RequestEventListener listener, y1.g_2 request, Object obj) {
        }

        @MainThread
        public static void dispatchKeyStart(RequestEventListener listener, y1.g_2 request, Object any) {
        }

        @MainThread
        public static void dispatchKeyEnd(RequestEventListener listener, y1.g_2 request, String str) {
        }

        @WorkerThread
        public static void dispatchFetchStart(RequestEventListener dispatcherHolder, y1.g_2 request, s1.h_2 fetcher, y1.l_2 options) {
        }

        @WorkerThread
        public static void dispatchDecodeStartFull(RequestEventListener listener, y1.g_2 request, s1.h_2 fetcher, y1.l_2 options, s1.g_2 mapper) {
        }

        @WorkerThread
        public static void dispatchDecodeEndSimple(RequestEventListener listener, y1.g_2 request, q1.g_2 imageSource, y1.l_2 options) {
        }

        @WorkerThread
        public static void dispatchTransformStartWithDecoder(RequestEventListener listener, y1.g_2 request, q1.g_2 source, y1.l_2 dimensions, q1.e_2 transformation) {
        }

        @WorkerThread
        public static void dispatchTransformEnd(RequestEventListener listener, y1.g_2 request, Bitmap bitmap) {
        }

        @MainThread
        public static void dispatchTransitionStart(RequestEventListener listener, y1.g_2 request, i_2 start) {
        }

        @MainThread
        public static void dispatchTransitionEnd(RequestEventListener listener, y1.g_2 request, l_2 end) {
        }

        @MainThread
        public static void dispatchSuccess(RequestEventListener listener, y1.g_2 request, o_2 result) {
        }

        @MainThread
        public static void dispatchStartDecoder(RequestEventListener listener, y1.g_2 request, y1.d_2 decoder) {
        }

        @MainThread
        public static void dispatchStartSimple(RequestEventListener listener, y1.g_2 request) {
        }

        @MainThread
        public static void dispatchFinish(RequestEventListener listener, y1.g_2 request) {
        }
    }

    /**
     * Loaded only through createDispatcher, so its initialisation happens together with that of
     * INSTANCE.
     */
    final class EmptyListenerHolder {
        static final EmptyListenerHolder INSTANCE = new EmptyListenerHolder();

        private EmptyListenerHolder() { }
    }

    @Override
    @MainThread
    void a(y1.g_2 request, y1.d_2 decoder);

    @Override
    @MainThread
    void b(y1.g_2 request, o_2 result);

    @Override
    @MainThread
    void c(y1.g_2 request);

    @Override
    @MainThread
    void d(y1.g_2 request);

    /**
     * Transition, key, map, cache, decode and transform callbacks come in start/end pairs that
     * receive the same request, so an implementation can match them up.
     */
    @MainThread
    void onTransitionStart(y1.g_2 request, i_2 start);

    @MainThread
    void onTransitionEnd(y1.g_2 request, l_2 end);

    @MainThread
    void onKeyStart(y1.g_2 request, Object any);

    /**
     * Runs off the main thread with the fetcher and options. onDecodeStart receives the same pair
     * plus an s1.g_2 mapper.
     */
    @WorkerThread
    void onFetchStart(y1.g_2 request, s1.h_2 fetcher, y1.l_2 options);

    @WorkerThread
    void onTransformEnd(y1.g_2 request, Bitmap bitmap);

    @MainThread
    void onMapEnd(y1.g_2 request, Object obj);

    @WorkerThread
    void onDecodeStart(y1.g_2 request, s1.h_2 fetcher, y1.l_2 options, s1.g_2 mapper);

    @MainThread
    void onCacheStart(y1.g_2 request, c2.b state);

    @MainThread
    void onMapStart(y1.g_2 request, Object obj);

    @MainThread
    void onCacheEnd(y1.g_2 request, c2.b state);

    @WorkerThread
    void onDecodeEnd(y1.g_2 request, q1.g_2 source, y1.l_2 dimensions);

    /**
     * Receives a String, whereas onKeyStart receives an Object.
     */
    @MainThread
    void onKeyEnd(y1.g_2 request, String str);

    @WorkerThread
    void onTransformStart(y1.g_2 request, q1.g_2 source, y1.l_2 dimensions, q1.e_2 transformation);

    @WorkerThread
    void onBitmapReady(y1.g_2 request, Bitmap bitmap);

    @MainThread
    void onFinish(y1.g_2 request);

    @MainThread
    void onAbort(y1.g_2 request);
}
