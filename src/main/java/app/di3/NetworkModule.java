/*
 * Builds the OkHttp layer: a 10 MiB disk cache, a logging interceptor, a ChuckerInterceptor, and
 * an interceptor that adds header values to each request and turns 4xx responses into local
 * broadcasts. The provider classes call these static methods, and createOkHttpClient puts their
 * results together. The auth interceptor reads AppPreferences on every request, so a changed token
 * or language takes effect without rebuilding the client.
 */
package app.di3;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.RetentionManager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.AppPreferences;
import app.prefs2.VersionPreferences;
import app.ui2.DeviceInfoProvider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.JsonParser;

import broadcast.BroadcastHelper;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class NetworkModule {

    public static Cache buildCache(File cacheDirectory) {
        // 10L * 1024 * 1024 = 10,485,760 bytes; the long literal keeps the product in long
        // arithmetic, and OkHttp evicts entries once the cache grows past this size.
        return new Cache(cacheDirectory, 10L * 1024 * 1024);
    }

    public static ChuckerInterceptor buildClientConfig(Context context) {
        // The collector keeps captured transactions for one hour, and the true argument enables
        // its notification.
        ChuckerCollector cacheStrategy = new ChuckerCollector(
            context,
            true,
            RetentionManager.Period.ONE_HOUR
        );

        // 250 * 1000L = 250,000 bytes is the most body content kept per transaction; the two named
        // headers are masked in captured data, and alwaysReadResponseBody reads bodies even when
        // the app never consumes them.
        return new ChuckerInterceptor.Builder(context)
            .collector(cacheStrategy)
            .maxContentLength(250 * 1000L)
            .redactHeaders("Auth-Token", "Bearer")
            .alwaysReadResponseBody(true)
            .build();
    }

    public static File getCacheDirectory(Context context) {
        File httpCacheDirectory = new File(context.getCacheDir(), "GarratixHTTPCache");
        // The boolean mkdirs returns is not checked, so the File is returned whether or not the
        // folder was just created.
        httpCacheDirectory.mkdirs();
        return httpCacheDirectory;
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                new StringBuilder().append("log:networkCallApp  ##  %s -> ").append(message);
            }
        });

        // BODY logs request and response lines, headers and full bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    public static Interceptor createAuthInterceptor(AppPreferences session, DeviceInfoProvider deviceInfoProvider, Context context) {
        // The lambda captures the three arguments, and every request through it runs intercept
        // with them.
        return chain -> intercept(session, deviceInfoProvider, context, chain);
    }

    private static Response intercept(AppPreferences session, DeviceInfoProvider deviceInfoProvider, Context context, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        long timeStamp = System.currentTimeMillis() / 1000L;

        // addHeader appends rather than replaces, so a header the request already carries is sent
        // twice; OkHttp rejects a null value, so every value read here must be non-null.
        Request.Builder builder =
                original.newBuilder()
                        .addHeader(BroadcastHelper.languageHeader(), session.getLanguage())
                        .addHeader(BroadcastHelper.platformHeader(), BroadcastHelper.platformValue())
                        .addHeader(BroadcastHelper.deviceIdHeader(), deviceInfoProvider.getDeviceId())
                        .addHeader(BroadcastHelper.deviceModelHeader(), deviceInfoProvider.getDeviceModel())
                        .addHeader(BroadcastHelper.osVersionHeader(), deviceInfoProvider.getOsVersion())
                        .addHeader(BroadcastHelper.deviceTypeHeader(), deviceInfoProvider.getDeviceType())
                        .addHeader(BroadcastHelper.appVersionHeader(), VersionPreferences.getInstance().getAppVersion());

        String fcmToken = session.getFirebaseToken();
        // The token header is added only when a token exists; with no token the request simply
        // goes out without it.
        if (fcmToken != null)
            builder.addHeader(BroadcastHelper.fcmTokenHeader(), fcmToken);

        String accessToken = session.getAccessToken();
        if (accessToken != null) {
            // The access token is sent exactly as stored, with no scheme prefix added.
            builder.addHeader(BroadcastHelper.authorizationHeader(), accessToken);
        }

        Response response = chain.proceed(builder.build());
        // The code is tested as text, so for example 401 gives "401" and triggers the broadcast,
        // while 2xx, 3xx and 5xx responses pass through untouched.
        if (String.valueOf(response.code()).startsWith("4")) {
            String message = "";
            try {
                // peekBody copies the body, so the caller can still read the response afterwards;
                // if the body is not a JSON object with a string "message", the exception is
                // swallowed and message stays "".
                message = JsonParser.parseString(response.peekBody(Long.MAX_VALUE).string()).getAsJsonObject().get("message").getAsString();
            } catch (Exception ignored) {
                //do nothing
            }
            new StringBuilder().append("interceptor: ").append(response.code()).append(message);
            // The broadcast goes out on OkHttp's calling thread before the unchanged response is
            // returned.
            broadcastMessage(message, response.code(), context);
        }
        return response;
    }

    public static OkHttpClient createOkHttpClient(Cache cache, HttpLoggingInterceptor loggingInterceptor, Interceptor auth, ChuckerInterceptor clientConfig) {

        // Each of the connect, read and write timeouts is 5 minutes; interceptors run in the order
        // they are added, so the logger records requests after auth has added its headers.
        return new OkHttpClient().newBuilder()
            .cache(cache)
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(auth)
            .addInterceptor(loggingInterceptor)
            .build();
    }

    private static void broadcastMessage(String message, int code, Context context) {
        new StringBuilder().append("Broadcasting message").append(message);
        // Receivers must register with LocalBroadcastManager for this concatenated action, and
        // such broadcasts stay inside the app process.
        Intent intent = new Intent(BroadcastHelper.broadcastPrefix() + BroadcastHelper.messageAction());
        intent.putExtra("message", message);
        // The code is put as an int extra, so receivers must read it with getIntExtra.
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
