package app.ui2

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import br.com.sapereaude.maskedEditText.MaskedEditText

/**
 * Разбивает строку на группы по три символа, считая справа
 */
public fun String.groupDigits(): String {
    // The text is reversed so groups of three count from the right, then reversed back. Spaces are
    // removed first, so regrouping is idempotent. For example, "1234567" becomes "1 234 567".
    return StringBuilder(replace(" ", "")).reverse().toString().let {
        val builder = StringBuilder()
        for (i in 1..it.length) {
            builder.append(it[i - 1])
            if (i % 3 == 0 && i != it.length && i > 0) {
                builder.append(' ')
            }
        }
        builder.reverse().toString()
    }
}

/**
 * Этот метод предопределён для поддержки версий актуальна начиная с ```API 23```
 */
@SuppressWarnings("ObsoleteSdkInt")
public fun View.getColorCompat(resource: Int): Int = when {
    // Below this check the ContextCompat helper resolves the colour without the theme argument.
    Build.VERSION.SDK_INT > Build.VERSION_CODES.M -> context.resources.getColor(resource, context.theme)
    else -> {
        @Suppress("DEPRECATION")
        ContextCompat.getColor(context, resource)
    }
}

public fun MaskedEditText.lastNineDigits(): String {
    // Only spaces and dashes are stripped. Any other character, such as '+', still counts toward
    // the 13-character minimum.
    val digits = (text?.toString() ?: return "").replace(" ", "").replace("-", "")
    // Shorter input returns an empty string, not a partial number.
    if (digits.length < 13) {
        return ""
    } else {
        return digits.substring(digits.length - 9, digits.length)
    }
}

/**
 * Раскрашиваем статус бар в определённый цвет
 * @param color - указываем цвет который хотим
 * @param isLight - указываем является ли цвет светлым
 */
public fun Activity.setStatusBarColor(@ColorInt color: Int, isLight: Boolean) {
    val window = window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
    val decor = window.decorView
    var flags = 0
    // Below API 23 a light colour only sets the bar colour, because the light-status-bar flag does
    // not exist there.
    if (isLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return
        flags = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    // A dark colour writes 0, clearing every systemUiVisibility flag, not only the
    // light-status-bar one.
    decor.systemUiVisibility = flags
}
