/*
 * Drives an on-screen digit pad that types into registered EditText fields, filling them in the
 * order they were added. Once a field reaches its length, typing moves on to the next one. Each
 * key click goes to onKeyClick, which edits the filtered text of the chosen field. It then
 * recomputes the current field through setCurrentFocusedInput, which reports changes to the
 * onFocusedInputChanged callback. Right-key presses on the 6, 9 and remove buttons are handed to
 * onRightFocusSearch, so the host can move focus out of the pad.
 */
package garratix.tv.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import garratix.tv.utils.views.TextFilter
import garratix.tv.utils.views.KeyEventListener
import s.LayoutIds
import uz.turontelecom.garratix.R.id as ViewIds

/**
 * A custom on-screen keyboard that handles numeric input for various views.
 * Supports multiple input fields and maintains focus management.
 */
class NumbersKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var keyPad: RelativeLayout
    private lateinit var firstButton: TextView
    private val sixButton: GarratixTvButton
    private val nineButton: GarratixTvButton
    private val removeButton: GarratixTvImageView

    private val inputs = arrayListOf<InputsModel>()

    /**
     * Field last reported as current; null once every field is full.
     */
    private var currentFocusedInput: InputsModel? = null
    private var onFocusedInputChanged: ((InputsModel) -> Unit)? = null

    var onRightFocusSearch: (() -> Unit)? = null

    init {
        inflate(context, LayoutIds.viewNumbersKeyboard, this)
        keyPad = getChildAt(0) as? RelativeLayout ?: findViewById(ViewIds.numberKeyPad)
        firstButton = findViewById(ViewIds.bt1)
        sixButton = findViewById(ViewIds.bt6)
        nineButton = findViewById(ViewIds.bt9)
        removeButton = findViewById(ViewIds.btRemove)

        setupListeners()
    }

    /**
     * Sets up event listeners for all keyboard buttons
     */
    private fun setupListeners() {

        // Right-key presses on these three buttons are forwarded to onRightFocusSearch, which does
        // nothing while it is unset.
        removeButton.setOnKeyEventListener(object : KeyEventListener() {
            override fun onRightKeyPressed() {
                onRightFocusSearch?.invoke()
            }
        })
        nineButton.setOnKeyEventListener(object : KeyEventListener() {
            override fun onRightKeyPressed() {
                onRightFocusSearch?.invoke()
            }
        })
        sixButton.setOnKeyEventListener(object : KeyEventListener() {
            override fun onRightKeyPressed() {
                onRightFocusSearch?.invoke()
            }
        })

        // Focus landing on the pad container is passed on to the first key.
        keyPad.setOnFocusChangeListener { view, hasFocus ->
            onFocusChange(view, hasFocus)
        }

        keyPad.children.forEach { view ->
            view.setOnClickListener {
                onKeyClick(view, it)
            }
        }
    }

    private fun onFocusChange(itemView: View, hasFocus: Boolean) {
        if (hasFocus) {
            firstButton.requestFocus()
        }
    }

    private fun onKeyClick(itemView: View, view: View) {
        when (itemView.id) {
            ViewIds.btRemove -> {
                // Backspaces the last field whose filtered text is non-empty, writing back that
                // filtered text minus its last character. If no field has text, the return skips
                // the focus update.
                getCurrentInputToRemove()
                    ?.takeIf { it.input.text.isNullOrEmpty().not() }
                    ?.input
                    ?.let {
                        val text = TextFilter.filter(it.text.toString())
                        it.setText(text.substring(0, text.lastIndex), TextView.BufferType.EDITABLE)
                    } ?: return
            }

            else -> {
                (itemView as? TextView)?.let {
                    // Appends the key label to the filtered text of the first field not yet full,
                    // falling back to the last non-empty field. Children that are not TextViews
                    // return early.
                    getCurrentInput()?.takeIf { true }?.let {
                        it.let {
                            it.input.setText(
                                "${TextFilter.filter(it.input.text.toString())}${itemView.text}",
                                TextView.BufferType.EDITABLE
                            )
                        }
                    } ?: getCurrentInputToRemove()?.let {
                        it.let {
                            it.input.setText(
                                "${TextFilter.filter(it.input.text.toString())}${itemView.text}",
                                TextView.BufferType.EDITABLE
                            )
                        }
                    }
                } ?: return
            }
        }
        // Recomputes the current field. With limits 2 and 2 and texts 12 and 3, typing 4 fills the
        // second field, and the current field becomes null.
        setCurrentFocusedInput(getCurrentInput())
    }

    private fun getCurrentInput(): InputsModel? {
        return inputs.firstOrNull {
            TextFilter.filter(
                it.input.text.toString()
            ).length < it.inputLength
        }
    }

    private fun getCurrentInputToRemove(): InputsModel? {
        return inputs.lastOrNull {
            // Unlike the letter keyboard, this checks only the filtered length and ignores the
            // limit.
            TextFilter.filter(it.input.text.toString()).length > 0
        }
    }

    /**
     * The callback fires only when the current field changes to a different non-null field.
     * Clearing to null is silent, so returning to the same field after null notifies again.
     */
    private fun setCurrentFocusedInput(inputs: InputsModel?) {
        if (inputs != null) {
            if (inputs != currentFocusedInput) {
                onFocusedInputChanged?.invoke(inputs)
            }
            currentFocusedInput = inputs
        } else {
            currentFocusedInput = null
        }
    }

    /**
     * Adds an input field that this keyboard will control
     * @param input The EditText field to control
     * @param inputLength Maximum allowed length of input
     */
    fun addInput(input: EditText, inputLength: Int) {
        inputs.add(InputsModel(input = input, inputLength = inputLength))
        // The callback from setOnFocusedInputChanged sees this initial current field only if it
        // was set before addInput.
        setCurrentFocusedInput(getCurrentInput())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Gives the first key focus as soon as the pad is attached.
        firstButton.requestFocus()
    }

    fun setOnFocusedInputChanged(block: (InputsModel) -> Unit) {
        onFocusedInputChanged = block
    }

    /**
     * Pairs a target field with its maximum filtered length.
     */
    data class InputsModel(
        val input: EditText,
        val inputLength: Int
    )

}
