// Stand-in for the masked-input EditText library (br.com.sapereaude.maskedEditText), which no
// package registry serves here: the app's layouts inflate it and read its text, which is all
// that this plain EditText subclass provides.
package br.com.sapereaude.maskedEditText

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class MaskedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
