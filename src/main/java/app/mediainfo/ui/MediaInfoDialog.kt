/*
 * Shows player details as text in a dialog fragment that removes itself when its close button is
 * tapped. The text comes from the "PlayerInfoDialog" argument once the view exists, and
 * setPlayerInfo can replace it later.
 */
package app.mediainfo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import uz.turontelecom.garratix.R

class MediaInfoDialog : DialogFragment(), View.OnClickListener {

    private var playerInfoView: TextView? = null
    private var closeButton: Button? = null

    /**
     * Does nothing until onCreateView has found the text view, so text set before the dialog is
     * shown is dropped.
     */
    fun setPlayerInfo(s: String?) {
        if (playerInfoView != null) {
            playerInfoView!!.text = s
        }
    }

    override fun onClick(v: View) {
        // Removes this dialog through the parent fragment manager; commit schedules the
        // transaction rather than running it at once.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_dialog_media_info, container, false)
        playerInfoView = v.findViewById<View>(R.id.playerInfo) as TextView?
        closeButton = v.findViewById<View>(R.id.closeFragment) as Button?
        closeButton?.setOnClickListener(this)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = this.arguments
        if (args != null) {
            playerInfoView!!.text = args.getString("PlayerInfoDialog")
        }
    }
}
