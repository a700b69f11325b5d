package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import api.CacheRepository;
import api.CardsApi;
import app.data.prefs.Session;
import app.di3.ApiServiceProvider;
import app.di3.AuthInterceptorProvider;
import app.di3.CacheDirectoryProvider;
import app.di3.CacheProvider;
import app.di3.CallAdapterFactoryProvider;
import app.di3.ClientConfigProvider;
import app.di3.ConverterFactoryProvider;
import app.di3.GsonProvider;
import app.di3.HttpClientProvider;
import app.di3.LoggingInterceptorProvider;
import app.di3.OkHttpClientProvider;
import app.di3.RetrofitProvider;
import app.home.paging.HomePageUseCaseImpl;
import app.network.ApiServiceFactory;
import app.network.NetworkProvider;
import app.seasons.SeasonsUseCaseImpl;
import app.ui2.DeviceInfoProvider;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.Gson;
import device.DeviceInfo;
import domain.iptv.IpTvUseCaseImpl;
import garratix.domain.AuthRepoImpl;
import garratix.domain.CardsRepoImpl;
import garratix.domain.MainRepoImpl;
import io.socket.client.Socket;
import java.io.File;
import locator.ServiceLocator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import remote.RemoteApi;
import repository.CardsRepo;
import repository.HomeRepository;
import repository.LoginRepository;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import service.ServiceResolver;
import usecase.AuthUseCase;
import usecase.DependencyFactory1;
import usecase.DependencyFactory10;
import usecase.DependencyFactory11;
import usecase.DependencyFactory12;
import usecase.DependencyFactory2;
import usecase.DependencyFactory3;
import usecase.DependencyFactory4;
import usecase.DependencyFactory5;
import usecase.DependencyFactory6;
import usecase.DependencyFactory7;
import usecase.DependencyFactory8;
import usecase.DependencyFactory9;
import app.data.prefs.SessionFactory;
import app.prefs.AppPreferences;
import app.prefs.AppPreferencesFactory;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import uz.turontelecom.garratix.core.app.App;

/**
 * Hand-written in the shape of a generated Dagger component: a builder taking the App, scoped
 * providers for the graph's leaves, and the map of injector factories that the
 * DispatchingAndroidInjector dispatches on.
 */
public final class AppComponentImpl implements AppComponent {
    private final App application;
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<Session> sessionProvider;
    private Provider<AppPreferences> appPreferencesProvider;
    // the phone's network stack (app.di3): Rx Retrofit services behind the ServiceLocator
    private Provider<File> cacheDirectoryProvider;
    private Provider<Cache> cacheProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<DeviceInfoProvider> deviceInfoProvider;
    private Provider<Interceptor> authInterceptorProvider;
    private Provider<ChuckerInterceptor> clientConfigProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Gson> gsonProvider;
    private Provider<GsonConverterFactory> converterFactoryProvider;
    private Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<api.AuthApi> authApiProvider;
    private Provider<Socket> socketProvider;
    private Provider<ServiceLocator> serviceLocatorProvider;
    // the TV's network stack (app.network): suspend Retrofit services behind the repositories
    private Provider<DeviceInfo> deviceInfoTvProvider;
    private Provider<Retrofit> tvRetrofitProvider;
    private Provider<HomeRepository> homeRepositoryProvider;
    private Provider<LoginRepository> loginRepositoryProvider;
    private Provider<CardsRepo> cardsRepoProvider;

