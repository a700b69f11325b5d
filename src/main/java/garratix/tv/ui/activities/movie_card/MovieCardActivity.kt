/*
 * Shows one movie's detail card on a TV-style screen and sends the viewer on to playback, seasons,
 * actor, tag and similar-movie screens. onCreate inflates the binding, then initialize reads the
 * intent extras into the view model, which starts the movie and similar-movie loads. It then wires
 * the adapters and listeners and collects the view model's flows. Each successful movie load fills
 * the views and stores the movie in viewModel.movie, which the click handlers read later; with no
 * stored movie, the play, description and seasons clicks do nothing. Playback runs through
 * handleFilePlay, then streamUrlFlow, then startPlayer, and focusedId decides whether a finished
 * load may move focus.
 */
package garratix.tv.ui.activities.movie_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import coil.load
import app.tv.ui.ActorListAdapter
import app.tv.ui.MovieCardViewModel
import app.tv.ui.MovieFilesAdapter
import app.tv.ui.TagDataAdapter
import app.ui3.BaseActivity2
import app.tv.list.MovieItemListener
import app.tv.list.lastIndex
import app.extensions.getAbsoluteTop
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.timing.runDelayed
import app.dialog2.showAuthRequiredDialog
import app.dialog2.showSubscriptionRequiredDialog
import app.dialog2.showDescription
import home2.MovieRowAdapter
import scroll.smoothScrollTo
import focus.focusKeyListener
import navigation.PlayerNavigator
import app.databinding.MovieDetailsBinding
import kotlinx.coroutines.flow.collectLatest
import garratix.tv.R
import app.common.result.Resource as UIResource
import garratix.tv.data.tv.models.ActorDto
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieFiles
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.TagData
import garratix.tv.data.tv.models.TagType
import garratix.tv.ui.activities.actor_movies.ActorMoviesActivity
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.movie_seasons.EvviVanActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity

// The screen's names for the movie_details views.
private val MovieDetailsBinding.nswMovieCard get() = scrollView
private val MovieDetailsBinding.containerRvAuthors get() = browseLayout
private val MovieDetailsBinding.rvQualitiesList get() = listSecond
/**
 * tvButton holds focus while the page loads; it gets the key listener in initialize and is hidden
 * once real focus has been placed after a load.
 */
private val MovieDetailsBinding.fakeFocusHolder get() = tvButton
/**
 * Because the description text is labelThird, onClick's R.id.labelThird branch is what opens the
 * full description.
 */
private val MovieDetailsBinding.tvMovieDescription get() = labelThird
private val MovieDetailsBinding.imageMovie get() = iconFirst
private val MovieDetailsBinding.ivImageLastWatched get() = iconSecond
private val MovieDetailsBinding.iconPlay get() = iconThird
/**
 * The serial layout is the container view, so a click on it reaches onClick's R.id.container
 * branch and plays the last viewed episode.
 */
private val MovieDetailsBinding.llSerialLayout get() = container
private val MovieDetailsBinding.placeHolderViewsGroup get() = group

class MovieCardActivity : BaseActivity2() {

    private var _binding: MovieDetailsBinding? = null
    /**
     * Valid only after onCreate assigns _binding; any earlier access throws.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: MovieCardViewModel

    /**
     * Stays null until one of the tracked views or lists reports focus; collectOneMovie moves
     * focus automatically only while it is still null, so a reload does not pull focus away from
     * the viewer's place.
     */
    private var focusedId: Int? = null

    companion object {
        /**
         * Delegates to the Context extension below so callers without a Context receiver can open
         * a card.
         */
        fun start(context: Context, title: String?, title_en: String?, id: Int?, url: String?) = context.start(title, title_en, id, url)
        /**
         * Every argument may be null. readIntentExtras reads back the same four keys, and a null
         * id is read there as 0 by getInt.
         */
        @JvmName("startFrom") fun Context.start(title: String?, title_en: String?, id: Int?, url: String?) {
            val intent = Intent(this, MovieCardActivity::class.java)
                .putExtras(
                    bundleOf(
                        "TITLE" to title,
                        "TITLE_EN" to title_en,
                        "ID" to id,
                        "IMAGE_URL" to url
                    )
                )
            startActivity(intent)
        }
    }

    /**
     * The adapters are created on first access, which happens in initialize when they are attached
     * to their lists.
     */
    private val actorsAdapter by lazy {
        ActorListAdapter()
    }

    private val similarMoviesAdapter by lazy {
        MovieRowAdapter()
    }

    private val tagsAdapter by lazy {
        TagDataAdapter()
    }

