/*
 * Hosts the registration form: it inflates the layout, wires each field to small listener classes
 * that forward events to RegisterAccountViewModel, and applies the model's state through
 * observers. Field observers are attached in onStart and removed in onStop, while the date-picker
 * observer is attached once per view in onViewCreated. A country is chosen through a lazily built
 * picker dialog whose callback fills the field and stores the code in the model, and the chosen
 * birth date comes back through onDateSet.
 */
package auth.register

import address.CountryPicker
import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import config.AuthUiConfig
import app.util2.setVisible
import uk.co.tallevel.fli.palace.R
import java.util.Locale

class RegisterAccountFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    lateinit var viewModel: RegisterAccountViewModel
    /**
     * Codes are ordered by country name in the device language, not by code; in English, DE
     * (Germany) sorts after FR (France).
     */
    val countryCodes = Locale.getISOCountries().sortedWith(CountryNameComparator()).toTypedArray()
    var selectedCountryCode: String? = null
    /**
     * Built on first use because it needs requireContext(); if find returns null for a chosen
     * code, the field is set to empty text.
     */
    val countryDialog by lazy {
        CountryPicker.create(requireContext(), countryCodes, onCountryCodeSelected = {
            selectedCountryCode = it
            val country = countryCodes.find { code -> code == it }?.let { code -> Locale.getDefault().language.let { language -> Locale(language, code).displayCountry } }
            requireView().findViewById<TextInputEditText>(R.id.country_edit_text).setText(country)
            viewModel.countryUpdated(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, RegisterAccountViewModelFactory(
            AuthUiConfig.authRepository,
            AuthUiConfig.profileRepository
        )).get(RegisterAccountViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_account, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Attached on every start and removed in onStop, so restarts do not stack duplicate
        // observers.
        viewModel.observe(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_email).onFocusChangeListener = EmailFocusListener(this)
        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_password).onFocusChangeListener = PasswordFocusListener(this)

        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_email).addTextChangedListener(EmailTextWatcher(this))
        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_password).addTextChangedListener(PasswordTextWatcher(this))

        requireView().findViewById<ConstraintLayout>(R.id.dob_selector).setOnClickListener(DobClickListener(this))
        requireView().findViewById<TextView>(R.id.gender_text).setOnClickListener(GenderClickListener(this))

        // TYPE_NULL keeps the keyboard away, so only the picker fills this field; focus and click
        // both open it because the first tap on an unfocused field only focuses it.
        requireView().findViewById<EditText>(R.id.country_edit_text).let {
            it.setVisible(AuthUiConfig.initialized)
            it.onFocusChangeListener = CountryFocusListener(this)
            it.setOnClickListener(CountryClickListener(this))
            it.inputType = InputType.TYPE_NULL
        }

        requireView().findViewById<Button>(R.id.elratec_sign_up_button).setOnClickListener(SignUpClickListener(this))
        requireView().findViewById<Button>(R.id.elratec_sign_in_button).setOnClickListener(SignInClickListener(this))

        // The transformation method masks the typed characters.
        requireView().findViewById<EditText>(R.id.elratec_sign_up_password).run {
            this.typeface = Typeface.DEFAULT
            this.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            this.transformationMethod = PasswordTransformationMethod()
        }

        // Lets taps on links inside the HTML terms text open them.
        requireView().findViewById<TextView>(R.id.elratec_sign_up_terms).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.elratec_sign_up_terms).text = Html.fromHtml(getString(R.string.elratec_auth_ui__register_account_terms))

        // Tied to the view lifecycle, so this observer goes away with the view and is not in
        // removeObservers.
        viewModel.observe(requireContext(), this)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months start at zero, hence month + 1; day 5, month 0, year 1990 becomes
        // 05/01/1990.
        viewModel.dobChanged("${"%02d".format(dayOfMonth)}/${"%02d".format(month + 1)}/$year")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Compares codes by the country name they show in the device language, which sets the order of
     * countryCodes.
     */
    private class CountryNameComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int = compareValues(
                Locale(Locale.getDefault().language, o1).displayCountry,
                Locale(Locale.getDefault().language, o2).displayCountry)
    }
}
