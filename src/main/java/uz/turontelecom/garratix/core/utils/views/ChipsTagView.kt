/*
 * Builds a row of checkable tag chips from a list of DataModule items and reports selections to a
 * ChipSelectionListener. Construction reads the optional XML attributes and then inflates a layout
 * holding a ChipGroup, whose checked-state callback is this view. Each chip's look is fixed when
 * the chip is created, from the corner radius, text size, typeface and the selectable flag. So
 * setSelectable and setAutoFirstActive must be called before setChipList to take effect. The last
 * checked id is kept in checkedId, so a deselection can be undone and the current choice read
 * back.
 */
package uz.turontelecom.garratix.core.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import uz.turontelecom.garratix.R.styleable as CustomViewStyleable
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.seasons.DataModule

class ChipsTagView : FrameLayout, ChipGroup.OnCheckedStateChangeListener {
    /**
     * ColorStateList uses the first matching row: an unchecked chip matches the first row and gets
     * the first color of each pair, and a checked chip that is not pressed matches the second row
     * and gets the second color.
     */
    private val states = arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_pressed)
    )
    private var textSize: Float? = null
    private var cornerRadius = 0f
    private var chipGroup: ChipGroup? = null
    private var listener: ChipSelectionListener? = null
    private var countryChip = false
    private var selectable = true
    /**
     * -1 means no chip is checked yet.
     */
    private var checkedId = -1

    private var typeface: Typeface? = null

    private var autoFirstActive = false

    private val chips: MutableList<Chip> = ArrayList()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    private fun createChip(id: Int, checkText: String?): Chip {
        val chip = Chip(context)
        chip.isCheckable = true
        chip.isClickable = true
        chip.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(cornerRadius)
            .build()
        chip.shapeAppearanceModel = shapeAppearanceModel
        chip.isFocusable = true
        // textSize is assigned only in readAttributes when attrs are given; otherwise the
        // styleable default of 15 sp applies.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize ?: 15f)
        chip.setTextColor(stateListText)
        chip.chipBackgroundColor = stateList
        chip.checkedIcon = null
        chip.text = checkText
        chip.id = id
        // Only the first chip built by setChipList sees an empty group, because each chip is added
        // after it is created; with ids 5 and 7 and autoFirstActive on, chip 5 starts checked and
        // checkedId becomes 5.
        if (chipGroup != null && chipGroup!!.childCount == 0 && autoFirstActive) {
            chip.isChecked = true
            checkedId = id
        }

        // Stays null when no attributes were given, leaving the chip's default typeface.
        chip.typeface = typeface
        return chip
    }

    private fun inflateLayout() {
        inflate(context, R.layout.chips_tag_view, this)
        chipGroup = findViewById(R.id.chipsTagViewChipGroup)
        chipGroup?.setOnCheckedStateChangeListener(this)
        chipGroup?.isFocusable = true
        // createChip reads this radius, so chips can only be built after inflation.
        cornerRadius = resources.getDimension(R.dimen.chips_tag_corner_radius)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Returning here skips inflation too, so chipGroup stays null in the layout editor.
        if (isInEditMode) return
        val attributes =
            attrs?.let {
                context.obtainStyledAttributes(
                    it,
                    CustomViewStyleable.ChipsTagView
                )
            }
        if (attributes != null) {
            autoFirstActive =
                attributes.getBoolean(
                    0,
                    false
                )
            textSize = attributes.getFloat(
                2,
                15f
            )

            typeface = Typeface.createFromAsset(
                context.assets, "fonts/" + "avenir_medium" + ".ttf"
            )

            attributes.recycle()
        }
        // Runs whether or not attributes were given, so the chip group exists after either
        // constructor.
        inflateLayout()
    }

    private val color: IntArray
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            intArrayOf(
                resources.getColor(R.color.snapshotBackColor, context.theme),
                resources.getColor(R.color.snapshotBackColor, context.theme)
            )
        else intArrayOf(
            context.let {
                ContextCompat.getColor(
                    it,
                    R.color.snapshotBackColor
                )
            },
            context.let { ContextCompat.getColor(it, R.color.snapshotBackColor) }
        )

    private val colorCheckable: IntArray
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            intArrayOf(
                resources.getColor(R.color.chip_inactive_color, context.theme),
                resources.getColor(R.color.yellow, context.theme)
            )
        else intArrayOf(
            context
                .let {
                    ContextCompat.getColor(
                        it,
                        R.color.chip_inactive_color
                    )
                },
            context
                .let { ContextCompat.getColor(it, R.color.yellow) }
        )

    private val colorText: IntArray
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            intArrayOf(
                resources.getColor(R.color.white, context.theme),
                resources.getColor(R.color.white, context.theme)
            )
        else intArrayOf(
            context
                .let { ContextCompat.getColor(it, R.color.white) },
            context
                .let { ContextCompat.getColor(it, R.color.white) }
        )

    private val colorTextCheckable: IntArray
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            intArrayOf(
                resources.getColor(R.color.white, context.theme),
                resources.getColor(R.color.black, context.theme)
            )
        else intArrayOf(
            context
                .let {
                    ContextCompat.getColor(
                        it,
                        R.color.white
                    )
                },
            context
                .let { ContextCompat.getColor(it, R.color.black) }
        )

    private val stateList: ColorStateList
        get() = if (selectable) ColorStateList(states, colorCheckable) else ColorStateList(
            states,
            color
        )

    private val stateListText: ColorStateList
        get() = if (selectable) ColorStateList(states, colorTextCheckable) else ColorStateList(
            states,
            colorText
        )

    fun clearChips() {
        // Removes each chip built so far from the group; once the group is empty, setChipList can
        // build a new set.
        for (i in chips.indices) chipGroup?.removeView(chips[i])
    }

    fun getCheckedId() = checkedId

    fun getStates(): Array<IntArray> {
        return states
    }

    /**
     * An empty list counts as id -1. Without a listener nothing changes, not even checkedId. Id -1
     * re-checks the previously selected chip so a selection stays visible. countryChip is passed
     * as the third argument.
     */
    override fun onCheckedChanged(group: ChipGroup, checkedId: MutableList<Int>) {
        val id = if (checkedId.size == 0) -1 else checkedId[0]
        if (listener != null) {
            if (id != -1) {
                this.checkedId = id
                val chip: Chip? = group.findViewById(group.checkedChipId)
                listener?.onChipSelected(chip, id, countryChip)
            } else if (this.checkedId != -1) {
                // The lookup checks that the chip with the stored id is still in the group before
                // it is re-checked.
                if (chipGroup?.findViewById<View?>(this.checkedId) != null)
                    (chipGroup?.findViewById<View?>(this.checkedId) as Chip).isChecked = true
            }
        }
    }

    fun setAutoFirstActive(autoFirstActive: Boolean) {
        this.autoFirstActive = autoFirstActive
    }

    fun setChipList(chipList: List<DataModule>) {
        // A second call is ignored while chips are present; call clearChips first to replace them.
        if (chipGroup!!.childCount > 0) return

        // Each item's first two components become the chip id and its text.
        for ((id, genre) in chipList) {
            val chip = createChip(id, genre)
            chips.add(chip)
            chipGroup?.addView(chip)
        }
    }

    fun setChipsTagListener(listener: ChipSelectionListener?) {
        this.listener = listener
    }

    fun setCountryChip(b: Boolean) {
        countryChip = b
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    interface ChipSelectionListener {
        /**
         * position receives the checked chip id, and phone receives the countryChip flag.
         */
        fun onChipSelected(chip: Chip?, position: Int, phone: Boolean)
    }
}
