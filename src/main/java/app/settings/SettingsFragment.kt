/*
 * Shows the settings screen and keeps its radio groups in step with the stored preferences for
 * buffer time, player type, auto next serial and language. initViews registers the fragment as
 * click listener on every option and checks the button that matches each stored value. onClick
 * writes the chosen value back and shows a toast. The buffer section is visible only when the
 * player type is not 1, both on load and after each player switch. A language change restarts the
 * session through MainActivity.
 */
package app.settings

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.main.MainActivity

open class SettingsFragment : BaseScreenFragment(R.layout.fragment_settings), View.OnClickListener {



    override fun releaseViews() {

    }

    override fun initViews(view: View) {
        // Clearing first means that an unknown stored buffer time leaves no buffer option checked.
        view.findViewById<RadioGroup>(R.id.bufferGroup)!!.clearCheck()
        for (i in 0 until view.findViewById<RadioGroup>(R.id.bufferGroup)!!.childCount) {
            view.findViewById<RadioGroup>(R.id.bufferGroup)!!.getChildAt(i).setOnClickListener(this)
        }


        view.findViewById<RadioGroup>(R.id.playerTypeGroup)!!.clearCheck()
        for (i in 0 until view.findViewById<RadioGroup>(R.id.playerTypeGroup)!!.childCount) {
            view.findViewById<RadioGroup>(R.id.playerTypeGroup)!!.getChildAt(i).setOnClickListener(this)
        }
        // The serial group is not cleared, because check() below replaces any selection.
        for (i in 0 until view.findViewById<RadioGroup>(R.id.serialGroup)!!.childCount) {
            view.findViewById<RadioGroup>(R.id.serialGroup)!!.getChildAt(i).setOnClickListener(this)
        }
        view.findViewById<RadioGroup>(R.id.serialGroup)!!.check(
            if (preferencesUtil.autoNextSerial) R.id.serialAuto else R.id.serialManual
        )
        view.findViewById<ConstraintLayout>(R.id.backLayout)!!.setOnClickListener {
            activity?.onBackPressed()
        }


        // The stored player type is used directly as a child index, so the first child must be
        // garratixPlayer (type 0) and the second mxPlayer (type 1), as onClick writes them.
        val playerType: Int = preferencesUtil.playerType
        val bTime = preferencesUtil.bufferTime
        // Buttons are picked by position. For example, a stored 30000 checks the second child, and
        // a value outside the four that onClick writes checks none.
        when (bTime) {
            15000 -> (view.findViewById<RadioGroup>(R.id.bufferGroup)!!
                .getChildAt(0) as RadioButton).isChecked = true
            30000 -> (view.findViewById<RadioGroup>(R.id.bufferGroup)!!
                .getChildAt(1) as RadioButton).isChecked = true
            90000 -> (view.findViewById<RadioGroup>(R.id.bufferGroup)!!
                .getChildAt(2) as RadioButton).isChecked = true
            600_000 -> (view.findViewById<RadioGroup>(R.id.bufferGroup)!!
                .getChildAt(3) as RadioButton).isChecked = true
        }
        (view.findViewById<RadioGroup>(R.id.playerTypeGroup)!!.getChildAt(
            playerType
        ) as RadioButton).isChecked = true

        // Any player type other than 1 shows the buffer options.
        if (playerType == 1) {
            view.findViewById<RadioGroup>(R.id.bufferGroup)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.bufferTitle)!!.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.bufferTitle)!!.visibility = View.VISIBLE
            view.findViewById<RadioGroup>(R.id.bufferGroup)!!.visibility = View.VISIBLE
        }



        // apply registers the listeners and returns the group, which run then uses to check the
        // stored language.
        view.findViewById<RadioGroup>(R.id.languageGroup)!!.apply {
            for (i in 0 until childCount) {
                view.findViewById<RadioGroup>(R.id.languageGroup)!!.getChildAt(i).setOnClickListener(
                    this@SettingsFragment
                )
            }
        }.run {
            // Index and child order are crossed: index 0 checks the second child and index 1 the
            // first. Any other value checks nothing.
            when (preferencesUtil.languageIndex) {
                0 -> (getChildAt(1) as RadioButton).isChecked = true
                1 -> (getChildAt(0) as RadioButton).isChecked = true
            }
        }
    }

    /**
     * Each option id maps to one preference write plus a toast. Ids not listed are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mxPlayer -> {
                utils.showToast(R.string.mx_player)
                preferencesUtil.playerType = 1
                // Hides the buffer choices at once, matching what initViews does for type 1.
                view!!.findViewById<RadioGroup>(R.id.bufferGroup)!!.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.bufferTitle)!!.visibility = View.GONE
            }
            R.id.garratixPlayer -> {
                utils.showToast(R.string.garratix_player)
                preferencesUtil.playerType = 0
                view!!.findViewById<RadioGroup>(R.id.bufferGroup)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bufferTitle)!!.visibility = View.VISIBLE
            }
            // Each buffer button stores the value that initViews maps back to its child position.
            R.id.buffer1 -> {
                utils.showToast(R.string.buffer1)
                preferencesUtil.bufferTime = 15000
            }
            R.id.buffer2 -> {
                utils.showToast(R.string.buffer2)
                preferencesUtil.bufferTime = 30000
            }
            R.id.buffer3 -> {
                utils.showToast(R.string.buffer3)
                preferencesUtil.bufferTime = 90000
            }
            R.id.buffer4 -> {
                utils.showToast(R.string.buffer4)
                preferencesUtil.bufferTime = 600_000

            }
            R.id.serialAuto -> {
                utils.showToast(R.string.auto_change)
                preferencesUtil.autoNextSerial = true
            }
            R.id.serialManual -> {
                utils.showToast(R.string.manual_change)
                preferencesUtil.autoNextSerial = false
            }
            R.id.enLang -> {
                utils.showToast(R.string.english)
                // The button's tag must hold an integer string, since it becomes the stored
                // language index, and toInt throws otherwise. Only a real change is stored and
                // followed by onSessionExpired, so clicking the current language just shows the
                // toast.
                if (preferencesUtil.languageIndex != v.tag.toString().toInt()) {
                    preferencesUtil.languageIndex = v.tag.toString().toInt()
                    (activity as MainActivity?)!!.onSessionExpired()
                }
            }
            R.id.ruLang -> {
                utils.showToast(R.string.russian)
                // Same as the English case, using this button's tag.
                if (preferencesUtil.languageIndex != v.tag.toString().toInt()) {
                    preferencesUtil.languageIndex = v.tag.toString().toInt()
                    (activity as MainActivity?)!!.onSessionExpired()
                }
            }
        }
    }


    override fun pauseWork() {

    }

    override fun stopWork() {

    }

    override fun resumeWork() {

    }
}
