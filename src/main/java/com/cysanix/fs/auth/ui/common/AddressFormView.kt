/*
 * Builds a vertical address form from an inflated layout and exposes each text field as a property
 * read from the widget at the moment it is asked for. The country is not typed: the country field
 * hands focus and click events to listeners that get this view, a picker dialog is created lazily
 * on first use, and the chosen value comes back through applySelectedCountry. That method stores
 * the raw value for the country property and shows its localised name in the field.
 */
package com.cysanix.fs.auth.ui.common

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import address.AddressClickListener
import address.AddressFocusListener
import address.CountryNameComparator
import address.CountryPickerFactory

import app.util2.setVisible

import uk.co.tallevel.fli.palace.R

import java.util.Locale

class AddressFormView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Every ISO 3166 two-letter code, put in the order CountryNameComparator defines, and rebuilt
     * for each form instance.
     */
    val countryCodes = Locale.getISOCountries().sortedWith(CountryNameComparator()).toTypedArray()

    /**
     * Each getter looks the view up by id on every access, so it always returns the current text.
     */
    val line1: String
        get() = findViewById<TextInputEditText>(R.id.sign_up_address_line_1).text.toString()

    val line2: String
        get() = findViewById<TextInputEditText>(R.id.sign_up_address_line_2).text.toString()

    val town: String
        get() = findViewById<TextInputEditText>(R.id.sign_up_address_town).text.toString()

    val county: String
        get() = findViewById<TextInputEditText>(R.id.sign_up_address_county).text.toString()

    val postcode: String
        get() = findViewById<TextInputEditText>(R.id.sign_up_address_postcode).text.toString()

    /**
     * Returns the stored code rather than the displayed name, and is null until
     * applySelectedCountry sets it.
     */
    val country: String?
        get() = selectedCountry

    private var selectedCountry: String? = null

    /**
     * The factory builds the dialog on first access, and later accesses reuse the same dialog.
     */
    val countrySelectDialog: AlertDialog by lazy(CountryPickerFactory(this, context))

    init {
        // Inflating with this view as root adds the layout's children here, which the findViewById
        // calls below depend on.
        View.inflate(context, R.layout.layout_address_form, this)
        orientation = VERTICAL

        // The country is picked from a dialog, so the field takes no typed input
        findViewById<TextInputEditText>(R.id.sign_up_address_country).apply {
            onFocusChangeListener = AddressFocusListener(this@AddressFormView)
            setOnClickListener(AddressClickListener(this@AddressFormView))
            inputType = InputType.TYPE_NULL
        }
    }

    fun setCountryVisible(visible: Boolean) {
        val country = findViewById<TextInputLayout>(R.id.sign_up_address_country_layout)
        country.setVisible(visible, false)
    }

    /**
     * For example, "GB" with an English default locale shows "United Kingdom". A value not in
     * countryCodes, or null, clears the field but is still stored and returned by country.
     */
    fun applySelectedCountry(selectedCountry: String?) {
        this.selectedCountry = selectedCountry
        val selectedIso = countryCodes.firstOrNull { it == selectedCountry }
        if (selectedIso != null) {
            findViewById<TextInputEditText>(R.id.sign_up_address_country).setText(Locale(Locale.getDefault().language, selectedIso).displayCountry)
        } else {
            findViewById<TextInputEditText>(R.id.sign_up_address_country).setText("")
        }
    }
}
