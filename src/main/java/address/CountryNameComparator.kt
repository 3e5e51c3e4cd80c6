/*
 * Orders country codes by their country names in the default locale's language, not by the codes
 * themselves.
 */
package address

import java.util.Comparator
import java.util.Locale

internal class CountryNameComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val countryName1 = Locale(Locale.getDefault().language, o1).displayCountry
        val countryName2 = Locale(Locale.getDefault().language, o2).displayCountry
        return compareValues(countryName1, countryName2)
    }
}
