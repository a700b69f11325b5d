/*
 * Dagger factory for CategoryPresenter: get asks both providers for a view and an interactor on
 * every call, so each call builds a new presenter. One static create builds the factory from
 * providers, and the other builds a presenter directly from ready arguments.
 */
package app.category;

public final class ItemFactory implements dagger.internal.Factory<CategoryPresenter> {
  private final javax.inject.Provider<CategoryListView> viewProvider;
  private final javax.inject.Provider<CategoryInteractor> interactorProvider;

  public ItemFactory(javax.inject.Provider<CategoryListView> viewProvider,
      javax.inject.Provider<CategoryInteractor> interactorProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CategoryPresenter get() {
    return create(viewProvider.get(), interactorProvider.get());
  }

  public static ItemFactory create(javax.inject.Provider<CategoryListView> viewProvider,
      javax.inject.Provider<CategoryInteractor> interactorProvider) {
    return new ItemFactory(viewProvider, interactorProvider);
  }

  public static CategoryPresenter create(CategoryListView view, CategoryInteractor interactor) {
    return new CategoryPresenter(view, interactor);
  }
}
