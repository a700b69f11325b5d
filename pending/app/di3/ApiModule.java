package app.di3;

import api.AuthApi;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;

public abstract class ApiModule {

    public static Gson provideGson() {
        return new GsonBuilder().create();
    }

    public static GsonConverterFactory provideConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    public static RxJava3CallAdapterFactory provideCallAdapterFactory() {
        return RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    /**
     * Each call builds a new client; 5_000L passed to t is 5000.
     */
    public static re.e_2 provideHttpClient() {
        final re.b.a_2 config = re.b.a_2.c()
                .e(true)
                .t(5_000L)
                .n(true)
                .a();

        return re.b.a(URI.create("https://smart.service.example"), config);
    }

    public static AuthApi provideApiService(Retrofit retrofit) {
        return retrofit.create(AuthApi.class);
    }

    /**
     * Combines the HTTP client, call adapter and converter factory against a fixed base URL ending
     * in a slash.
     */
    public static Retrofit provideRetrofit(OkHttpClient httpClient, RxJava3CallAdapterFactory rxAdapter, GsonConverterFactory converterFactory) {
        return new Retrofit.Builder()
            .client(httpClient)
            .baseUrl("https://api.service.example/")
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(converterFactory)
            .build();
    }
}