    private AppComponentImpl(App application) {
        this.application = application;
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize() {
        contextProvider = () -> application;
        sharedPreferencesProvider = DoubleCheck.provider(
                () -> PreferenceManager.getDefaultSharedPreferences(contextProvider.get()));
        sessionProvider = DoubleCheck.provider(() -> SessionFactory.provide(sharedPreferencesProvider.get()));
        appPreferencesProvider = DoubleCheck.provider(
                AppPreferencesFactory.create(sharedPreferencesProvider, contextProvider, sessionProvider));

        cacheDirectoryProvider = CacheDirectoryProvider.create(contextProvider);
        cacheProvider = DoubleCheck.provider(CacheProvider.create(cacheDirectoryProvider));
        loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorProvider.create());
        deviceInfoProvider = DoubleCheck.provider(() -> new DeviceInfoProvider(contextProvider.get()));
        authInterceptorProvider = DoubleCheck.provider(
                AuthInterceptorProvider.create(appPreferencesProvider, deviceInfoProvider, contextProvider));
        clientConfigProvider = DoubleCheck.provider(ClientConfigProvider.create(contextProvider));
        okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(
                cacheProvider, loggingInterceptorProvider, authInterceptorProvider, clientConfigProvider));
        gsonProvider = DoubleCheck.provider(GsonProvider.create());
        converterFactoryProvider = DoubleCheck.provider(ConverterFactoryProvider.create(gsonProvider));
        callAdapterFactoryProvider = DoubleCheck.provider(CallAdapterFactoryProvider.create());
        retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(
                okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider));
        authApiProvider = DoubleCheck.provider(ApiServiceProvider.create(retrofitProvider));
        socketProvider = HttpClientProvider.create();
        serviceLocatorProvider = DoubleCheck.provider(
                () -> new ServiceLocator(new ServiceResolver(retrofitProvider.get())));

        deviceInfoTvProvider = DoubleCheck.provider(() -> new DeviceInfo(sessionProvider.get(), contextProvider.get()));
        tvRetrofitProvider = DoubleCheck.provider(() -> NetworkProvider.INSTANCE.buildRetrofit(
                NetworkProvider.INSTANCE.buildHttpClient(cacheProvider.get(),
                        NetworkProvider.INSTANCE.createInterceptor(deviceInfoTvProvider.get(), sessionProvider.get()),
                        loggingInterceptorProvider.get(), clientConfigProvider.get()),
                converterFactoryProvider.get()));
        homeRepositoryProvider = DoubleCheck.provider(
                () -> new MainRepoImpl(ApiServiceFactory.INSTANCE.createMainApi(tvRetrofitProvider.get())));
        loginRepositoryProvider = DoubleCheck.provider(
                () -> new AuthRepoImpl(ApiServiceFactory.INSTANCE.createAuthApi(tvRetrofitProvider.get())));
        cardsRepoProvider = DoubleCheck.provider(
                () -> new CardsRepoImpl(ApiServiceFactory.INSTANCE.createApiService(tvRetrofitProvider.get())));
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        return map;
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    public Session session() {
        return sessionProvider.get();
    }

    public AppPreferences appPreferences() {
        return appPreferencesProvider.get();
    }

    public ServiceLocator serviceLocator() {
        return serviceLocatorProvider.get();
    }

    public api.AuthApi authApi() {
        return authApiProvider.get();
    }

    public Socket socket() {
        return socketProvider.get();
    }

    public HomeRepository homeRepository() {
        return homeRepositoryProvider.get();
    }

    public usecase.LoginUseCaseImpl loginUseCase() {
        return DependencyFactory5.newInstance(loginRepositoryProvider.get(), sessionProvider.get());
    }

    public AuthUseCase authUseCase() {
        return DependencyFactory2.newInstance(loginRepositoryProvider.get(), sessionProvider.get());
    }

    public usecase.GetMeUseCase getMeUseCase() {
        return DependencyFactory4.newInstance(sessionProvider.get(), loginRepositoryProvider.get());
    }

    public usecase.SessionsUseCaseImpl sessionsUseCase() {
        return DependencyFactory11.newInstance(loginRepositoryProvider.get(), sessionProvider.get());
    }

    public usecase.MoviesUseCaseImpl moviesUseCase() {
        return DependencyFactory7.newInstance(homeRepositoryProvider.get(), sessionProvider.get());
    }

    public usecase.MovieListUseCaseImpl movieListUseCase() {
        return DependencyFactory6.newInstance(homeRepositoryProvider.get(), sessionProvider.get());
    }

    public usecase.PaymentCardsUseCaseImpl paymentCardsUseCase() {
        return DependencyFactory8.newInstance(sessionProvider.get(), cardsRepoProvider.get());
    }

    public usecase.SubscriptionsUseCaseImpl subscriptionsUseCase() {
        return DependencyFactory12.newInstance(sessionProvider.get(), getMeUseCase(), homeRepositoryProvider.get());
    }

    public HomePageUseCaseImpl homePageUseCase() {
        return new HomePageUseCaseImpl(sessionProvider.get(), homeRepositoryProvider.get());
    }

    public IpTvUseCaseImpl ipTvUseCase() {
        return new IpTvUseCaseImpl(homeRepositoryProvider.get(), sessionProvider.get());
    }

    public SeasonsUseCaseImpl seasonsUseCase() {
        return new SeasonsUseCaseImpl(sessionProvider.get(), homeRepositoryProvider.get());
    }

    @Override
    public void inject(App app) {
        injectApp(app);
    }

    @Override
    public void injectApp(App app) {
        DaggerApplication_MembersInjector.injectAndroidInjector(app, dispatchingAndroidInjectorOfObject());
    }

    public static final class Builder {
        private App application;

        private Builder() {
        }

        public Builder application(App application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, App.class);
            return new AppComponentImpl(application);
        }
    }
}
