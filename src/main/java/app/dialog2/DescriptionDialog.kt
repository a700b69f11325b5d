/*
 * Shows the given text in a DescriptionDialogFragment through the activity's support fragment
 * manager under a fixed tag.
 */
package app.dialog2

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.showDescription(descriptionText: String) {

    DescriptionDialogFragment(descriptionText).show(
        supportFragmentManager,
        "TEXT_DESCRIPTION_DF"
    )

}
