/*
 * Applies a country picked in the dialog to the owner's form view.
 */
package address

internal class CountrySelectedHandler(private val owner: CountryPickerFactory) :
    (String) -> Unit {
    override fun invoke(it: String) {
        owner.view.applySelectedCountry(it)
    }
}
