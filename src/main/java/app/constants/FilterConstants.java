package app.constants;

import garratix.tv.data.tv.models.CatalogueItem;
import garratix.tv.data.tv.models.Genre;

/**
 * A [FilterConstants] is a class that contains constants related to filters
 */
public final class FilterConstants {

    /**
     * Both placeholders use id -1. Each getter returns the same shared instance on every call.
     */
    private static final Genre ALL_GENRES = new Genre(-1, null, "Все жанры");
    private static final CatalogueItem FAVORITES = new CatalogueItem(-1, "Избранное");

    public final static Genre getAllGenres() {
        return ALL_GENRES;
    }

    public final static CatalogueItem getFavorites() {
        return FAVORITES;
    }
}
