package resources

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's layout resources. */
object LayoutIds {
    const val activityTvCastPlayer = R.layout.activity_tv_cast_player
    const val button_image_screen = R.layout.button_image_screen
    const val dialogAskConnect = R.layout.dialog_ask_connect
    const val edit_keypad = R.layout.edit_keypad
    const val keypad_entry = R.layout.keypad_entry
    const val masked_input_keypad = R.layout.masked_input_keypad
    const val recycler_list = R.layout.recycler_list
    const val text_image = R.layout.text_image
    const val two_buttons = R.layout.two_buttons
}
