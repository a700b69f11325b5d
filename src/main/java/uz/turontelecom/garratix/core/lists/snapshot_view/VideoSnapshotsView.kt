/*
 * Shows snapshots as a horizontal scrolling list. The view builds one SnapshotAdapter during
 * construction, and its three setters forward the snapshot list and the two listeners to that
 * adapter. Only the XML constructors exist, and in the layout editor no adapter is created, so the
 * setters are for runtime use after construction.
 */
package uz.turontelecom.garratix.core.lists.snapshot_view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.snapshot.SnapshotAdapter
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot

class VideoSnapshotsView : RecyclerView {
    private var adapter: SnapshotAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) return

        adapter = SnapshotAdapter(context)
        // Horizontal orientation without reverse layout, so the first snapshot sits at the start
        // edge.
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
    }

    fun setPosterClickListener(listener: SnapshotAdapter.OnSnapshotClickListener?) {
        adapter!!.setClickListener(listener)
    }

    fun setSnapshotList(list: List<Snapshot>?) {
        adapter!!.setSnapshots(list)
    }

    fun setSnapshotListener(listener: SnapshotAdapter.OnSnapshotListener?) {
        adapter!!.setSnapshotListener(listener!!)
    }
}
