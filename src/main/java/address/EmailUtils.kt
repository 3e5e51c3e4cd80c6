package address

/** The forgot-password screen's name for the auth screens' form helpers (keyboard, snackbar). */
typealias EmailUtils = CountryPicker
