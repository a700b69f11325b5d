/*
 * Shows a dialog for editing genre, country, start-year and end-year filters, and writes each
 * change straight into the passed currentFilterData. onViewCreated wires the click listeners and
 * fills the buttons from the current data. It then installs checked-change listeners that tie each
 * button's checked state to whether its value is set. Clicks open showItemSelector, whose callback
 * updates both the data and the matching button. Apply hands that same FilterData object to
 * onApply before dismissing.
 */
package app.dialog2

import android.view.View
import android.widget.CompoundButton
import app.ui3.BaseDialogFragment2
import garratix.tv.data.rv.SelectableString
import garratix.tv.data.tv.models.FilterData
import garratix.tv.data.tv.models.FilterElements
import app.databinding.OptionsRadioBinding as ScreenFilterBinding
import res.LayoutIds
import res.RString
import res.ViewIds
import viewbinding.util.viewBinding

class FilterDialogFragment(
    private val filterElements: FilterElements,
    private val currentFilterData: FilterData,
    private val onApply: (FilterData) -> Unit,
) : BaseDialogFragment2(LayoutIds.screen_filter) {

    private val binding: ScreenFilterBinding by viewBinding(ScreenFilterBinding::bind)
    /**
     * Holds one entry per year from years.start to years.end inclusive, with the year as both id
     * and title; populateYears fills it.
     */
    private val yearItems = ArrayList<SelectableString>()

    private fun populateYears() {
        // For years 2000..2002 this adds three items with ids 2000, 2001 and 2002 and titles
        // "2000", "2001" and "2002"; the year selectors index into this list, so the range must
        // hold at least one year.
        for (i in filterElements.years.start..filterElements.years.end) {
            yearItems.add(SelectableString(i.toString()).also { it.id = i })
        }
    }

    override fun onViewCreated() {
        binding.radioButton2.requestFocus()
        binding.radioButton2.setOnClickListener(this)
        binding.radioButton1.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        binding.leftButton.setOnClickListener(this)
        binding.rightButton.setOnClickListener(this)
        binding.radioButton3.setOnClickListener(this)
        binding.radioButton4.setOnClickListener(this)
        // Runs before setupCheckedListeners, so the initial isChecked assignments don't reach the
        // sync handlers.
        bindFilterData(currentFilterData)
        setupCheckedListeners()
        populateYears()
    }

    // A radio button stays checked only while its filter value is set.
    private fun setupCheckedListeners() {
        binding.radioButton2.setOnCheckedChangeListener { button, isChecked -> syncGenreChecked(button, isChecked) }
        binding.radioButton1.setOnCheckedChangeListener { button, isChecked -> syncCountryChecked(button, isChecked) }
        binding.radioButton3.setOnCheckedChangeListener { button, isChecked -> syncStartYearChecked(button, isChecked) }
        binding.radioButton4.setOnCheckedChangeListener { button, isChecked -> syncEndYearChecked(button, isChecked) }
    }

    /**
     * Undoes a user toggle that disagrees with the data. With genre null, a tap checks the button,
     * and the mismatch sets it back to false. That second callback then matches, so it stops
     * there.
     */
    private fun syncGenreChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked != (currentFilterData.genre != null)) {
            binding.radioButton2.isChecked = currentFilterData.genre != null
        }
    }

    private fun syncCountryChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked != (currentFilterData.country != null)) {
            binding.radioButton1.isChecked = currentFilterData.country != null
        }
    }

    private fun syncStartYearChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked != (currentFilterData.startYear != null)) {
            binding.radioButton3.isChecked = currentFilterData.startYear != null
        }
    }

    private fun syncEndYearChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked != (currentFilterData.endYear != null)) {
            binding.radioButton4.isChecked = currentFilterData.endYear != null
        }
    }

    /**
     * Shows each set value or, when it is unset, a default: the first genre and country titles and
     * the range ends. Genres and countries must therefore be non-empty.
     */
    private fun bindFilterData(data: FilterData) {
        binding.radioButton2.text = data.genre?.title ?: filterElements.genres[0].title
        binding.radioButton1.text = data.country?.title ?: filterElements.countries[0].title
        binding.radioButton3.text = data.startYear?.toString() ?: filterElements.years.start.toString()
        binding.radioButton4.text = data.endYear?.toString() ?: filterElements.years.end.toString()
        binding.radioButton2.isChecked = data.genre != null
        binding.radioButton1.isChecked = data.country != null
        binding.radioButton3.isChecked = data.startYear != null
        binding.radioButton4.isChecked = data.endYear != null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.genre -> {
                val title = getString(RString.label_genre)
                // A missing genre is sent as -1, and a -1 coming back from the selector clears the
                // genre while the button still shows the picked item's title.
                val selectedId = currentFilterData.genre?.id ?: -1
                showItemSelector(childFragmentManager, title, filterElements.genres, selectedId) {
                    // Assigned before isChecked, so the checked-change listener compares against
                    // the new value and keeps the new state.
                    currentFilterData.genre = if (it.id == -1) null else it
                    binding.radioButton2.isChecked = currentFilterData.genre != null
                    binding.radioButton2.text = it.title
                }
            }

            ViewIds.country -> {
                showItemSelector(
                    childFragmentManager,
                    getString(RString.label_countries),
                    filterElements.countries,
                    currentFilterData.country?.id ?: -1
                ) {
                    // Same -1 rule as genre, applied to the country.
                    currentFilterData.country = if (it.id == -1) null else it
                    binding.radioButton1.isChecked = currentFilterData.country != null
                    binding.radioButton1.text = it.title
                }
            }

            ViewIds.start_year -> {
                // Preselects the stored start year, or the first year when none is set, which is
                // the item that maps back to null.
                showItemSelector(
                    childFragmentManager,
                    getString(RString.label_year),
                    yearItems,
                    currentFilterData.startYear ?: yearItems[0].id
                ) {
                    // Titles are year strings, so with range 2000..2010 picking "2005" stores 2005
                    // and picking "2000" stores null.
                    binding.radioButton3.text = it.title
                    // Picking the first available year means no lower bound.
                    currentFilterData.startYear =
                        if (it.title == filterElements.years.start.toString()) null else it.title.toIntOrNull()
                    binding.radioButton3.isChecked = currentFilterData.startYear != null
                }
            }

            ViewIds.end_year -> {
                // Preselects the stored end year, or the last year when none is set.
                showItemSelector(
                    childFragmentManager,
                    getString(RString.label_year),
                    yearItems,
                    currentFilterData.endYear ?: yearItems[yearItems.lastIndex].id
                ) {
                    // With range 2000..2010, picking "2010" stores null and shows "2010"
                    // unchecked; picking "2008" stores 2008 and checks the button.
                    binding.radioButton4.text = it.title
                    // Picking the last available year means no upper bound.
                    currentFilterData.endYear =
                        if (it.title == filterElements.years.end.toString()) null else it.title.toIntOrNull()
                    binding.radioButton4.isChecked = currentFilterData.endYear != null
                }
            }

            ViewIds.reset -> {
                // Clearing comes first because the unchecking below fires the sync listeners,
                // which would re-check any button whose value was still set.
                currentFilterData.clear()
                binding.radioButton2.text = filterElements.genres[0].title
                binding.radioButton1.text = filterElements.countries[0].title
                binding.radioButton3.text = filterElements.years.start.toString()
                binding.radioButton4.text = filterElements.years.end.toString()
                binding.radioButton2.isChecked = false
                binding.radioButton1.isChecked = false
                binding.radioButton3.isChecked = false
                binding.radioButton4.isChecked = false
            }

            ViewIds.apply, ViewIds.close -> {
                // Apply and close share the dismissal; only apply passes currentFilterData to
                // onApply, and close leaves any edits already written into that object in place.
                if (view?.id == ViewIds.apply) {
                    onApply(currentFilterData)
                }
                dismiss()
            }
        }
    }
}
