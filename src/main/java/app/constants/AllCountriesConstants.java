package app.constants;

import garratix.tv.data.tv.models.Country;

//Country entry that stands for all countries
public final class AllCountriesConstants {

    /**
     * Every call returns this same instance, so comparing against it by identity works.
     */
    private static final Country ALL_COUNTRIES = new Country(-1, "Все страны");

    public final static Country getAllCountries() {
        return ALL_COUNTRIES;
    }
}
