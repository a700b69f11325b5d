/*
 * Asks whether to accept a cast client, showing the client id from the CommandData under the
 * "COMMAND" intent extra, both at creation and when a new intent arrives. Accepting marks that
 * client as current in CastTvConstanta with CONNECTED status and position reset to 0.0 before
 * closing; cancelling just closes without touching shared state.
 */
package garratix.tv.castreciver.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import garratix.tv.castreciver.CastTvConstanta

import resources.LayoutIds
import uz.turontelecom.garratix.R.id as ViewIds

import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CommandData

@Keep
class AskConnectDialog : AppCompatActivity(LayoutIds.dialogAskConnect) {

    private val TAG = "TTTAskConnectDialog"
    private var commandData: CommandData? = null


    fun cancelClient(view: View) {
        finish()
    }

    fun clientConnect(view: View) {
        // If no CommandData arrived, toString on the null id stores the literal "null" as the
        // current client.
        CastTvConstanta.currentClientId = commandData?.clientId.toString()
        CastTvConstanta.status = CastStatus.CONNECTED
        "clientConnect: ${commandData?.clientId}"
        CastTvConstanta.position = 0.0
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commandData = intent?.getSerializableExtra("COMMAND") as CommandData?
        handleNewIntent()
    }

    private fun handleNewIntent() {
        val txvClientName: TextView = findViewById(ViewIds.clientIdText)
        txvClientName.text = commandData?.clientId
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored data here keeps the shown id and any later accept tied to the
        // latest request.
        commandData = intent?.getSerializableExtra("COMMAND") as CommandData?
        handleNewIntent()
    }
}
