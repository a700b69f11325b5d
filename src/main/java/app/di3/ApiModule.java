/*
 * Static factory methods that build the Retrofit REST client and a Socket.IO socket. The provider
 * classes in this package call these methods. provideRetrofit needs an OkHttpClient, a call
 * adapter and a converter, each produced by its own provider, and provideApiService turns the
 * finished Retrofit into AuthApi. Both endpoint addresses come from ApiConfig.
 */
package app.di3;

import api.AuthApi;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;

import app.network.ApiConfig;
import io.socket.client.IO;
import io.socket.client.Socket;

public abstract class ApiModule {

    public static Gson provideGson() {
        return new GsonBuilder().create();
    }

    public static GsonConverterFactory provideConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    public static RxJava3CallAdapterFactory provideCallAdapterFactory() {
        // Calls made through this adapter are subscribed on RxJava's IO scheduler, so callers need
        // no subscribeOn of their own for the network work.
        return RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public static Socket provideHttpClient() {
        // forceNew gives each call its own connection manager instead of a shared one, the 5_000
        // ms timeout bounds the connect attempt, and reconnection lets the client retry after a
        // drop.
        final IO.Options config = IO.Options.builder()
                .setForceNew(true)
                .setTimeout(5_000L)
                .setReconnection(true)
                .build();

        // IO.socket only builds the socket, and nothing connects until connect() is called on it;
        // URI.create throws IllegalArgumentException if the configured address is malformed.
        return IO.socket(URI.create(ApiConfig.socketUrl()), config);
    }

    public static AuthApi provideApiService(Retrofit retrofit) {
        return retrofit.create(AuthApi.class);
    }

    public static Retrofit provideRetrofit(OkHttpClient httpClient, RxJava3CallAdapterFactory rxAdapter, GsonConverterFactory converterFactory) {
        // With a single call adapter and a single converter, every AuthApi method returns Rx types
        // and has its bodies converted by Gson.
        return new Retrofit.Builder()
            .client(httpClient)
            .baseUrl(ApiConfig.baseUrl())
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(converterFactory)
            .build();
    }
}
