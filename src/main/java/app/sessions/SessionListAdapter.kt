/*
 * Shows login sessions in a key-navigated list, with one view holder type whose bind fills a row
 * from the SessionDto at its position. bind stores the item's isCurrent flag in the row's tag, and
 * the focus listener reads that tag later to choose which colours to restore when focus leaves the
 * row.
 */
package app.sessions

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.getViewHolderColor
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.R
import garratix.tv.data.tv.models.SessionDto

class SessionListAdapter : KeyNavListAdapter<SessionDto>() {

    override fun createHolder(
        createdView: View,
        viewType: Int
    ): SessionViewHolder {
        return SessionViewHolder(createdView)
    }

    /**
     * Every position returns the same layout resource id, so the list has a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_session
    }

    /**
     * Declared inner so the holder can call the adapter's getItem during bind.
     */
    inner class SessionViewHolder(view: View) : KeyNavViewHolder(view) {
        private val deviceNameText: AppCompatTextView = itemView.findViewById(R.id.tvDeviceName)
        private val sessionTimeText: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        private val loggedOutText: AppCompatTextView = itemView.findViewById(R.id.tvLabelRemoveSessions)
        private val actionIcon: AppCompatImageView = itemView.findViewById(R.id.ivIconRemove)
        /**
         * The four colours are resolved once, when the holder is built, and reused on every bind
         * and focus change.
         */
        private val defaultLabelColor: Int = getViewHolderColor(R.color.session_label)
        private val currentSessionColor: Int = getViewHolderColor(R.color.session_current)
        private val defaultDateColor: Int = getViewHolderColor(R.color.session_date)
        private val focusedLabelColor: Int = getViewHolderColor(R.color.session_focused)

        init {
            itemView.setOnFocusChangeListener { view, isFocused ->
                onFocusChanged(
                    view,
                    isFocused
                )
            }
        }

        /**
         * A focused row paints the name, date, action label and icon in one focus colour. Losing
         * focus restores the name and date to their own defaults, and picks the colour for the
         * label and icon from the tag that bind set.
         */
        private fun onFocusChanged(view: View, isFocused: Boolean) {
            when {
                isFocused -> {
                    deviceNameText.setTextColor(focusedLabelColor)
                    sessionTimeText.setTextColor(focusedLabelColor)
                    loggedOutText.setTextColor(focusedLabelColor)
                    // SRC_IN tints only the icon's opaque pixels, so the icon keeps its shape but
                    // takes the given colour.
                    actionIcon.setColorFilter(focusedLabelColor, PorterDuff.Mode.SRC_IN)
                }

                !isFocused -> {
                    deviceNameText.setTextColor(defaultLabelColor)
                    sessionTimeText.setTextColor(defaultDateColor)

                    // The item's tag marks the current session
                    if (view.tag == true) {
                        loggedOutText.setTextColor(currentSessionColor)
                        actionIcon.setColorFilter(currentSessionColor, PorterDuff.Mode.SRC_IN)
                    } else {
                        loggedOutText.setTextColor(defaultLabelColor)
                        actionIcon.setColorFilter(defaultLabelColor, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }

        override fun bind() {
            val sessionDto: SessionDto = getItem(absoluteAdapterPosition)
            // onFocusChanged reads this tag, so it has to be set on every bind. A recycled row
            // would otherwise keep the previous item's flag.
            itemView.tag = sessionDto.isCurrent
            // Null parts become empty strings and are joined with no separator. For example, brand
            // "A", model null, apiType "B" and version "1" give "AB1".
            deviceNameText.text = buildString {
                append(sessionDto.deviceBrand ?: "")
                append(sessionDto.deviceModel ?: "")
                append(sessionDto.apiType ?: "")
                append(sessionDto.deviceVersion ?: "")
            }
            sessionTimeText.text = sessionDto.loginDate

            // The current session gets its own label, its own icon and the current-session colour.
            // Any other session gets the removal label and icon.
            if (sessionDto.isCurrent) {
                loggedOutText.text = "Текущая сессия"
                actionIcon.setImageResource(R.drawable.ic_current_session)
                loggedOutText.setTextColor(currentSessionColor)
                actionIcon.setColorFilter(currentSessionColor, PorterDuff.Mode.SRC_IN)
            } else {
                loggedOutText.text = "Удалить сессию"
                actionIcon.setImageResource(R.drawable.ic_remove_session)
            }
        }
    }
}
