/*
 * Shows a dialog that lists cast servers as the search finds them and connects to the one the user
 * taps. Each search result is a pair of label and address that becomes a text row, with the
 * address kept in its hint. A tap stores that address in CastMobileConstanta and the default
 * shared preferences, connects, ends the search and closes the dialog. The search is started in
 * onCreate, disposed in onStop and restarted in onStart only if it was disposed.
 */
package app.cast

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import kotlin.Pair
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastMobileConstanta
import io.reactivex.rxjava3.disposables.Disposable

class CastSelectDialog(context: Context) : Dialog(context), View.OnClickListener {
    private var castSearch: Disposable? = null

    private fun CastSelectDialog.addChannelView(bundle: Pair<String, String>) {
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.cast_tv_text_view, null) as TextView

        textView.text = bundle.first

        // The hint carries the server address that is used when the entry is clicked
        textView.hint = bundle.second

        // Each found server takes the size of the template view
        val params = LinearLayout.LayoutParams(
            findViewById<TextView>(ViewIds.castItemTemplate).width,
            findViewById<TextView>(ViewIds.castItemTemplate).height
        )

        // These margins are raw pixel values, not scaled by screen density.
        params.setMargins(10, 20, 10, 0)

        textView.layoutParams = params

        textView.setOnClickListener(this)

        findViewById<LinearLayout>(ViewIds.castServerList).addView(textView)
    }

    override fun onClick(view: View) {
        val textView = view as TextView
        CastMobileConstanta.ip = textView.hint.toString()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SERVERS_IP", CastMobileConstanta.ip).apply()
        CastClient.connectToServer()
        if (castSearch != null) {
            castSearch?.dispose()
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_casttv_select)
        castSearch = CastClient.searchClient().subscribe {
                t->addChannelView(t)
        }
    }

    override fun onStart() {
        super.onStart()
        // On first show, onCreate has just subscribed, so a new search starts only on a later
        // start after onStop has disposed the old one.
        if (castSearch?.isDisposed == true) {
            castSearch = CastClient.searchClient().subscribe {
                    t->addChannelView(t)
            }
        }
    }

    override fun onStop() {
        castSearch?.dispose()
        super.onStop()
    }
}
