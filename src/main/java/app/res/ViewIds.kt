/*
 * Each value is a compile-time constant, so Kotlin inlines it where it is used and it can serve as
 * a when-branch label, like the R.id field it copies.
 */
package app.res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's id resources. */
object ViewIds {
    /**
     * The letter names hold ids just like the readable names do. Only the R.id field on the right
     * tells which view is meant.
     */
    const val Q = R.id.directorText
    const val T = R.id.titleText
    const val W = R.id.playButton
    const val a0 = R.id.btnLogout
    const val btAll = R.id.btAll
    const val containerRvFamilyMovies = R.id.containerRvFamilyMovies
    const val f0 = R.id.castLayout
    const val i0 = R.id.posterImage
    const val icon = R.id.icon
    const val rvMovies = R.id.rvMovies
    const val t0 = R.id.yearText
    const val tvMovieDetail = R.id.tvMovieDetail
    const val tvTitle = R.id.tvTitle
    const val u0 = R.id.ratingText
    const val w = R.id.btnAboutServices
    const val x0 = R.id.infoLayout
    const val y0 = R.id.btnSupport
}
