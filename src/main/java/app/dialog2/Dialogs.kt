/*
 * Builds ActionDialogFragment dialogs from preset icons, string resources and callbacks. Every
 * helper goes through showDialog. Activity helpers use the activity's support fragment manager.
 * The ForFragment variants use the fragment's child manager, so their dialog belongs to that
 * fragment.
 */
package app.dialog2

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import res.RDrawable
import res.RString

/**
 * The cancel action has an empty callback, so that button only closes the dialog.
 */
fun AppCompatActivity.showBuyDialog(
    title: String,
    message: String,
    onBuyClick: () -> Unit,
) {
    showDialog(
        supportFragmentManager,
        title,
        RDrawable.buyIcon,
        message,
        getString(RString.buyLabel) to onBuyClick,
        getString(RString.cancelLabel) to {},
    )
}

/**
 * Passes only action1, so the message stays empty and the second button is hidden.
 */
fun AppCompatActivity.showCardAddedDialog(onGoToAuth: () -> Unit) {
    showDialog(
        supportFragmentManager,
        getString(RString.cardAddedMessage),
        RDrawable.successIcon,
        action1 = getString(RString.okLabel) to onGoToAuth
    )
}


/**
 * The title doubles as the fragment tag, so dialogs with equal titles share a tag. Omitted
 * arguments give icon resource 0, an empty message, and hidden buttons.
 */
fun showDialog(
    fragmentManager: FragmentManager,
    title: String,
    @DrawableRes iconRes: Int = 0,
    message: String = "",
    action1: Pair<String, () -> Unit>? = null,
    action2: Pair<String, () -> Unit>? = null
) {
    ActionDialogFragment(
        title,
        iconRes,
        message,
        action1,
        action2
    ) .show(fragmentManager,title)
}



fun AppCompatActivity.showAuthRequiredDialog(onGoToAuth: () -> Unit) {
    showDialog(
        supportFragmentManager,
        getString(RString.authorizationTitle),
        RDrawable.lockIcon,
        getString(RString.loginMessage),
        getString(RString.loginLabel) to onGoToAuth
    )
}

/**
 * Same dialog as showAuthRequiredDialog, but owned by this fragment's child fragment manager.
 */
fun Fragment.showAuthRequiredDialogForFragment(onGoToAuth: () -> Unit) {
    showDialog(
        childFragmentManager,
        getString(RString.authorizationTitle),
        RDrawable.lockIcon,
        getString(RString.loginMessage),
        getString(RString.loginLabel) to onGoToAuth
    )
}

fun AppCompatActivity.showSubscriptionRequiredDialog(onGoToSubs: () -> Unit) {
    showDialog(
        supportFragmentManager,
        getString(RString.subscriptionTitle),
        RDrawable.lockIcon,
        getString(RString.subscriptionMessage),
        getString(RString.subscribeLabel) to onGoToSubs
    )
}

fun Fragment.showSubscriptionRequiredDialogForFragment(onGoToSubs: () -> Unit) {
    showDialog(
        childFragmentManager,
        getString(RString.subscriptionTitle),
        RDrawable.lockIcon,
        getString(RString.subscriptionMessage),
        getString(RString.subscribeLabel) to onGoToSubs
    )
}

/**
 * The title and message are literal text rather than resources, and the message inserts tariffName
 * in guillemets.
 */
fun AppCompatActivity.showTariffPurchasedDialog(tariffName: String, onGoToAuth: () -> Unit) {
    val message = "Вы успешно преобрели подписку «$tariffName»"
    showDialog(
        supportFragmentManager,
        "Оплата произведена",
        RDrawable.successIcon,
        message,
        getString(RString.okLabel) to onGoToAuth
    )
}

fun AppCompatActivity.showOkDialog(title: String, message: String, onOkClick: () -> Unit) {
    showDialog(
        supportFragmentManager,
        title,
        RDrawable.okIcon,
        message,
        getString(RString.cancelLabel) to onOkClick
    )
}

fun AppCompatActivity.showMessageDialog(title: String, message: String, onOkClick: () -> Unit) {
    showDialog(
        supportFragmentManager,
        title,
        RDrawable.successIcon,
        message,
        getString(RString.okLabel) to onOkClick
    )
}

/**
 * The day number is passed as a string format argument to the message resource.
 */
fun AppCompatActivity.showYouWonDialog(day: Int, onOkClick: () -> Unit) {
    showDialog(
        supportFragmentManager,
        getString(RString.youWonTitle),
        RDrawable.successIcon,
        getString(RString.youWonMessage,day.toString()),
        getString(RString.okLabel) to onOkClick
    )
}
