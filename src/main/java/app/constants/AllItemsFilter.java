package app.constants;

/**
 * Singleton filter item that is only equal to other instances of its own type.
 * Its title is shared and can be changed; its unique id is fixed.
 */
public final class AllItemsFilter extends TvItem {
    public static final AllItemsFilter INSTANCE = new AllItemsFilter();

    /**
     * Static, so the title is shared by the class and each setTitle replaces it for all readers of
     * getTitle.
     */
    private static String title;
    /**
     * Fixed id, returned unchanged by getUniqueId whatever the title is.
     */
    private static final String uniqueId = "-121";

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String newTitle) {
        this.title = newTitle;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    private AllItemsFilter() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AllItemsFilter) {
            return true;}
        return false;
    }


}
