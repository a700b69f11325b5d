/*
 * Builds the application's object graph by hand. initialize wires a chain of providers, most
 * wrapped in DoubleCheck so each object is created once on first use and then shared. The injector
 * map decides what each screen, service and receiver receives. Two network stacks sit side by
 * side: the phone's Rx services, reached through ServiceLocator and AuthApi, and the TV's suspend
 * services, wrapped by repositories. They share the HTTP cache, the logging and client-config
 * interceptors and the Gson converter. ViewModels, presenters and use cases are built new for each
 * injection.
 */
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
import app.ui2.HashUtil;
import injectors.ContextFactory;
import app.presenter.DataSourceProvider;
import app.injection.activity.ActivityInjectorBuilderFactory;
import app.download.DownloadTracker;
import notification.NotificationInjectorProvider;
import dao.VideoCacheManager;
import uz.turontelecom.garratix.core.db.AppDatabase;
import injection.CacheInjector;
import binding.ReferenceBinder;
import injection.RepositoryInjector;
import app.session.SessionInteractor;
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity;
import app.di.activity.ActiveSessionsActivitySubcomponent;
import app.addDevice.ActivityBinder;
import garratix.tv.ui.activities.actor_movies.ActorMoviesActivity;
import app.di.activity.ActorMoviesActivitySubcomponent;
import app.actors.ActorMoviesVM;
import garratix.tv.ui.activities.payment.uzcard.AddCardActivity;
import app.di.activity.AddCardActivitySubcomponent;
import app.addcard.AddCardFragment;
import app.addDevice.AddDeviceByCodeScreen;
import uz.turontelecom.garratix.ui.main.fragments.profile.add_device.AddDeviceByQrCodeActivity;
import app.injection.activity.AddDeviceByQrCodeActivitySubcomponent;
import garratix.tv.ui.activities.authorization.auth_options.AuthByCodeActivity;
import app.di.activity.AuthByCodeActivitySubcomponent;
import garratix.tv.ui.activities.authorization.auth_options.AuthByPhoneActivity;
import app.di.activity.AuthByPhoneActivitySubcomponent;
import garratix.tv.ui.activities.authorization.auth_options.AuthByQrCodeActivity;
import app.di.activity.AuthByQrCodeActivitySubcomponent;
import app.auth.AuthInteractor;
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity;
import app.di.activity.AuthOptionsActivitySubcomponent;
import app.auth2.AuthOptionsVM;
import app.auth.AuthPresenter;
import app.auth2.AuthVM;
import uz.turontelecom.garratix.ui.base.base.BaseActivity;
import app.ui3.BaseActivity2;
import uz.turontelecom.garratix.ui.base.base.BaseActivityInjector;
import app.ui3.BaseFragment;
import fragment.BaseScreenFragment;
import injection.CacheHolder;
import app.cache.mvp.CacheInteractor;
import app.cache.mvp.CachePresenter;
import garratix.tv.ui.activities.payment.uzcard.CardsActivity;
import app.di.activity.CardsActivitySubcomponent;
import app.addcard.CardsScreen;
import app.payment.card.CardsViewModel;
import app.category.CategoryInteractor;
import tv.CategoryPagerFragment;
import app.category.ItemFactory;
import app.category.ItemInjector;
import password.ui.ChangePasswordFragment;
import app.password.ChangePasswordInteractor;
import app.password.ChangePasswordPresenter;
import player.channel.ChannelPlayer;
import app.ui.collection.CollectionInteractor;
import app.ui.collection.CollectionPresenter;
import garratix.tv.ui.activities.collections_list.CollectionsListActivity;
import app.di.activity.CollectionsListActivitySubcomponent;
import app.home.paging.CollectionsPagingSource;
import app.feature.component.ComponentFactory;
import app.feature.component.ComponentInjector;
import garratix.tv.ui.activities.payment.uzcard.ConfirmCardActivity;
import app.di.activity.ConfirmCardActivitySubcomponent;
import app.addcard.ConfirmCardScreen;
import garratix.tv.ui.activities.authorization.auth_options.ConfirmCodeActivity;
import app.di.activity.ConfirmCodeActivitySubcomponent;
import ui.auth.ConfirmCodeFragment;
import uz.turontelecom.garratix.ui.countryView.CountryViewActivity;
import app.injection.activity.CountryViewActivitySubcomponent;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import uz.turontelecom.core.service.firebase.DeleteFirebaseTokenService;
import uz.turontelecom.core.service.firebase.DeleteFirebaseTokenServiceInjector;
import uz.turontelecom.garratix.core.base.NotificationReceiver;
import notification.NotificationReceiverInjector;
import app.presenter.NotificationBinder;
import app.downloads.DetailFragmentInjector;
import app.addDevice.DeviceBinder;
import app.devicelink.DeviceLinker;
import app.downloads.DownloadedFragment;
import app.profile.EditInfoFragment;
import app.editinfo.EditInfoInteractor;
import app.editinfo.EditInfoPresenter;
import garratix.tv.ui.activities.payment.EnterAmountActivity;
import app.di.activity.EnterAmountActivitySubcomponent;
import garratix.tv.ui.activities.movie_seasons.EvviVanActivity;
import app.di.activity.EvviVanActivitySubcomponent;
import app.downloads.FavouriteFragment;
import app.ui.movies.FavouriteInteractor;
import app.ui.movies.FavouritePresenter;
import uz.turontelecom.garratix.ui.feedback.FeedbackActivity;
import app.injection.activity.FeedbackActivitySubcomponent;
import app.feedback.FeedbackInteractor;
import app.feedback.FeedbackPresenter;
import filter.FilterFragment;
import app.downloads.FilterFragmentInjector;
import app.filter.FilterInteractor;
import app.filter.FilterPresenter;
import app.downloads.HistoryFragment;
import app.history.HistoryInteractor;
import paging.HistoryMoviePagingSource;
import app.history.HistoryPresenter;
import app.downloads.HomeFragment;
import home.HomeInteractor;
import app.feature.component.HomePage;
import home.HomePresenter;
import app.feature.component.HomeViewModel;
import iptv.player.IpTvViewModel;
import app.di.activity.IptvPlayerActivitySubcomponent;
import iptv.player2.IptvPlayerBinder;
import app.downloads.ListFragmentInjector;
import app.ui.purchase.ListenerBinder;
import garratix.tv.ui.activities.authorization.LoginActivity;
import injection.activities.LoginActivityInjector;
import app.di.activity.LoginActivitySubcomponent;
import injection.activities.LoginViewModel;
import uz.turontelecom.garratix.ui.main.MainActivity;
import app.injection.activity.MainActivitySubcomponent;
import uz.turontelecom.garratix.ui.start.StartActivity;
import app.injection.activity.StartActivitySubcomponent;
import app.start.StartDataLoader;
import app.start.StartPresenter;
import app.feature.presenter.MediaInteractor;
import app.feature.presenter.MediaPresenter;
import uz.turontelecom.garratix.ui.player.iptv.MobileIPTVPlayerActivity;
import app.injection.activity.MobileIPTVPlayerActivitySubcomponent;
import injection.ModuleFragment;
import app.moviecard.di.MovieCardActivityInjector;
import app.movie.mvp.MovieCardInteractor;
import app.movie.mvp.MovieCardPresenter;
import app.tv.ui.MovieCardViewModel;
import moviecollection.presenter.MovieCollectionPresenter;
import moviecollection.presenter.MovieCollectionPresenterImpl;
import injection.MovieDetailFragment;
import garratix.tv.ui.activities.movie_list.MovieListActivity;
import app.di.activity.MovieListActivitySubcomponent;
import movies.list.MovieListInteractor;
import paging.MovieListPagingSource;
import movies.list.MovieListPresenter;
import movielist.MovieListViewModel;
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity;
import garratix.tv.ui.activities.movie_player.new_player.MoviePlayerActivity2;
import app.di.activity.MoviePlayerActivitySubcomponent;
import ui2.MoviePlayerViewModel;
import app.movielist.MovieSearchInteractor;
import app.movielist.MovieSearchPresenter;
import uz.turontelecom.garratix.ui.seasons.MovieSeasonActivity;
import app.injection.activity.MovieSeasonActivitySubcomponent;
import evvivan.MovieSeasonVM;
import garratix.tv.ui.activities.movie_list.MoviesHistoryActivity;
import app.di.activity.MoviesHistoryActivitySubcomponent;
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService;
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService1;
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService1Injector;
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingServiceInjector;
import app.di.activity.NewIptvPlayerActivitySubcomponent;
import app.di.activity.NewMoviePlayerActivitySubcomponent;
import app.onlinetv.OnlineTvPage;
import garratix.tv.ui.activities.payment.uzcard.PayWithCardsActivity;
import app.di.activity.PayWithCardsActivitySubcomponent;
import usecase.PaymentUseCaseImpl;
import payment.PaymentVM;
import uz.turontelecom.garratix.ui.people.PeopleActivity;
import app.injection.activity.PeopleActivitySubcomponent;
import people.PeoplePresenter;
import app.people.PeopleFragment;
import app.di.ServiceInjector;
import app.moviecard.inject.MovieCardFragment;
import app.moviecard.inject.MovieCardFieldInjector;
import app.moviecard.inject.MovieCardInjector;
import injectors.WorkerInjector;
import uz.turontelecom.garratix.ui.player.video.PlayerActivity;
import app.injection.activity.PlayerActivitySubcomponent;
import app.player4.PlayerInteractor;
import app.profile.PresenterMemberInjector;
import app.profile.ProfileFragment;
import raldavel.ProfilePage;
import garratix.tv.ui.activities.promocode.PromocodeActivity;
import app.di.activity.PromocodeActivitySubcomponent;
import billing.PurchasePresenter;
import app.di.activity.RootActivitySubcomponent;
import garratix.tv.ui.activities.main_nav.RootActivityTV;
import usecase.SaveLastPositionUseCaseImpl;
import binding.SearchFragment;
import app.search.SearchPage;
import app.seasons.SeasonFilesDateSource;
import app.profile.SecondaryPresenterMemberInjector;
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity;
import app.injection.activity.SessionActivitySubcomponent;
import app.session.SessionPresenter;
import app.sessions.SessionVM;
import app.profile.SessionsFragment;
import sessions.presenter.SessionsPresenter;
import app.settings.SettingsFragment;
import app.downloads.SettingsFragmentInjector;
import ui.auth.SignInFragment;
import ui.auth.SignInFragment2;
import app.signin.SignInInteractor;
import injection.activities.SignUpActivityInjector;
import app.di.activity.SignUpActivitySubcomponent;
import garratix.tv.ui.activities.authorization.SingUpActivity;
import uz.turontelecom.garratix.ui.splash.SplashActivity;
import app.injection.activity.SplashActivitySubcomponent;
import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity;
import app.injection.activity.SubscriptionActivitySubcomponent;
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity;
import app.subscriptions.SubscriptionsActivityInjector;
import app.di.activity.SubscriptionsActivitySubcomponent;
import garratix.tv.ui.activities.subscriptions_details.SubscriptionsDetailsActivity;
import app.di.activity.SubscriptionsDetailsActivitySubcomponent;
import app.subscriptions.SubscriptionsViewModel;
import app.talrenix.TalreNixInteractor;
import app.talrenix.TalreNixPresenter;
import app.feature.tariff.TariffHistoryInteractor;
import app.feature.tariff.TariffHistoryPresenter;
import app.profile.ThirdPresenterMemberInjector;
import app.tv.channels.TvInteractor;
import tv.TvPageFragment;
import app.tv.channels.TvPresenter;
import app.downloads.UnauthorizedFragment;

