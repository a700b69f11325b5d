/*
 * Builds a track list for one renderer of a DefaultTrackSelector and writes the user's choice back
 * into the selector's parameters. getDialog creates the view, calls bind, and wraps the view in an
 * AlertDialog. The dialog's OK button calls applySelection, and Cancel drops the choice. bind
 * fills trackSelector, trackType and groups, and applySelection reads these, so bind has to run
 * first. The choice itself is kept by the inherited TrackSelectionView as its disabled flag and
 * its override map, which bind seeds through init.
 */
package uz.turontelecom.garratix.core.videoPlayer.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.TrackSelectionView

/**
 * The track list of one renderer (0 = video, 1 = audio in the players' renderer order) of a
 * [DefaultTrackSelector], shown in a dialog whose OK button applies the choice to the selector.
 */
class CustomTrackSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TrackSelectionView(context, attrs) {

    /**
     * Set by bind; while it is null, applySelection returns without touching any parameters.
     */
    private var trackSelector: DefaultTrackSelector? = null
    private var rendererIndex = 0
    /**
     * Stays TRACK_TYPE_UNKNOWN until bind finds the renderer. applySelection uses it to pick which
     * disabled flag and which overrides to replace.
     */
    private var trackType = C.TRACK_TYPE_UNKNOWN
    private var groups: List<Tracks.Group> = emptyList()

    /** Fills the list from the tracks the selector mapped to [rendererIndex]; false when it has none. */
    fun bind(selector: DefaultTrackSelector, rendererIndex: Int): Boolean {
        trackSelector = selector
        this.rendererIndex = rendererIndex
        val info = selector.currentMappedTrackInfo
        // currentMappedTrackInfo is null until the selector has mapped tracks for the current
        // media. An index at or past rendererCount has no renderer to read either.
        if (info == null || rendererIndex >= info.rendererCount) {
            groups = emptyList()
            // The view is still initialised, with an empty list, so it shows no rows instead of
            // keeping an earlier renderer's tracks.
            init(groups, false, emptyMap(), null, null)
            return false
        }
        trackType = info.getRendererType(rendererIndex)
        val trackGroups = info.getTrackGroups(rendererIndex)
        val parameters = selector.parameters
        val built = ArrayList<Tracks.Group>()
        for (g in 0 until trackGroups.length) {
            val group: TrackGroup = trackGroups.get(g)
            val support = IntArray(group.length) { info.getTrackSupport(rendererIndex, g, it) }
            val override = parameters.overrides[group]
            // A track starts checked only if an existing override on its group lists it. For a
            // 3-track group with no override, selected is [false, false, false].
            val selected = BooleanArray(group.length) { override?.trackIndices?.contains(it) == true }
            // Tracks that exceed the device's capabilities are left out of the adaptive check, and
            // a single-track group is never marked adaptive.
            val adaptive = info.getAdaptiveSupport(rendererIndex, g, false) != 0 && group.length > 1
            built.add(Tracks.Group(group, adaptive, support, selected))
        }
        groups = built
        // Only overrides keyed by this renderer's groups reach the view, so overrides belonging to
        // other renderers are not shown or edited here.
        val overrides = HashMap<TrackGroup, TrackSelectionOverride>()
        for (group in built) {
            parameters.overrides[group.mediaTrackGroup]?.let { overrides[group.mediaTrackGroup] = it }
        }
        // The list opens in its disabled state when the parameters already disable this renderer's
        // track type.
        init(groups, parameters.disabledTrackTypes.contains(trackType), overrides, null, null)
        return groups.isNotEmpty()
    }

    /** Applies the list's current choice (disabled, or the chosen overrides) to the selector. */
    fun applySelection() {
        val selector = trackSelector ?: return
        val builder = selector.buildUponParameters()
            .setTrackTypeDisabled(trackType, isDisabled)
            .clearOverridesOfType(trackType)
        overrides.values.forEach { builder.addOverride(it) }
        selector.setParameters(builder)
    }

    companion object {
        /** A dialog titled [title] listing the tracks of renderer [rendererIndex] of [trackSelector]. */
        @JvmStatic
        fun getDialog(
            activity: Activity,
            title: CharSequence?,
            trackSelector: DefaultTrackSelector,
            rendererIndex: Int
        ): Pair<AlertDialog, CustomTrackSelectionView> {
            val view = CustomTrackSelectionView(activity)
            // bind's result is not checked, so the dialog opens even when the renderer has no
            // tracks and the list is empty.
            view.bind(trackSelector, rendererIndex)
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ -> view.applySelection() }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            return Pair(dialog, view)
        }
    }
}
