/*
 * Bottom sheet that lets the user pick a start year and an end year within years.start..years.end
 * and reports them to an optional listener. Initial and reported values are offsets counted back
 * from years.end, and -1 means none. The apply button sends both years with their offsets, the
 * reset button sends nulls and -1, and each button then dismisses the sheet. Without a listener
 * set through setOnYearSelectListener, both buttons only dismiss.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import uz.turontelecom.garratix.R.id as ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.core.models.filter.FilterItem
import uz.turontelecom.core.models.filter.Years

class YearPickerBottomSheet(
    private val years: Years,
    private val initialEndValue: Int,
    private val initialStartValue: Int
) : BottomSheetDialogFragment() {
    private var yearSelectListener: OnYearSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_time_bottom, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<NumberPicker>(ViewIds.startYearPicker)?.maxValue = years.end
        view.findViewById<NumberPicker>(ViewIds.startYearPicker)?.minValue = years.start
        // An offset of -1 leaves the picker on years.end. Otherwise the year is years.end minus
        // the offset, so an end of 2024 and an offset of 3 give 2021.
        if (initialStartValue != -1)
            view.findViewById<NumberPicker>(ViewIds.startYearPicker)?.value = years.end - initialStartValue
        else
            view.findViewById<NumberPicker>(ViewIds.startYearPicker)?.value = years.end

        view.findViewById<NumberPicker>(ViewIds.endYearPicker)?.maxValue = years.end
        view.findViewById<NumberPicker>(ViewIds.endYearPicker)?.minValue = years.start

        // This branch also tests initialStartValue, so initialEndValue is used only when a start
        // offset was given; otherwise the end picker starts at years.end.
        if (initialStartValue != -1)
            view.findViewById<NumberPicker>(ViewIds.endYearPicker)?.value = years.end - initialEndValue
        else
            view.findViewById<NumberPicker>(ViewIds.endYearPicker)?.value = years.end

        view.findViewById<AppCompatTextView>(ViewIds.applyButton)?.setOnClickListener {
            // Each year is sent as a FilterItem holding the year both as a number and as text,
            // followed by its offset; with an end of 2024, the year 2021 gives an offset of 3.
            yearSelectListener?.onYearSelected(
                FilterItem(
                    view.findViewById<NumberPicker>(ViewIds.startYearPicker).value,
                    view.findViewById<NumberPicker>(ViewIds.startYearPicker).value.toString()
                ),
                years.end - view.findViewById<NumberPicker>(ViewIds.startYearPicker).value,
                FilterItem(
                    view.findViewById<NumberPicker>(ViewIds.endYearPicker).value,
                    view.findViewById<NumberPicker>(ViewIds.endYearPicker).value.toString()
                ),
                years.end - view.findViewById<NumberPicker>(ViewIds.endYearPicker).value
            )
            dismiss()
        }

        view.findViewById<AppCompatTextView>(ViewIds.resetButton)?.setOnClickListener {
            // Uses the same -1 value the constructor treats as none, so passing these values back
            // in puts both pickers on years.end.
            yearSelectListener?.onYearSelected(null, -1, null, -1)
            dismiss()
        }
    }

    interface OnYearSelectListener {
        fun onYearSelected(
            year1: FilterItem?, minusYear1: Int, year2: FilterItem?,
            minusYear2: Int
        )
    }

    fun setOnYearSelectListener(onYearSelectListener: OnYearSelectListener) {
        yearSelectListener = onYearSelectListener
    }
}
