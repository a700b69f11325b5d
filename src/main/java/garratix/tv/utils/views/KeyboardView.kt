/*
 * Drives an on-screen letter keyboard that types into registered EditText fields, filling them in
 * the order they were added. At construction the key views of layoutKeys are indexed into a 3 by
 * 12 grid and labelled with uppercase Russian keys, and every key routes its click to onKeyClick.
 * onKeyClick either edits text or switches the layout and case state. Editing appends to the first
 * field not yet full, or backspaces the last non-empty one. After a layout or case switch,
 * updateKeyLabels relabels the whole grid from ItemSelectorAdapter. addInput must be called before
 * typing reaches any field.
 */
package garratix.tv.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import garratix.tv.utils.views.TextFilter
import garratix.tv.utils.views.ItemSelectorAdapter
import garratix.tv.utils.views.KeyPosition
import s.LayoutIds
import uz.turontelecom.garratix.R.id as ViewIds

/**
 * Custom on-screen keyboard with Russian, English and symbol layouts.
 */
class KeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Key views by row, then column: three rows of twelve. A slot stays null where no key was
     * stored, such as the space key's position.
     */
    private val keys = Array(3) { arrayOfNulls<View>(12) }

    /**
     * Starts in UPPERCASE_EVERY_TIME, so typing keeps uppercase labels. Only UPPERCASE_ONE_TIME
     * reverts to LOWERCASE after a single key.
     */
    private var caseMode = CaseMode.UPPERCASE_EVERY_TIME
    private val inputs = arrayListOf<InputsModel>()

    private lateinit var keyPad: RelativeLayout
    private lateinit var layoutKeys: RelativeLayout
    private lateinit var layoutNumbers: LinearLayoutCompat
    private lateinit var firstButton: TextView
    private lateinit var currentLayout: Language
    /**
     * Letter layout to return to when leaving the symbol layout; it also decides which letters the
     * back-to-letters key shows there.
     */
    private lateinit var previousLayout: Language

    init {
        inflate(context, LayoutIds.viewKeyboard, this)
        keyPad = getChildAt(0) as? RelativeLayout ?: findViewById(ViewIds.keyPad)
        layoutKeys = findViewById(ViewIds.layoutKeys)
        layoutNumbers = findViewById(ViewIds.layoutNumbers)
        firstButton = findViewById(ViewIds.bt1)
        previousLayout = Language.RU
        currentLayout = Language.RU
        // The child index also counts the space key, which keeps the positions of later keys
        // aligned. rowKey is the position within a row and columnKey is the row, so index 25 gives
        // keys[2][1].
        layoutKeys.children.forEachIndexed { index, view ->
            if (view.id != ViewIds.btSpace) {
                val rowKey = index % 12
                val columnKey = index / 12
                view.tag = KeyPosition(rowKey, columnKey)
                (view as? TextView)?.let {
                    it.text = ItemSelectorAdapter.keyAt(ItemSelectorAdapter.russianKeys(), rowKey, columnKey)?.uppercase()
                }
                keys[columnKey][rowKey] = view
            }
        }
        setupListeners()
    }

    private fun setupListeners() {
        keyPad.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view, hasFocus)
        }
        layoutNumbers.children.forEach { view ->
            view.setOnClickListeners()
        }
        layoutKeys.children.forEach { view ->
            view.setOnClickListeners()
        }
    }

    /**
     * When the pad gains focus and the current field is empty or every field is full, focus moves
     * to the first key. Whenever the current field already has text, focus moves to the remove key
     * instead, so a backspace is one press away.
     */
    private fun onFocusChange(itemView: View, hasFocus: Boolean) {
        getCurrentInput()?.input?.text.also {
            if (it.isNullOrEmpty()) {
                if (hasFocus) {
                    firstButton.requestFocus()
                }
            } else {
                findViewById<View>(ViewIds.btRemove).requestFocus()
            }
        }
    }

    private fun onKeyClick(itemView: View, view: View) {
        when (itemView.id) {
            ViewIds.btLanguage -> {
                when (currentLayout) {
                    Language.RU -> currentLayout = Language.ENG
                    Language.ENG -> currentLayout = Language.RU
                    // In the symbol layout the language key acts as an ordinary symbol: it types
                    // its own label and returns without relabelling.
                    Language.SYMBOL -> {
                        (itemView as? TextView)?.text?.let { insertText(it) }
                        return
                    }
                }
            }

            // Toggles the symbol layout and remembers the letter layout, so a second press
            // restores RU or ENG.
            ViewIds.btSymbols -> {
                if (currentLayout != Language.SYMBOL) {
                    previousLayout = currentLayout
                    currentLayout = Language.SYMBOL
                } else {
                    currentLayout = previousLayout
                }
            }

            // Appends a space the same way insertText appends a character, then returns, since a
            // space changes neither labels nor case.
            ViewIds.btSpace -> {
                getCurrentInput()?.takeIf { true }?.let {
                    it.let { inputModel ->
                        inputModel.input.setText(
                            "${inputModel.input.text} ", TextView.BufferType.EDITABLE
                        )
                    }
                } ?: getCurrentInputToRemove()?.let {
                    it.let { inputModel ->
                        inputModel.input.setText(
                            "${inputModel.input.text} ", TextView.BufferType.EDITABLE
                        )
                    }
                }
                return
            }

            ViewIds.btRemove -> {
                // Drops the last character of the last non-empty field within its limit, so
                // repeated deletes walk backwards across the fields.
                getCurrentInputToRemove()?.takeIf { !it.input.text.isNullOrEmpty() }?.let {
                    it.input.apply {
                        setText(
                            text.toString().substring(0, text.toString().lastIndex),
                            TextView.BufferType.EDITABLE
                        )
                    }
                }
                return
            }

            else -> {
                insertText((itemView as? TextView)?.text)
                // After a character, labels are redrawn only when a one-time uppercase is used up;
                // every other case returns early.
                if (caseMode == CaseMode.UPPERCASE_ONE_TIME) {
                    caseMode = CaseMode.LOWERCASE
                } else {
                    return
                }
            }
        }
        updateKeyLabels()
    }

    private fun updateKeyLabels() {
        // Picks the label table for the active layout. keyAt takes the column and then the row,
        // matching how init filled the grid.
        val keysArrays = when (currentLayout) {
            Language.RU -> ItemSelectorAdapter.russianKeys()
            Language.ENG -> ItemSelectorAdapter.englishKeys()
            Language.SYMBOL -> ItemSelectorAdapter.symbolKeys()
        }

        keys.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { columnIndex, button ->
                val textButton = button as? TextView
                val text =
                    ItemSelectorAdapter.keyAt(keysArrays, columnIndex, rowIndex).let {
                        // Language and symbol keys keep their table label unchanged; other keys
                        // are uppercased unless the mode is LOWERCASE.
                        if (caseMode == CaseMode.LOWERCASE || button?.id == ViewIds.btLanguage || button?.id == ViewIds.btSymbols) {
                            it
                        } else {
                            val upperText = it?.uppercase()
                            // In one-time uppercase, the key at row 2, column 11 shows a
                            // mixed-case hint: Аб for RU or Ab for ENG.
                            if (caseMode == CaseMode.UPPERCASE_ONE_TIME && columnIndex == 11 && rowIndex == 2) when (
                                currentLayout
                            ) {
                                Language.RU -> "Аб"
                                Language.ENG -> "Ab"
                                else -> upperText
                            } else upperText
                        }
                    }

                textButton?.text = text
                if (button?.id == ViewIds.btSymbols) {
                    (button as? CheckedTextView)?.isChecked = currentLayout == Language.SYMBOL

                }
                // In the symbol layout, the key at row 1, column 11 is relabelled with the letters
                // to return to: ABC after English, АБВ otherwise.
                if (currentLayout == Language.SYMBOL && columnIndex == 11 && rowIndex == 1) {
                    textButton?.text = when (previousLayout) {
                        Language.ENG -> "ABC"
                        else -> "АБВ"
                    }
                }
            }
        }
    }

    private fun getCurrentInput(): InputsModel? {
        // First registered field whose filtered text is shorter than its limit. With limits 4 and
        // 4 and texts 1234 and 12, this is the second field.
        return inputs.firstOrNull { TextFilter.filter(it.input.text.toString()).length < it.inputLength }
    }

    private fun getCurrentInputToRemove(): InputsModel? {
        // Last field whose raw text is non-empty and within its limit. With limits 4 and 4 and
        // texts 1234 and empty, this is the first field.
        return inputs.lastOrNull {
            it.input.text.toString().length <= it.inputLength && it.input.text.toString()
                .isNotEmpty()
        }
    }

    private fun insertText(text: CharSequence?) {
        if (text == null) return
        // Types into the current field, or, when every field is full, into the last non-empty
        // field within its limit.
        getCurrentInput()?.takeIf { true }?.let {
            it.let { inputModel ->
                inputModel.input.setText(
                    "${inputModel.input.text}${text}", TextView.BufferType.EDITABLE
                )
            }
        } ?: getCurrentInputToRemove()?.let {
            it.let { inputModel ->
                inputModel.input.setText(
                    "${inputModel.input.text}${text}", TextView.BufferType.EDITABLE
                )
            }
        }
    }

    /**
     * Both arguments passed to onKeyClick are the clicked key, because the listener is set on the
     * key itself.
     */
    @Keep
    private fun View.setOnClickListeners() {
        setOnClickListener {
            onKeyClick(this, it)
        }
    }

    /**
     * Fields fill in the order they are added here.
     */
    fun addInput(input: EditText, inputLength: Int) {
        inputs.add(InputsModel(input = input, inputLength = inputLength))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Pairs a target field with its maximum length.
     */
    data class InputsModel(
        val input: EditText,
        val inputLength: Int
    )
}
