/*
 * Puts a CollectionPresenter into a CacheHolder's presenterImpl field by direct assignment.
 */
package injection;

import app.ui.collection.CollectionPresenter;

@SuppressWarnings("PublicInjector")
public final class CacheInjector {

  public static void setCache(CacheHolder instance, CollectionPresenter cache) {
    instance.presenterImpl = cache;
  }
}
