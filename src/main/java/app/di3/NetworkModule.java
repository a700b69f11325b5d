package app.di3;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.AppPreferences;
import app.prefs2.VersionPreferences;
import app.ui2.DeviceInfoProvider;

import net.jalvovia.call.b0_2;
import net.jalvovia.call.d0_2;
import net.jalvovia.call.w_2;
import net.jalvovia.call.z_2;

import lb.q_2;

import network.BroadcastHelper;

import vg.a_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class NetworkModule {

    /**
     * Size cap is 10 * 1024 * 1024 = 10,485,760 bytes, which is 10 MiB.
     */
    public static hg.c_2 buildCache(File cacheDirectory) {
        return new hg.c_2(cacheDirectory, 10L * 1024 * 1024);
    }

    /**
     * Cache strategy lasts one hour; 250 * 1000L passed to f gives 250,000.
     */
    public static k3.d_2 buildClientConfig(Context context) {
        k3.b cacheStrategy = new k3.b(
            context,
            true,
            k3.e_2.b.ONE_HOUR
        );

        return new k3.d_2.a_2(context)
            .e(cacheStrategy)
            .f(250 * 1000L)
            .g("Auth-Token", "Bearer")
            .b(true)
            .c();
    }

    /**
     * The mkdirs result is ignored because it returns false when the directory already exists, so
     * the same File is returned either way.
     */
    public static File getCacheDirectory(Context context) {
        File httpCacheDirectory = new File(context.getCacheDir(), "GarratixHTTPCache");
        httpCacheDirectory.mkdirs();
        return httpCacheDirectory;
    }

    public static a_2 createLoggingInterceptor() {
        a_2 logging = new a_2(new a_2.b() {
            @Override
            public void a(String message) {
                new StringBuilder().append("log:networkCallApp  ##  %s -> ").append(message);
            }
        });

        logging.c(a_2.a_3.BODY);
        return logging;
    }

    /**
     * The session is read on every request, so token changes apply without rebuilding the client.
     */
    public static w_2 createAuthInterceptor(AppPreferences session, DeviceInfoProvider deviceInfoProvider, Context context) {
        return chain -> intercept(session, deviceInfoProvider, context, chain);
    }

    /**
     * Adds the common headers to every request. On any 4xx status it broadcasts the server's
     * message, and it still returns the response unchanged.
     */
    private static d0_2 intercept(AppPreferences session, DeviceInfoProvider deviceInfoProvider, Context context, w_2.a_2 chain) throws IOException {
        b0_2 original = chain.o();
        long timeStamp = System.currentTimeMillis() / 1000L;

        b0_2.a_2 builder =
                original.i()
                        .a(BroadcastHelper.languageHeader(), session.getLanguage())
                        .a(BroadcastHelper.platformHeader(), BroadcastHelper.platformValue())
                        .a(BroadcastHelper.deviceIdHeader(), deviceInfoProvider.getDeviceId())
                        .a(BroadcastHelper.deviceModelHeader(), deviceInfoProvider.getDeviceModel())
                        .a(BroadcastHelper.osVersionHeader(), deviceInfoProvider.getOsVersion())
                        .a(BroadcastHelper.deviceTypeHeader(), deviceInfoProvider.getDeviceType())
                        .a(BroadcastHelper.appVersionHeader(), VersionPreferences.getInstance().getAppVersion());

        // Both tokens are optional: a header is left out when its value is null, so calls without
        // them still go out.
        String fcmToken = session.getFirebaseToken();
        if (fcmToken != null)
            builder.a(BroadcastHelper.fcmTokenHeader(), fcmToken);

        String accessToken = session.getAccessToken();
        if (accessToken != null) {
            builder.a(BroadcastHelper.authorizationHeader(), accessToken);
        }

        d0_2 response = chain.a(builder.b());
        // The status is matched by its first decimal digit, so 400 through 499 all match.
        if (String.valueOf(response.e()).startsWith("4")) {
            // The message stays empty when the body can't be parsed or has no message field, and
            // the broadcast still fires.
            String message = "";
            try {
                message = q_2.d(response.a().g()).f().u("message").h();
            } catch (Exception ignored) {
                //do nothing
            }
            new StringBuilder().append("interceptor: ").append(response.e()).append(message);
            broadcastMessage(message, response.e(), context);
        }
        return response;
    }

    /**
     * Connect, read and write timeouts are 5 minutes each. Auth is added before logging.
     */
    public static z_2 createOkHttpClient(hg.c_2 cache, a_2 loggingInterceptor, w_2 auth, k3.d_2 clientConfig) {

        return new z_2().G()
            .c(cache)
            .e(5, TimeUnit.MINUTES)
            .L(5, TimeUnit.MINUTES)
            .M(5, TimeUnit.MINUTES)
            .a(auth)
            .a(loggingInterceptor)
            .b();
    }

    /**
     * Receivers listen on the prefix plus the message action and read the "message" and "code"
     * extras. The broadcast stays within this app's process.
     */
    private static void broadcastMessage(String message, int code, Context context) {
        new StringBuilder().append("Broadcasting message").append(message);
        Intent intent = new Intent(BroadcastHelper.broadcastPrefix() + BroadcastHelper.messageAction());
        intent.putExtra("message", message);
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
