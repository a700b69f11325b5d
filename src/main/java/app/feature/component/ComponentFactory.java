package app.feature.component;

import app.home.paging.CollectionsPagingSource;
import app.network.api.HomeApi;
import app.network.api.IptvApi;
import app.network.api.UserApi;
import app.network.api.VpnApi;

import cf.a_2;

import td.c_2;

/**
 * Each get asks every provider for a value and builds a new HomeViewModel, and nothing is cached.
 */
public final class ComponentFactory implements c_2<HomeViewModel> {

  @Override
  public HomeViewModel get() {
    // The order must be HomeApi, UserApi, IptvApi, CollectionsPagingSource, VpnApi. The five types
    // differ, so a swapped argument fails to compile.
    return newInstance(paramsProvider.get(), numbersProvider.get(), detailsProvider.get(), theaterProvider.get(), trailerProvider.get());
  }

  private final a_2<HomeApi> paramsProvider;

  private final a_2<UserApi> numbersProvider;

  private final a_2<IptvApi> detailsProvider;

  private final a_2<CollectionsPagingSource> theaterProvider;

  private final a_2<VpnApi> trailerProvider;


  public ComponentFactory(a_2<HomeApi> paramsProvider,
      a_2<UserApi> numbersProvider, a_2<IptvApi> detailsProvider,
      a_2<CollectionsPagingSource> theaterProvider,
      a_2<VpnApi> trailerProvider) {
    this.paramsProvider = paramsProvider;
    this.numbersProvider = numbersProvider;
    this.detailsProvider = detailsProvider;
    this.theaterProvider = theaterProvider;
    this.trailerProvider = trailerProvider;
  }

  public static ComponentFactory create(a_2<HomeApi> paramsProvider,
                                        a_2<UserApi> numbersProvider, a_2<IptvApi> detailsProvider,
                                        a_2<CollectionsPagingSource> theaterProvider,
                                        a_2<VpnApi> trailerProvider) {
    return new ComponentFactory(paramsProvider, numbersProvider, detailsProvider, theaterProvider, trailerProvider);
  }

  /**
   * Builds the view model directly from ready values, without going through any provider.
   */
  public static HomeViewModel newInstance(HomeApi dataManager,
                                          UserApi messageParams, IptvApi messageDetails, CollectionsPagingSource theaterRepository,
                                          VpnApi trailerRepository) {
    return new HomeViewModel(dataManager, messageParams, messageDetails, theaterRepository, trailerRepository);
  }
}