    private val filesAdapter by lazy {
        MovieFilesAdapter()
    }

    /**
     * The launcher is registered as a field initializer, because AndroidX requires result
     * launchers to be registered before the activity is started. startPlayer passes it to
     * PlayerNavigator.
     */
    private val playerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPlayerResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = MovieDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialize()
    }

    override fun onResume() {
        // Reloads on every resume, including a return from the player, so the stored movie is
        // refreshed. position stays null until readIntentExtras has found extras.
        viewModel.position?.let { viewModel.loadMovie(it) }
        super.onResume()
    }

    private fun initialize() {
        readIntentExtras()
        setupFocusListeners()
        // The order matters: readIntentExtras sets the top bar titles and starts the loads before
        // any flow collector below is launched.
        binding.fakeFocusHolder.setOnKeyEventListener(focusKeyListener())
        binding.listFirst.adapter = actorsAdapter
        binding.listThird.adapter = similarMoviesAdapter
        binding.listFourth.adapter = tagsAdapter
        binding.rvQualitiesList.adapter = filesAdapter
        binding.title.setOnClickListener(this)
        binding.topBar.setOnBackClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.tvMovieDescription.setOnClickListener(this)
        binding.radioButton.setOnClickListener(this)
        binding.container.setOnClickListener(this)
        actorsAdapter.setNavigationCallback(actorListener)
        similarMoviesAdapter.setNavigationCallback(movieCallBack)
        tagsAdapter.setNavigationCallback(tagsCallBack)
        filesAdapter.setNavigationCallback(filesCallBack)
        // Focus leaving the people list is redirected by focusSearchTarget instead of the default
        // search.
        binding.containerRvAuthors.setOnFocusSearchListener { focused, direction ->
            focusSearchTarget(focused, direction)
        }

        // Обработка изменений данных
        launchInScope {
            // Each flow is collected in its own launched block, so a slow flow does not hold up
            // the others. The method references point at the @Keep collectors below.
            viewModel.movieFlow.collect(::collectOneMovie)
        }

        launchInScope {
            viewModel.similarMoviesFlow.collect(::collectSimilarMovies)
        }

        launchInScope {
            viewModel.favouriteFlow.collectLatest(::collectAnyResource)
        }

        launchInScope {
            // Every status emission, whatever its value, triggers a reload of the current movie.
            // collectLatest drops the handling of an older emission when a newer one arrives.
            viewModel.statusFlow.collectLatest {
                viewModel.position?.let {
                    viewModel.loadMovie(it)
                }
            }
        }

        launchInScope {
            viewModel.streamUrlFlow.collectLatest {
                // Only a successful stream-URL result opens the player. Other outcomes go to
                // collectResource's default handling.
                collectResource(it, onSuccess = {
                    startPlayer(it)
                })
            }
        }
    }

    private fun focusSearchTarget(focused: View, direction: Int): View {
        // Down from the people list goes to the similar-movies list, and up goes to the favourite
        // button. Any other direction keeps focus on the current view.
        return when (direction) {
            View.FOCUS_DOWN -> binding.listThird
            View.FOCUS_UP -> binding.radioButton
            else -> focused
        }
    }

    private fun readIntentExtras() {
        intent?.extras?.getString("TITLE")?.let {
            binding.topBar.title = it
        }

        // Uses a plain let rather than ?.let, so this runs even with no extras. A missing or empty
        // English title falls back to the title set above, for example TITLE "Фильм" with no
        // TITLE_EN gives the subtitle "Фильм".
        intent?.extras
            ?.getString("TITLE_EN")
            .let {
                binding.topBar.subTitle =
                    if (it.isNullOrEmpty()) binding.topBar.title else it

            }

        intent?.extras?.let {
            // getInt returns 0 when ID is absent or null, so a card started without an id loads id
            // 0.
            val movieId = it.getInt("ID")
            viewModel.position = movieId
            viewModel.loadMovie(movieId)
            viewModel.loadSimilarMovies(movieId)
        }

        intent?.extras?.getString("IMAGE_URL")?.let {
            binding.imageMovie.load(it)
        }
    }

    // The view helpers, called here with the view as argument.
    private fun hide(view: View) = view.hide()
    private fun show(view: View) = view.show()
    private fun makeInvisible(view: View) = view.makeInvisible()

    private fun onPlayerResult(result: ActivityResult) {

    }

    private fun setupFocusListeners() {
        binding.radioButton.setOnFocusChangeListener { focused, hasFocus ->
            onFavouriteFocusChange(focused, hasFocus)
        }

        binding.actionButton.setOnFocusChangeListener { focused, hasFocus ->
            onWatchFocusChange(focused, hasFocus)
        }

        binding.container.setOnFocusChangeListener { focused, hasFocus ->
            onTrailerFocusChange(focused, hasFocus)
        }

        binding.title.setOnFocusChangeListener { focused, hasFocus ->
            onButtonFocusChange(focused, hasFocus)
        }
    }

    private fun onFavouriteFocusChange(focused: View, hasFocus: Boolean) {
        // The id is recorded on both focus gain and focus loss, and the scroll back to the top of
        // the page happens only on gain.
        focusedId = focused.id

        if (hasFocus) {
            smoothScrollTo(binding.nswMovieCard, 0, 0, 400)
        }
    }

    private fun onWatchFocusChange(focused: View, hasFocus: Boolean) {
        focusedId = focused.id
        if (hasFocus) {
            smoothScrollTo(binding.nswMovieCard, 0, 0, 400)
        }
    }


    private fun onTrailerFocusChange(focused: View, hasFocus: Boolean) {
        // Unlike the other handlers, this records the container id and scrolls on focus loss too.
        // The play icon is shown only while the container has focus.
        focusedId = binding.container.id
        binding.iconPlay.isVisible = hasFocus
        smoothScrollTo(binding.nswMovieCard, 0, 0, 400)
    }

    private fun onButtonFocusChange(focused: View, hasFocus: Boolean) {
        // Only a gain of focus is recorded here, and no scroll happens.
        if (hasFocus) focusedId = focused.id
    }

    @Keep
    private fun collectAnyResource(it: UIResource<Any>) {
        collectResource(it, onSuccess = {
            viewModel.movie?.is_favourite = viewModel.favourite == true

            viewModel.movie?.let {
                binding.radioButton.isChecked = it.is_favourite

                if (it.is_favourite) {
                    binding.radioButton.text = "Из избранное"
                } else {
                    binding.radioButton.text = "В избранное"
                }
            }

        })
    }

    @Keep
    private fun collectOneMovie(it: UIResource<MovieDto>) {
        // A failed load shows the message and closes the card, because there is nothing to
        // display.
        collectResource(it, onError = {
            showToast(it.message)
            finish()
        }, onSuccess = {
            viewModel.movie = it

            binding.topBar.title = it.title
            binding.topBar.subTitle = it.title_en ?: it.title
            binding.imageMovie.load(it.poster)

            it.let { movie ->
                with(binding) {

                    if (movie.is_serial) {
                        makeInvisible(rvQualitiesList)
                        show(llSerialLayout)

                        // A serial must carry a lastViewedFile; a null here throws.
                        val file = movie.lastViewedFile!!

                        ivImageLastWatched.load(file.poster)
                        // The progress guideline is placed from lastPosition divided by
                        // fileDuration of the last viewed file.
                        guideline.setGuidelinePercent(file.lastPosition / file.fileDuration)

                        // Builds a label such as "3. Pilot" from episode "3" and title "Pilot".
                        // With both fields null it becomes ". ". serial_title is preferred over
                        // serialTitle.
                        labelFirst.text = buildString {
                            append(file.serialEpisode ?: "")
                            append(". ")
                            append(file.serial_title ?: file.serialTitle ?: "")
                        }
                        // The first load moves focus straight to the serial container. Later loads
                        // leave focus alone once the viewer has moved it.
                        if (focusedId == null) {
                            container.requestFocus()
                        }
                        hide(fakeFocusHolder)
                    } else {
                        show(rvQualitiesList)
                        makeInvisible(llSerialLayout)
                        filesAdapter.submitList(it.files)

                        if (focusedId == null) {
                            // For films, focus moves to the quality list after 700 ms rather than
                            // at once, and only if nothing has been focused yet.
                            runDelayed(700) {
                                focusFakeHolder(binding)
                            }
                        }
                    }

                    val tags = arrayListOf<TagData>()

                    // The year tag comes first with id -1, followed by the genres and then the
                    // countries. For example, 1999 with genre Drama (5) gives "1999"(-1, YEAR)
                    // then "Drama"(5, GENRE). tagsCallBack later parses the year back out of this
                    // title.
                    tags.add(TagData(movie.year.toString(), -1, TagType.YEAR))
                    tags.addAll(movie.genres.map { genre ->
                        TagData(genre.title, genre.id, TagType.GENRE)
                    })
                    tags.addAll(movie.countries.map { country ->
                        TagData(country.title, country.id, TagType.COUNTRY)
                    })

                    tagsAdapter.submitList(tags)

                    tvMovieDescription.text = Html.fromHtml(movie.description)
                    radioButton.isChecked = it.is_favourite

                    if (it.is_favourite) {
                        radioButton.text = "Из избранное"
                    } else {
                        radioButton.text = "В избранное"
                    }

                    labelSecond.text = it.imdb_rating.toString()
                    labelFourth.text = it.kp_rating.toString()

                    // Each person entry may expand into several employee rows. An empty result
                    // hides the whole people section instead of showing an empty list.
                    val staffList = it.people.flatMap {
                        it.getEmployeesWithPost()
                    }

                    if (staffList.isEmpty()) {
                        hide(containerRvAuthors)
                    } else {
                        actorsAdapter.submitList(staffList)
                    }
                    // The placeholders are hidden only after a successful load has filled the
                    // views.
                    hide(placeHolderViewsGroup)
                }
            }
        })
    }

    private fun focusFakeHolder(binding: MovieDetailsBinding) {
        // Any exception from moving focus or hiding the holder is ignored, so this delayed call
        // does nothing in that case.
        try {
            binding.rvQualitiesList.requestFocus()
            hide(binding.fakeFocusHolder)
        } catch (_: Exception) {

        }
    }

    @Keep
    private fun collectSimilarMovies(it: UIResource<List<MovieItemDto>>) {
        collectResource(it, onSuccess = {
            similarMoviesAdapter.submitList(it)
        })
    }

    /**
     * Gate order: no token opens the auth dialog, a movie marked not free opens the
     * subscription dialog for its module, otherwise the stream URL is requested. With no cached
     * movie the is_free check is false, so the URL is still requested.
     */
    private fun handleFilePlay(it: MovieFiles) {
        if (!hasToken()) {
            showAuthRequiredDialog(
                onGoToAuth = {
                    AuthOptionsActivity.start(this@MovieCardActivity)
                }
            )
        } else {
            if ((viewModel.movie?.is_free == false)) {
                showSubscriptionRequiredDialog {
                    // Opens the subscriptions screen through its companion's Context extension.
                    // The module id is null when no movie is stored.
                    with(SubscriptionsActivity) { this@MovieCardActivity.start(viewModel.movie?.moduleId) }
                }
            } else {
                viewModel.loadStreamUrl(it.id)
            }
        }
    }

    private fun startPlayer(it: MovieStreamUrlDto) {
        viewModel.movie?.let { movie ->
            val file = movie.lastViewedFile ?: movie.files.getOrNull(0)

            PlayerNavigator.start(
                this,
                MoviePlayerActivity.MoviePlayerArgs(
                    movieUrl = it.url,
                    movieTitle = movie.title,
                    movieTitleOrg = movie.title_en ?: movie.title,
                    movieId = movie.id,
                    lastPosition = it.last_position,
                    isSerial = movie.is_serial,
                    serialTitle = file?.serialTitle,
                    serialEpisode = file?.serialEpisode,
                    fileId = it.id,
                    fileDuration = file?.fileDuration
                ),
                playerLauncher
            )
        }
    }

    override fun showUnauthorized(message: String?) {
        // As in handleFilePlay, the dialog's action opens the login options.
        showAuthRequiredDialog { AuthOptionsActivity.start(this@MovieCardActivity) }
    }

    /**
     * Uses the same subscription dialog and module id as handleFilePlay.
     */
    override fun showForbidden(message: String?) {
        showSubscriptionRequiredDialog {
            with(SubscriptionsActivity) { this@MovieCardActivity.start(viewModel.movie?.moduleId) }
        }
    }

    override fun onClick(v: View?) {
        // Several ids share one branch each. A view id with no matching branch is ignored.
        when (v?.id) {
            R.id.backButton, R.id.ivBack -> {
                finish()
            }

            R.id.descriptionView,
            R.id.infoButton, R.id.labelThird -> {
                viewModel.movie?.description?.let {
                    showDescription(
                        it
                    )
                }
            }

            R.id.favouriteButton, R.id.radioButton -> {
                // Favourites need a token. Without one, the auth dialog opens and nothing is
                // toggled.
                if (!hasToken()) {
                    showAuthRequiredDialog(
                        onGoToAuth = {
                            AuthOptionsActivity.start(this@MovieCardActivity)
                        }
                    )
                    return
                }
                viewModel.toggleFavourite()
                // The button follows viewModel.favourite right after the toggle, and
                // collectAnyResource syncs it again when favouriteFlow reports success.
                binding.radioButton.isChecked = viewModel.favourite == true

                if (binding.radioButton.isChecked) {
                    binding.radioButton.text = "Из избранное"
                } else {
                    binding.radioButton.text = "В избранное"
                }
            }

            R.id.playButton, R.id.actionButton, R.id.container -> {
                // Play always uses the movie's last viewed file. Without a stored movie or a last
                // viewed file, nothing happens. Picking a specific quality goes through
                // filesCallBack instead.
                viewModel.movie?.let { movieDto ->
                    movieDto.lastViewedFile?.let {
                        handleFilePlay(it)
                    }
                }
            }

            R.id.seasonsButton, R.id.title -> {
                viewModel.movie?.let {
                    // Opens the seasons screen with the stored movie's title, id and English
                    // title.
                    EvviVanActivity.start(this, it.title, it.id, it.title_en)
                }
            }
        }
    }

    private val actorListener = object : MovieItemListener<ActorDto> {
        override fun onItemFocused(view: View, position: Int) {
            focusedId = binding.listFirst.id
            // Scrolls the page so the description's absolute top is in view, over 500 ms.
            smoothScrollTo(binding.nswMovieCard, 0, binding.tvMovieDescription.getAbsoluteTop(), 500)
        }

        override fun onItemClick(item: ActorDto?) {
            // A null item is ignored, and the same holds in the other listeners' click handlers.
            item ?: return
            ActorMoviesActivity.start(this@MovieCardActivity, item.full_name, item.full_name_en, item.id)
        }
    }

    private val movieCallBack = object : MovieItemListener<MovieItemDto> {
        override fun onItemFocused(view: View, position: Int) {
            focusedId = binding.listThird.id
        }

        override fun isLastItem(position: Int): Boolean {
            // An item is reported as last only at the adapter's lastIndex, and as first only at
            // position 0.
            return position == similarMoviesAdapter.lastIndex()
        }

        override fun isFirstItem(position: Int): Boolean {
            return position == 0
        }

        override fun onItemClick(item: MovieItemDto?) {
            item ?: return
            // Opens another card for the similar movie through the companion's Context extension,
            // stacking a new instance of this screen.
            this@MovieCardActivity.start(item.title, item.titleEn, item.id, item.poster)
        }
    }

    private val tagsCallBack = object : MovieItemListener<TagData> {
        override fun onItemFocused(view: View, position: Int) {
            smoothScrollTo(binding.nswMovieCard, 0, 0, 400)
        }

        // Every tag position can be selected.
        override fun canSelect(position: Int): Boolean {
            return true
        }

        override fun onFocusEscape(position: Int) {
            // Focus that escapes the tag row goes to the favourite button.
            binding.radioButton.requestFocus()
        }

        override fun isLastItem(position: Int): Boolean {
            return position == tagsAdapter.lastIndex()
        }

        override fun isFirstItem(position: Int): Boolean {
            return position == 0
        }

        override fun onItemClick(data: TagData?) {
            data ?: return
            // A tag without a type opens nothing.
            val type = data.type ?: return
            // Each tag type builds list arguments with its own listType code and filter field,
            // scoped to the stored movie's module.
            val args = when (type) {
                TagType.COUNTRY -> {
                    MovieListActivity.MovieListArgs(
                        title = data.title,
                        listType = 16,
                        moduleId = viewModel.movie?.moduleId,
                        countryId = data.id,
                        subTitle = "Страна"
                    )
                }

                TagType.GENRE -> {
                    MovieListActivity.MovieListArgs(
                        title = data.title,
                        listType = 15,
                        moduleId = viewModel.movie?.moduleId,
                        genreId = data.id,
                        subTitle = "Жанр"
                    )
                }

                TagType.YEAR -> {
                    MovieListActivity.MovieListArgs(
                        title = data.title,
                        listType = 14,
                        moduleId = viewModel.movie?.moduleId,
                        year = data.title.toIntOrNull(),
                        subTitle = "Год"
                    )
                }
            }

            MovieListActivity.start(this@MovieCardActivity, args)
        }
    }

    private val filesCallBack = object : MovieItemListener<MovieFiles> {
        override fun onItemFocused(view: View, position: Int) {
            smoothScrollTo(binding.nswMovieCard, 0, 0, 400)
        }

        override fun isLastItem(position: Int): Boolean {
            return position == filesAdapter.lastIndex()
        }

        override fun isFirstItem(position: Int): Boolean {
            return position == 0
        }

        override fun onItemClick(item: MovieFiles?) {
            item ?: return
            // A chosen quality file goes through the same token and subscription checks as the
            // play button.
            handleFilePlay(item)
        }
    }
}
