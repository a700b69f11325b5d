package filters

// The "all" entries that the TV movie list puts first in its genre and country filters.
val allGenres get() = app.constants.FilterConstants.getAllGenres()
val allCountries get() = app.constants.AllCountriesConstants.getAllCountries()
