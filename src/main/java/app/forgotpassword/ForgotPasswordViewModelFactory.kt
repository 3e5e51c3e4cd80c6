package app.forgotpassword

/** The auth screens' one view-model factory; kind 0 builds the ForgotPasswordViewModel. */
typealias ForgotPasswordViewModelFactory = app.auth.AuthViewModelFactory
