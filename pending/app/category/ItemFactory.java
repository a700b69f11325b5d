package app.category;

public final class ItemFactory implements dagger.internal.Factory<CategoryPresenter> {
  /**
   * Builds a new presenter on every call and caches nothing.
   */
  public static CategoryPresenter create(CategoryListView view, CategoryInteractor interactor) {
    return new CategoryPresenter(view, interactor);
  }
}
