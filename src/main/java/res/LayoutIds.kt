/*
 * Gives the package's view code compile-time names for layout resource ids. Each constant holds
 * the id itself, so inflating through LayoutIds.x and through R.layout.x gives the same layout.
 */
package res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's layout resources. */
object LayoutIds {
    /**
     * E, F, J, K and M hold the ids of item_banner, item_catalogue, item_selection, item_movie and
     * item_season. Code that reaches a layout through these names follows any change made here.
     */
    const val E = R.layout.item_banner
    const val F = R.layout.item_catalogue
    const val J = R.layout.item_selection
    const val K = R.layout.item_movie
    const val M = R.layout.item_season
    /**
     * actionDialog and button_panel hold the same id, so both inflate button_panel. Changing one
     * of them leaves the other on the old layout.
     */
    const val actionDialog = R.layout.button_panel
    const val browseRadio = R.layout.browse_radio
    const val button_panel = R.layout.button_panel
    const val descriptionDialog = R.layout.description_dialog
    const val dialogInput = R.layout.dialog_input
    const val dialogItemSelector = R.layout.dialog_item_selector
    const val dismissDialog = R.layout.player_controls
    const val editTextForm = R.layout.edit_text_form
    const val garratixPlayer = R.layout.garratix_player
    const val header = R.layout.header
    const val iptv_player_view = R.layout.iptv_player_view
    const val itemLayout = R.layout.item_selectable
    const val keyboardForm = R.layout.keyboard_form
    const val listToolbar = R.layout.list_toolbar
    const val movieDetails = R.layout.movie_details
    const val movieFileItem = R.layout.item_movie_file
    const val numericKeyboard = R.layout.numeric_keyboard
    const val playerLayout = R.layout.player_layout
    const val playerList = R.layout.player_list
    const val player_controls = R.layout.player_controls
    /**
     * r0 holds the id of view_garratix_player, which is a different layout from garratix_player
     * above.
     */
    const val r0 = R.layout.view_garratix_player
    const val radioGroupLayout = R.layout.radio_group_layout
    const val radioList = R.layout.radio_list
    const val recyclerList = R.layout.recycler_list_panel
    const val screen_filter = R.layout.screen_filter
    const val sectionList = R.layout.section_list
    const val tagItem = R.layout.item_tag
    const val toolbarButtons = R.layout.toolbar_buttons
    const val toolbarList = R.layout.toolbar_list
}
