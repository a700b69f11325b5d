package app.ui3

/**
 * An activity with a top menu over its pages (RootActivityTV). BaseFragment pages use it to move
 * focus to the menu, to switch tabs and to size themselves below the menu.
 */
interface NavigationHost {
    /** Height in px of the menu above the page content. */
    val contentOffset: Int?

    /** Focuses the checked tab of the menu. */
    fun focusNavigationMenu()

    /** Checks the tab at [index] (0 = home) and scrolls the content to [scrollY]. */
    fun selectNavigationItem(index: Int, scrollY: Int)
}
