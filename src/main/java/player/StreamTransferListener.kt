package player

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener

/**
 * Counts what the players' data sources load: the bytes moved over the network and the number
 * of transfers that are open now.
 */
class StreamTransferListener : TransferListener {

    @Volatile
    var transferredBytes: Long = 0L
        private set

    @Volatile
    var activeTransfers: Int = 0
        private set

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (isNetwork) synchronized(this) { activeTransfers++ }
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        if (isNetwork) synchronized(this) { transferredBytes += bytesTransferred }
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (isNetwork) synchronized(this) { if (activeTransfers > 0) activeTransfers-- }
    }
}