/**
 * Hand-written in the shape of a generated Dagger component: a builder taking the App, scoped
 * providers for the graph's leaves, and the map of injector factories that the
 * DispatchingAndroidInjector dispatches on.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * The App passed to Builder. It doubles as the Context for everything below, and
     * MediaInteractor receives it directly.
     */
    private final App application;
    /**
     * These fields are assigned in initialize rather than where they are declared, because several
     * providers refer to others. No provider is read until the constructor has returned.
     */
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * The Session is the common state of the TV side. Every TV use case, the base TV screens and
     * several phone screens receive this one instance.
     */
    private Provider<Session> sessionProvider;
    /**
     * Built from the default preferences, the Context and the Session. Phone screens, presenters
     * and the Firebase services receive this instance as preferencesUtil or as their token
     * manager.
     */
    private Provider<AppPreferences> appPreferencesProvider;
    // the phone's network stack (app.di3): Rx Retrofit services behind the ServiceLocator
    private Provider<File> cacheDirectoryProvider;
    /**
     * One Cache object serves both the phone client and the TV client.
     */
    private Provider<Cache> cacheProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<DeviceInfoProvider> deviceInfoProvider;
    private Provider<Interceptor> authInterceptorProvider;
    /**
     * Named for client config but typed ChuckerInterceptor. The same instance is passed to both
     * client builders.
     */
    private Provider<ChuckerInterceptor> clientConfigProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Gson> gsonProvider;
    private Provider<GsonConverterFactory> converterFactoryProvider;
    private Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;
    /**
     * The phone Retrofit, read by both authApiProvider and serviceLocatorProvider, so both resolve
     * services on one client.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<api.AuthApi> authApiProvider;
    /**
     * Not wrapped in DoubleCheck, so whether screens share one socket depends on what
     * HttpClientProvider returns.
     */
    private Provider<Socket> socketProvider;
    private Provider<ServiceLocator> serviceLocatorProvider;
    // the TV's network stack (app.network): suspend Retrofit services behind the repositories
    private Provider<DeviceInfo> deviceInfoTvProvider;
    private Provider<Retrofit> tvRetrofitProvider;
    private Provider<HomeRepository> homeRepositoryProvider;
    private Provider<LoginRepository> loginRepositoryProvider;
    private Provider<CardsRepo> cardsRepoProvider;
    private Provider<HashUtil> hashUtilProvider;
    private Provider<DataSourceProvider> dataSourceProvider;
    /**
     * Not scoped here; each get goes through NotificationInjectorProvider over the scoped
     * DataSourceProvider.
     */
    private Provider<DownloadTracker> downloadTrackerProvider;
    /**
     * One VideoCacheManager over one AppDatabase. The start screen, both movie card screens, the
     * season screen, the downloads list and NotificationReceiver share it.
     */
    private Provider<VideoCacheManager> videoCacheManagerProvider;

    /**
     * Only Builder.build calls this. Once it returns the providers exist, but no scoped object is
     * created until its provider's get runs.
     */
    private AppComponentImpl(App application) {
        this.application = application;
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters only where a line passes another provider field itself, as the create calls
     * do: that field must already be assigned. Lambdas read fields only when get runs. That is why
     * the lambda for deviceInfoProvider can name deviceInfoTvProvider before that field is
     * assigned.
     */
    private void initialize() {
        // Unscoped, since every get returns the same App anyway.
        contextProvider = () -> application;
        // The app-wide default SharedPreferences. Session and AppPreferences are both built from
        // this one instance.
        sharedPreferencesProvider = DoubleCheck.provider(
                () -> PreferenceManager.getDefaultSharedPreferences(contextProvider.get()));
        // Scoped, so every screen and use case reading Session sees the same object and its
        // changes.
        sessionProvider = DoubleCheck.provider(() -> SessionFactory.provide(sharedPreferencesProvider.get()));
        // AppPreferencesFactory.create takes the three providers, not their values. DoubleCheck
        // then makes one AppPreferences from them on the first get.
        appPreferencesProvider = DoubleCheck.provider(
                AppPreferencesFactory.create(sharedPreferencesProvider, contextProvider, sessionProvider));

        // Unscoped, but read only through the scoped cacheProvider, so the directory is resolved
        // once.
        cacheDirectoryProvider = CacheDirectoryProvider.create(contextProvider);
        cacheProvider = DoubleCheck.provider(CacheProvider.create(cacheDirectoryProvider));
        loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorProvider.create());
        // Refers to deviceInfoTvProvider, which is assigned further down. The lambda reads it only
        // when the phone interceptor is first built, after initialize has finished.
        deviceInfoProvider = DoubleCheck.provider(() -> new DeviceInfoProvider(contextProvider.get(), deviceInfoTvProvider.get()));
        // The phone auth interceptor is built from AppPreferences and DeviceInfoProvider. Through
        // the latter, the phone stack depends on the TV DeviceInfo.
        authInterceptorProvider = DoubleCheck.provider(
                AuthInterceptorProvider.create(appPreferencesProvider, deviceInfoProvider, contextProvider));
        clientConfigProvider = DoubleCheck.provider(ClientConfigProvider.create(contextProvider));
        // The phone client takes the cache plus the logging, auth and client-config interceptors.
        // The TV client below is built separately from the same cache, logging and client-config
        // objects, but with its own interceptor.
        okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(
                cacheProvider, loggingInterceptorProvider, authInterceptorProvider, clientConfigProvider));
        gsonProvider = DoubleCheck.provider(GsonProvider.create());
        // One Gson, through this one converter factory, parses bodies for both Retrofits.
        converterFactoryProvider = DoubleCheck.provider(ConverterFactoryProvider.create(gsonProvider));
        callAdapterFactoryProvider = DoubleCheck.provider(CallAdapterFactoryProvider.create());
        // The phone Retrofit carries the Rx call adapter, which lets the phone services return
        // Single.
        retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(
                okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider));
        // The single AuthApi on the phone Retrofit. It goes straight to DeviceLinker and
        // SignInInteractor, not through ServiceLocator.
        authApiProvider = DoubleCheck.provider(ApiServiceProvider.create(retrofitProvider));
        socketProvider = HttpClientProvider.create();
        // Phone presenters and interactors all take this one ServiceLocator, which resolves
        // services against the phone Retrofit.
        serviceLocatorProvider = DoubleCheck.provider(
                () -> new ServiceLocator(new ServiceResolver(retrofitProvider.get())));

        // DeviceInfo is built from the Session and the Context and is scoped, so both network
        // stacks read the same instance.
        deviceInfoTvProvider = DoubleCheck.provider(() -> new DeviceInfo(sessionProvider.get(), contextProvider.get()));
        // NetworkProvider assembles the TV Retrofit from the shared cache, logging interceptor,
        // client config and Gson converter, plus an interceptor built from DeviceInfo and Session.
        // No Rx call adapter factory is passed in.
        tvRetrofitProvider = DoubleCheck.provider(() -> NetworkProvider.INSTANCE.buildRetrofit(
                NetworkProvider.INSTANCE.buildHttpClient(cacheProvider.get(),
                        NetworkProvider.INSTANCE.createInterceptor(deviceInfoTvProvider.get(), sessionProvider.get()),
                        loggingInterceptorProvider.get(), clientConfigProvider.get()),
                converterFactoryProvider.get()));
        // Each TV repository wraps one service created from the TV Retrofit. The repositories are
        // scoped, so every use case below shares the same three.
        homeRepositoryProvider = DoubleCheck.provider(
                () -> new MainRepoImpl(ApiServiceFactory.INSTANCE.createMainApi(tvRetrofitProvider.get())));
        loginRepositoryProvider = DoubleCheck.provider(
                () -> new AuthRepoImpl(ApiServiceFactory.INSTANCE.createAuthApi(tvRetrofitProvider.get())));
        cardsRepoProvider = DoubleCheck.provider(
                () -> new CardsRepoImpl(ApiServiceFactory.INSTANCE.createApiService(tvRetrofitProvider.get())));
        // A scoped HashUtil. Phone base screens receive it as utils, and FeedbackActivity receives
        // it as toastUtil.
        hashUtilProvider = DoubleCheck.provider(ContextFactory.create(contextProvider));
        dataSourceProvider = DoubleCheck.provider(ActivityInjectorBuilderFactory.create(contextProvider));
        downloadTrackerProvider = NotificationInjectorProvider.create(dataSourceProvider);
        // AppDatabase.create runs only once, on the first get, because the provider is scoped.
        videoCacheManagerProvider = DoubleCheck.provider(() -> new VideoCacheManager(AppDatabase.create(contextProvider.get())));
    }

    /**
     * Called again for every dispatching injector, so each injection builds a new map of lambdas.
     * The lambdas keep no state of their own: what they hand out comes from the scoped providers
     * or is built new for that call. Lookup goes by the exact runtime class, so a subclass of a
     * listed screen finds no entry.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        // TV: RootActivityTV, its pages and the activities they open
        put(map, RootActivityTV.class, (RootActivitySubcomponent) instance -> {
            // Every TV activity entry first gets the dispatching injector and the Session as
            // appCache through this helper, then its own fields.
            injectBaseActivity2(instance);
            instance.viewModel = homeViewModel();
        });
        // Without a cast, the injector's type comes from the class passed in. Subcomponent casts
        // appear only where that type must be named.
        put(map, HomePage.class, instance -> {
            injectBaseFragment(instance);
            // HomePage receives its HomeViewModel through ComponentInjector rather than a field.
            // Like the other three pages, it gets the result of a new homeViewModel call.
            ComponentInjector.injectComponent(instance, homeViewModel());
        });
        put(map, OnlineTvPage.class, instance -> {
            injectBaseFragment(instance);
            instance.viewModel = homeViewModel();
        });
        put(map, SearchPage.class, instance -> {
            injectBaseFragment(instance);
            instance.viewModel = homeViewModel();
        });
        put(map, ProfilePage.class, instance -> {
            injectBaseFragment(instance);
            instance.viewModel = homeViewModel();
        });
        put(map, CollectionsListActivity.class, (CollectionsListActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = homeViewModel();
        });
        // A method reference is enough where the activity needs nothing beyond the base injection.
        put(map, AuthOptionsActivity.class, (AuthOptionsActivitySubcomponent) this::injectBaseActivity2);
        put(map, LoginActivity.class, (LoginActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // LoginActivity and SingUpActivity each get their own LoginViewModel over a new
            // LoginUseCase.
            LoginActivityInjector.inject(instance, new LoginViewModel(loginUseCase()));
        });
        put(map, SingUpActivity.class, (SignUpActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            SignUpActivityInjector.inject(instance, new LoginViewModel(loginUseCase()));
        });
        put(map, AuthByCodeActivity.class, (AuthByCodeActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The code and QR sign-in screens each get a new AuthOptionsVM over new auth and getMe
            // use cases, plus the socket.
            instance.viewModel = new AuthOptionsVM(authUseCase(), getMeUseCase());
            instance.socket = socketProvider.get();
        });
        put(map, AuthByQrCodeActivity.class, (AuthByQrCodeActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = new AuthOptionsVM(authUseCase(), getMeUseCase());
            instance.socket = socketProvider.get();
        });
        put(map, AuthByPhoneActivity.class, (AuthByPhoneActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The phone sign-in and confirm-code activities each get a new AuthVM over a new
            // AuthUseCase.
            instance.viewModel = new AuthVM(authUseCase());
        });
        put(map, garratix.tv.ui.activities.authorization.auth_options.ConfirmCodeActivity.class, (ConfirmCodeActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = new AuthVM(authUseCase());
        });
        put(map, EnterAmountActivity.class, (EnterAmountActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = paymentViewModel();
        });
        // Two PaymentActivity classes are registered: this TV one and a phone one further down.
        // The fully qualified names keep their map keys and subcomponent types apart.
        put(map, garratix.tv.ui.activities.payment.PaymentActivity.class, (app.di.activity.PaymentActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = paymentViewModel();
        });
        put(map, AddCardActivity.class, (AddCardActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The four card activities each get their own CardsViewModel. What they share comes
            // only from the scoped CardsRepo and Session underneath.
            instance.viewModel = cardsViewModel();
        });
        put(map, CardsActivity.class, (CardsActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = cardsViewModel();
        });
        put(map, ConfirmCardActivity.class, (ConfirmCardActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = cardsViewModel();
        });
        put(map, PayWithCardsActivity.class, (PayWithCardsActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = cardsViewModel();
        });
        put(map, PromocodeActivity.class, (PromocodeActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // Promocode, subscriptions and subscription details each get a new
            // SubscriptionsViewModel. SubscriptionsActivity receives it through
            // SubscriptionsActivityInjector.
            instance.viewModel = subscriptionsViewModel();
        });
        put(map, SubscriptionsActivity.class, (SubscriptionsActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            SubscriptionsActivityInjector.inject(instance, subscriptionsViewModel());
        });
        put(map, SubscriptionsDetailsActivity.class, (SubscriptionsDetailsActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = subscriptionsViewModel();
        });
        put(map, ActiveSessionsActivity.class, (ActiveSessionsActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // SessionVM wraps a new sessions use case over the scoped login repository.
            instance.viewModel = new SessionVM(sessionsUseCase());
        });
        put(map, ActorMoviesActivity.class, (ActorMoviesActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // DependencyFactory1 takes the Session first and the home repository second.
            instance.viewModel = new ActorMoviesVM(DependencyFactory1.newInstance(sessionProvider.get(), homeRepositoryProvider.get()));
        });
        put(map, garratix.tv.ui.activities.movie_card.MovieCardActivity.class, (app.di.activity.MovieCardActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The movie card and both movie players pair a new moviesUseCase with a new
            // saveLastPositionUseCase.
            MovieCardActivityInjector.setDependency(instance, new MovieCardViewModel(moviesUseCase(), saveLastPositionUseCase()));
        });
        put(map, MovieListActivity.class, (MovieListActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The movie list and the watch history screens use the same ViewModel type, each with
            // a new instance.
            instance.viewModel = movieListViewModel();
        });
        put(map, MoviesHistoryActivity.class, (MoviesHistoryActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = movieListViewModel();
        });
        put(map, EvviVanActivity.class, (EvviVanActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            // The season screen's ViewModel also takes a SeasonFilesDateSource over the shared
            // home repository. app.evvivan.ActivityBinder is named in full because
            // app.addDevice.ActivityBinder is imported.
            app.evvivan.ActivityBinder.bindApi(instance, new MovieSeasonVM(seasonsUseCase(), saveLastPositionUseCase(),
                    new SeasonFilesDateSource(homeRepositoryProvider.get())));
        });
        // The old and new IPTVPlayerActivity share a simple name and are told apart by package.
        // Each gets its own IpTvViewModel, the new one through IptvPlayerBinder.
        put(map, garratix.tv.ui.activities.iptv_player.IPTVPlayerActivity.class, (IptvPlayerActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = new IpTvViewModel(ipTvUseCase());
        });
        put(map, garratix.tv.ui.activities.iptv_player.new_player.IPTVPlayerActivity.class, (NewIptvPlayerActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            IptvPlayerBinder.bindViewModel(instance, new IpTvViewModel(ipTvUseCase()));
        });
        put(map, MoviePlayerActivity.class, (MoviePlayerActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = new MoviePlayerViewModel(moviesUseCase(), saveLastPositionUseCase());
        });
        put(map, MoviePlayerActivity2.class, (NewMoviePlayerActivitySubcomponent) instance -> {
            injectBaseActivity2(instance);
            instance.viewModel = new MoviePlayerViewModel(moviesUseCase(), saveLastPositionUseCase());
        });
        // phone: SplashActivity, MainActivity, its tabs and the screens they open
        put(map, SplashActivity.class, (SplashActivitySubcomponent) instance -> {
            // Phone activities use injectBaseActivity, which gives AppPreferences and HashUtil
            // rather than the Session. SplashActivity also takes the Session, as appCacheData.
            injectBaseActivity(instance);
            instance.appCacheData = sessionProvider.get();
        });
        put(map, MainActivity.class, (MainActivitySubcomponent) this::injectBaseActivity);
        put(map, StartActivity.class, (StartActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // StartPresenter loads start data through a StartDataLoader over the ServiceLocator,
            // and it also gets AppPreferences.
            instance.presenter = new StartPresenter(instance, new StartDataLoader(serviceLocatorProvider.get()), appPreferencesProvider.get());
            // The field named startPresenterImpl receives the shared VideoCacheManager.
            instance.startPresenterImpl = videoCacheManagerProvider.get();
        });
        put(map, SubscriptionActivity.class, (SubscriptionActivitySubcomponent) this::injectBaseActivity);
        put(map, uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity.class,
                (app.injection.activity.PaymentActivitySubcomponent) this::injectBaseActivity);
        put(map, uz.turontelecom.garratix.ui.movieCard.MovieCardActivity.class, (app.injection.activity.MovieCardActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // The phone movie card activity and MovieCardFragment are wired alike: a
            // MovieCardPresenter over a MovieCardInteractor, the download tracker and the shared
            // VideoCacheManager, each set through its own injector helper.
            MovieCardInjector.injectRepository(instance, new MovieCardPresenter(instance, new MovieCardInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get()));
            MovieCardInjector.injectDownloadTracker(instance, downloadTrackerProvider.get());
            MovieCardInjector.injectNotifier(instance, videoCacheManagerProvider.get());
        });
        put(map, MovieCardFragment.class, (WorkerInjector) instance -> {
            injectBaseScreenFragment(instance);
            MovieCardFieldInjector.injectRepository(instance, new MovieCardPresenter(instance, new MovieCardInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get()));
            MovieCardFieldInjector.injectDownloadTracker(instance, downloadTrackerProvider.get());
            MovieCardFieldInjector.injectNotifier(instance, videoCacheManagerProvider.get());
        });
        put(map, MovieSeasonActivity.class, (MovieSeasonActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // MediaInteractor is the only interactor here that receives the App itself.
            // AppPreferences goes to both the interactor and the presenter.
            instance.presenter = new MediaPresenter(instance, new MediaInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get(), application), appPreferencesProvider.get());
            instance.downloadTracker = downloadTrackerProvider.get();
            instance.videoCache = videoCacheManagerProvider.get();
        });
        put(map, CountryViewActivity.class, (CountryViewActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // TalreNixPresenter gets a TalreNixInteractor over the ServiceLocator and
            // AppPreferences.
            instance.presenter = new TalreNixPresenter(instance, new TalreNixInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()));
        });
        put(map, PeopleActivity.class, (PeopleActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // PeopleActivity and PeopleFragment each get a PeoplePresenter straight over the
            // ServiceLocator, with no separate interactor.
            instance.presenter = new PeoplePresenter(instance, serviceLocatorProvider.get());
        });
        put(map, PeopleFragment.class, (ServiceInjector) instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new PeoplePresenter(instance, serviceLocatorProvider.get());
        });
        put(map, FeedbackActivity.class, (FeedbackActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            instance.toastUtil = hashUtilProvider.get();
            instance.presenter = new FeedbackPresenter(instance, new FeedbackInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()), appPreferencesProvider.get());
        });
        put(map, SessionActivity.class, (SessionActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // SessionActivity's presenter field is named sessionPresenterImpl. It holds a
            // SessionPresenter over an app.session SessionInteractor.
            instance.sessionPresenterImpl = new SessionPresenter(instance, new SessionInteractor(serviceLocatorProvider.get()));
        });
        put(map, AddDeviceByQrCodeActivity.class, (AddDeviceByQrCodeActivitySubcomponent) instance -> {
            // This activity gets the dispatching injector directly instead of through
            // injectBaseActivity, so it receives no AppPreferences or HashUtil. It gets a
            // DeviceLinker over AuthApi and the socket.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            ActivityBinder.setDeviceCallback(instance, new DeviceLinker(authApiProvider.get()));
            ActivityBinder.setScanCallback(instance, socketProvider.get());
        });
        put(map, MobileIPTVPlayerActivity.class, (MobileIPTVPlayerActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            // interactor is assigned first because the next line sets a field on it.
            // PlayerActivity below follows the same order.
            instance.interactor = new ChannelPlayer(serviceLocatorProvider.get());
            instance.interactor.preferencesUtil = appPreferencesProvider.get();
        });
        put(map, PlayerActivity.class, (PlayerActivitySubcomponent) instance -> {
            injectBaseActivity(instance);
            instance.interactor = new PlayerInteractor(serviceLocatorProvider.get());
            instance.interactor.preferencesUtil = appPreferencesProvider.get();
        });
        put(map, HomeFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            HomePresenter homePresenter = new HomePresenter(instance, new HomeInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()));
            homePresenter.preferencesUtil = appPreferencesProvider.get();   // requestStream signs a channel's stream request with the token
            // The HomePresenter reaches the fragment through
            // SettingsFragmentInjector.injectRouter.
            SettingsFragmentInjector.injectRouter(instance, homePresenter);
        });
        put(map, SearchFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            ReferenceBinder.setSource(instance, new MovieSearchPresenter(instance, new MovieSearchInteractor(serviceLocatorProvider.get())));
        });
        put(map, DownloadedFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // DownloadedFragment gets a CachePresenter over a CacheInteractor on the shared
            // VideoCacheManager, plus the download tracker. So its cache results arrive through
            // the same manager the movie card writes to.
            FilterFragmentInjector.injectNavigator(instance, new CachePresenter(instance, new CacheInteractor(videoCacheManagerProvider.get())));
            FilterFragmentInjector.injectPresenter(instance, downloadTrackerProvider.get());
        });
        put(map, FavouriteFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // Favourites and history each get a presenter over an interactor built from the
            // ServiceLocator and AppPreferences.
            ListFragmentInjector.injectNavigator(instance, new FavouritePresenter(instance, new FavouriteInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get())));
        });
        put(map, HistoryFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            DetailFragmentInjector.injectPresenter(instance, new HistoryPresenter(instance, new HistoryInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get())));
        });
        // Unauthorized and settings fragments need only the base phone injection.
        put(map, UnauthorizedFragment.class, this::injectBaseScreenFragment);
        put(map, ProfileFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // ProfileFragment's AuthPresenter takes AuthInteractor, AppPreferences and the
            // Session. The Session is injected into the fragment as well.
            SecondaryPresenterMemberInjector.injectInteractor(instance, new AuthPresenter(instance, new AuthInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get(), sessionProvider.get()));
            SecondaryPresenterMemberInjector.injectNavigator(instance, sessionProvider.get());
        });
        put(map, SignInFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // Three different SignInPresenter classes are told apart by package. The sign-in and
            // confirm-code presenters take AppPreferences, the username one does not, and all
            // three use a SignInInteractor over the one AuthApi.
            instance.presenter = new app.signin.SignInPresenter(instance, new SignInInteractor(authApiProvider.get()), appPreferencesProvider.get());
        });
        put(map, SignInFragment2.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new app.signin.username.SignInPresenter(instance, new SignInInteractor(authApiProvider.get()));
        });
        put(map, ConfirmCodeFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new app.signin.presenter.SignInPresenter(instance, new SignInInteractor(authApiProvider.get()), appPreferencesProvider.get());
        });
        put(map, ui.reset.ResetPasswordFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // ResetPasswordFragment's presenter field is presenterImpl, as in
            // ChangePasswordFragment below.
            instance.presenterImpl = new app.auth.resetpassword.ResetPasswordPresenter(instance, new app.auth.resetpassword.ResetPasswordInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get());
        });
        put(map, signup2.SignUpFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new signup.SignUpPresenter(instance, new signup.SignUpInteractor(serviceLocatorProvider.get()));
        });
        put(map, ModuleFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // Module lists, collections and a collection's movies each get a presenter over the
            // ServiceLocator, through RepositoryInjector, CacheInjector and PresenterInjector
            // respectively.
            RepositoryInjector.setRepository(instance, new MovieListPresenter(instance, new MovieListInteractor(serviceLocatorProvider.get())));
        });
        put(map, CacheHolder.class, instance -> {
            injectBaseScreenFragment(instance);
            CacheInjector.setCache(instance, new CollectionPresenter(instance, new CollectionInteractor(serviceLocatorProvider.get())));
        });
        put(map, MovieDetailFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            injection.PresenterInjector.setPresenter(instance, new MovieCollectionPresenterImpl(instance, new MovieCollectionPresenter(serviceLocatorProvider.get())));
        });
        put(map, FilterFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new FilterPresenter(instance, new FilterInteractor(serviceLocatorProvider.get()));
        });
        put(map, TvPageFragment.class, instance -> {
            // TvPageFragment and CategoryPagerFragment skip injectBaseScreenFragment. They get the
            // dispatching injector, set preferencesUtil on both the fragment and its presenter,
            // and receive no utils.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            instance.presenter = new TvPresenter(instance, new TvInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()));
            instance.presenter.preferencesUtil = appPreferencesProvider.get();
            instance.preferencesUtil = appPreferencesProvider.get();
        });
        put(map, CategoryPagerFragment.class, instance -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            // ItemFactory creates the presenter, then ItemInjector gives it AppPreferences.
            instance.presenter = ItemFactory.create(instance, new CategoryInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()));
            ItemInjector.setPresenter(instance.presenter, appPreferencesProvider.get());
            instance.preferencesUtil = appPreferencesProvider.get();
        });
        put(map, EditInfoFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // EditInfoPresenter takes the Session as well, and the fragment also gets the Session
            // through injectNavigator.
            PresenterMemberInjector.injectRouter(instance, new EditInfoPresenter(instance, new EditInfoInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get(), sessionProvider.get()));
            PresenterMemberInjector.injectNavigator(instance, sessionProvider.get());
        });
        put(map, SessionsFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            // SessionsFragment uses sessions.presenter.SessionInteractor, not the app.session one
            // used by SessionActivity.
            ThirdPresenterMemberInjector.injectInteractor(instance, new SessionsPresenter(instance, new sessions.presenter.SessionInteractor(serviceLocatorProvider.get(), appPreferencesProvider.get()), appPreferencesProvider.get()));
        });
        put(map, ChangePasswordFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenterImpl = new ChangePasswordPresenter(instance, new ChangePasswordInteractor(serviceLocatorProvider.get()), appPreferencesProvider.get());
        });
        put(map, SettingsFragment.class, this::injectBaseScreenFragment);
        // There are three PurchaseFragment classes, told apart by package. The promo one uses a
        // SubscriptionsViewModel. The purchase one uses a PurchasePresenter over the home
        // repository, with the Session. The ui.purchase one uses a TariffHistoryPresenter.
        put(map, app.promo.PurchaseFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.viewModel = subscriptionsViewModel();
        });
        put(map, app.purchase.PurchaseFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.presenter = new PurchasePresenter(instance, homeRepositoryProvider.get());
            instance.appCache = sessionProvider.get();
        });
        put(map, app.ui.purchase.PurchaseFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            ListenerBinder.bind(instance, new TariffHistoryPresenter(instance, new TariffHistoryInteractor(serviceLocatorProvider.get())));
        });
        put(map, CardsScreen.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.viewModel = cardsViewModel();
            // The card list and card confirmation fragments also take the Session as appCacheData.
            // AddCardFragment takes only the ViewModel.
            instance.appCacheData = sessionProvider.get();
        });
        put(map, AddCardFragment.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.viewModel = cardsViewModel();
        });
        put(map, ConfirmCardScreen.class, instance -> {
            injectBaseScreenFragment(instance);
            instance.viewModel = cardsViewModel();
            instance.appCacheData = sessionProvider.get();
        });
        put(map, AddDeviceByCodeScreen.class, instance -> {
            injectBaseScreenFragment(instance);
            // Like AddDeviceByQrCodeActivity, this screen receives a DeviceLinker over AuthApi and
            // the socket, here through DeviceBinder.
            DeviceBinder.setLoadCallback(instance, new DeviceLinker(authApiProvider.get()));
            DeviceBinder.setErrorCallback(instance, socketProvider.get());
        });
        // The Firebase services receive only AppPreferences; no dispatching injector is set on
        // them.
        put(map, MyFirebaseMessagingService.class, instance -> MyFirebaseMessagingServiceInjector.setTokenManager(instance, appPreferencesProvider.get()));
        put(map, MyFirebaseMessagingService1.class, instance -> MyFirebaseMessagingService1Injector.setTokenManager(instance, appPreferencesProvider.get()));
        put(map, DeleteFirebaseTokenService.class, instance -> DeleteFirebaseTokenServiceInjector.setTokenManager(instance, appPreferencesProvider.get()));
        // NotificationReceiver receives the shared VideoCacheManager through NotificationBinder.
        put(map, NotificationReceiver.class, (NotificationReceiverInjector) instance -> NotificationBinder.bind(instance, videoCacheManagerProvider.get()));
        return map;
    }

    /**
     * Wraps a plain injector in the Factory shape the map needs. The factory ignores the instance
     * given to create and returns the same injector, and that injector's inject then receives the
     * instance.
     */
    private static <T> void put(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map, Class<T> type, AndroidInjector<T> injector) {
        // The unchecked cast ties the factory to T. The map key ensures only instances of that
        // class are looked up here.
        map.put(type, () -> (AndroidInjector.Factory<T>) instance -> injector);
    }

    private void injectBaseActivity2(BaseActivity2 instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        instance.appCache = sessionProvider.get();
    }

    /**
     * Used by the four TV pages, the fragment counterpart of injectBaseActivity2.
     */
    private void injectBaseFragment(BaseFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        instance.appCache = sessionProvider.get();
    }

    /**
     * Phone activities get AppPreferences and HashUtil through BaseActivityInjector, not the
     * Session.
     */
    private void injectBaseActivity(BaseActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseActivityInjector.injectPreferencesUtil(instance, appPreferencesProvider.get());
        BaseActivityInjector.injectUtils(instance, hashUtilProvider.get());
    }

    /**
     * Most phone fragments start here. TvPageFragment and CategoryPagerFragment set their fields
     * themselves.
     */
    private void injectBaseScreenFragment(BaseScreenFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        instance.utils = hashUtilProvider.get();
        instance.preferencesUtil = appPreferencesProvider.get();
    }

    /**
     * Each call builds a new ComponentFactory and returns its get. The factory receives suppliers
     * rather than values, so the home use cases and paging sources are built only when it calls
     * them, each over the scoped repository and Session.
     */
    public HomeViewModel homeViewModel() {
        return new ComponentFactory(this::homePageUseCase, this::getMeUseCase, this::ipTvUseCase,
                () -> new CollectionsPagingSource(homeRepositoryProvider.get()),
                () -> DependencyFactory3.newInstance(sessionProvider.get(), homeRepositoryProvider.get())).get();
    }

    /**
     * Payment and subscriptions ViewModels take the same three use cases, each a new instance per
     * call.
     */
    private PaymentVM paymentViewModel() {
        return new PaymentVM(subscriptionsUseCase(), paymentUseCase(), getMeUseCase());
    }

    private CardsViewModel cardsViewModel() {
        return new CardsViewModel(paymentCardsUseCase(), getMeUseCase());
    }

    private SubscriptionsViewModel subscriptionsViewModel() {
        return new SubscriptionsViewModel(subscriptionsUseCase(), paymentUseCase(), getMeUseCase());
    }

    /**
     * Both paging sources wrap the one home repository, and each list screen gets a new ViewModel.
     */
    private MovieListViewModel movieListViewModel() {
        return new MovieListViewModel(new MovieListPagingSource(homeRepositoryProvider.get()),
                new HistoryMoviePagingSource(homeRepositoryProvider.get()), movieListUseCase());
    }

    /**
     * The DependencyFactory helpers take their arguments in differing orders. Here the repository
     * comes first; in saveLastPositionUseCase the Session comes first.
     */
    public usecase.PaymentUseCaseImpl paymentUseCase() {
        return DependencyFactory9.newInstance(homeRepositoryProvider.get(), sessionProvider.get());
    }

    public usecase.SaveLastPositionUseCaseImpl saveLastPositionUseCase() {
        return DependencyFactory10.newInstance(sessionProvider.get(), homeRepositoryProvider.get());
    }

    /**
     * Builds a DispatchingAndroidInjector over the class-keyed map and an empty name-keyed map. A
     * new one is built on every call: for App, and for every screen that injects its own children.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * These accessors return the same provider-held objects the injectors use. Session,
     * AppPreferences, ServiceLocator, AuthApi and the home repository read here are the injected
     * instances.
     */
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

    /**
     * Use cases are not scoped. Each call makes a new one over the scoped repository and Session.
     */
    public usecase.LoginUseCaseImpl loginUseCase() {
        return DependencyFactory5.newInstance(loginRepositoryProvider.get(), sessionProvider.get());
    }

    public AuthUseCase authUseCase() {
        return DependencyFactory2.newInstance(loginRepositoryProvider.get(), sessionProvider.get());
    }

    /**
     * subscriptionsUseCase also calls this, so a SubscriptionsViewModel holds two separate
     * GetMeUseCase instances.
     */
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

    /**
     * These three use cases are constructed directly rather than through a DependencyFactory.
     * homePageUseCase and seasonsUseCase take the Session first, ipTvUseCase the repository first.
     */
    public HomePageUseCaseImpl homePageUseCase() {
        return new HomePageUseCaseImpl(sessionProvider.get(), homeRepositoryProvider.get());
    }

    public IpTvUseCaseImpl ipTvUseCase() {
        return new IpTvUseCaseImpl(homeRepositoryProvider.get(), sessionProvider.get());
    }

    public SeasonsUseCaseImpl seasonsUseCase() {
        return new SeasonsUseCaseImpl(sessionProvider.get(), homeRepositoryProvider.get());
    }

    /**
     * AndroidInjector's entry point; the App's injection runs through injectApp.
     */
    @Override
    public void inject(App app) {
        injectApp(app);
    }

    @Override
    public void injectApp(App app) {
        // Gives App the dispatching injector, which then injects the screens, services and
        // receivers registered in the map.
        DaggerApplication_MembersInjector.injectAndroidInjector(app, dispatchingAndroidInjectorOfObject());
    }

    public static final class Builder {
        private App application;

        private Builder() {
        }

        public Builder application(App application) {
            // checkNotNull throws at once on a null App.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            // Calling build without application first fails here, rather than creating a component
            // with no App.
            Preconditions.checkBuilderRequirement(application, App.class);
            return new AppComponentImpl(application);
        }
    }
}
