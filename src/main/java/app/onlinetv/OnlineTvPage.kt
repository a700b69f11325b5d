/*
 * Shows the IPTV channel list in a fragment and routes a chosen channel to sign-in, subscription
 * or playback. initViews wires the adapter, the retry button, the navigation callback and the
 * collection of the view model's channel flow. Loading states toggle the progress layout, and
 * successful results go to the adapter. viewModel is lateinit and must be assigned before
 * onResume, which asks it to reload the list each time the page resumes.
 */
package app.onlinetv

import app.tv.list.MovieItemListener
import android.view.View
import androidx.core.view.isVisible
import app.ui3.BaseFragment
import garratix.tv.R
import garratix.tv.data.tv.models.IpTvUIData
import garratix.tv.databinding.PageOnlineTvBinding
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.iptv_player.new_player.IPTVPlayerActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import viewbinding.util.viewBinding
import app.dialog2.showAuthRequiredDialogForFragment
import app.dialog2.showSubscriptionRequiredDialogForFragment
import app.extensions.show
import kotlinx.coroutines.flow.collect
import app.timing.runDelayed
import app.feature.component.HomeViewModel

class OnlineTvPage : BaseFragment(R.layout.page_online_tv) {

    private val binding by viewBinding(PageOnlineTvBinding::bind)

    private val adapter by lazy { ChannelAdapter() }

    override fun requestInitialFocus() {
        binding.recyclerView.requestFocus()
    }

    override fun onResume() {
        // Accessing viewModel before it is assigned throws UninitializedPropertyAccessException.
        // The reload is requested before super.onResume runs.
        viewModel.loadIpTvList()
        super.onResume()
    }

    lateinit var viewModel: HomeViewModel

    override fun initViews() {
        binding.recyclerView.adapter = adapter
        // Progress shows at once and stays until a loading state from the flow hides it.
        binding.progressLayout.show()
        binding.centerButton.setOnClickListener(::onRetryClick)
        adapter.setNavigationCallback(object : MovieItemListener<IpTvUIData> {
            // Positions 0 through 5 count as the top row. Moving up from any of them hands focus
            // to the navigation menu.
            override fun isInFirstRow(position: Int): Boolean {
                return position in 0..5
            }

            override fun onMoveUp(position: Int) {
                if (position in 0..5) focusNavigationMenu()
            }

            // Checks run in order: a null item is ignored, an unauthorized user gets the sign-in
            // dialog, and a non-free channel gets the subscription dialog. Only a free channel for
            // a signed-in user opens the player. A missing moduleId falls back to 1.
            override fun onItemClick(movie: IpTvUIData?) {
                if (movie == null) return
                if (!isAuthorized()) {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }
                    return
                }

                if (!movie.isFree) {
                    showSubscriptionRequiredDialogForFragment {
                        SubscriptionsActivity.start(requireContext(), movie.moduleId ?: 1)
                    }
                    return
                }

                IPTVPlayerActivity.start(requireContext(), movie.id, movie.title)
            }
        })

        // Each emitted state passes through collectState, which calls the loading or success
        // callback.
        launchScoped {
            viewModel.ipTvFlow.collect { state ->
                collectState(state, onLoading = ::setProgressVisible, onSuccess = ::submitChannels)
            }
        }
        binding.browseLayout.setOnFocusSearchListener(::onFocusSearch)
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.progressLayout.isVisible = visible
    }

    private fun submitChannels(list: List<IpTvUIData>): Unit {
        adapter.submitList(list)
    }

    private fun onRetryClick(view: View): Unit {
        // Selects navigation item (0, 0) first, then moves focus to the menu 400 ms later.
        selectNavigationItem(0, 0)
        runDelayed(400, this::focusNavigationMenuDelayed)
    }

    private fun focusNavigationMenuDelayed(): Unit {
        focusNavigationMenu()
    }

    /**
     * Hands back the view that already has focus as the search result.
     */
    private fun onFocusSearch(focused: View, direction: Int): View {
        "initialize direction = " + direction
        "initialize focused = " + focused
        return focused
    }
}
