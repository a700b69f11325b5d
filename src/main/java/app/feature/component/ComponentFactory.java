/*
 * Dagger factory that builds a new HomeViewModel on every get call from five injected providers.
 * get asks each provider for a value at call time and hands the values to newInstance, which
 * passes them in the same order to the HomeViewModel constructor. create is a static alternative
 * to the constructor. By type, paramsProvider supplies the HomeApi, numbersProvider the UserApi,
 * detailsProvider the IptvApi, theaterProvider the CollectionsPagingSource and trailerProvider the
 * VpnApi.
 */
package app.feature.component;

import app.home.paging.CollectionsPagingSource;
import app.network.api.HomeApi;
import app.network.api.IptvApi;
import app.network.api.UserApi;
import app.network.api.VpnApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ComponentFactory implements Factory<HomeViewModel> {

  @Override
  public HomeViewModel get() {
    // Providers are queried on each call, so whether repeated HomeViewModels share dependencies
    // depends on each provider's scope.
    return newInstance(paramsProvider.get(), numbersProvider.get(), detailsProvider.get(), theaterProvider.get(), trailerProvider.get());
  }

  private final Provider<HomeApi> paramsProvider;

  private final Provider<UserApi> numbersProvider;

  private final Provider<IptvApi> detailsProvider;

  private final Provider<CollectionsPagingSource> theaterProvider;

  private final Provider<VpnApi> trailerProvider;


  public ComponentFactory(Provider<HomeApi> paramsProvider,
      Provider<UserApi> numbersProvider, Provider<IptvApi> detailsProvider,
      Provider<CollectionsPagingSource> theaterProvider,
      Provider<VpnApi> trailerProvider) {
    this.paramsProvider = paramsProvider;
    this.numbersProvider = numbersProvider;
    this.detailsProvider = detailsProvider;
    this.theaterProvider = theaterProvider;
    this.trailerProvider = trailerProvider;
  }

  public static ComponentFactory create(Provider<HomeApi> paramsProvider,
                                        Provider<UserApi> numbersProvider, Provider<IptvApi> detailsProvider,
                                        Provider<CollectionsPagingSource> theaterProvider,
                                        Provider<VpnApi> trailerProvider) {
    return new ComponentFactory(paramsProvider, numbersProvider, detailsProvider, theaterProvider, trailerProvider);
  }

  public static HomeViewModel newInstance(HomeApi dataManager,
                                          UserApi messageParams, IptvApi messageDetails, CollectionsPagingSource theaterRepository,
                                          VpnApi trailerRepository) {
    return new HomeViewModel(dataManager, messageParams, messageDetails, theaterRepository, trailerRepository);
  }
}
