package seasons

import androidx.fragment.app.Fragment

/**
 * The seasons list that MovieCardFragment opens for a serial (arguments "movieTitle", "movieId",
 * "movieData"). Missing from the tree and built from its one caller, which only creates it: the
 * phone card shows a serial's seasons in MovieSeasonActivity instead.
 */
class SeasonsFragment : Fragment()
