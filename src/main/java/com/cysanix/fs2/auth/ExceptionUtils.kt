/*
 * Turns Retrofit responses from the auth server into either a decoded body or a typed
 * ElraTecAuthException. A failed response goes to toException, which reads the JSON error body,
 * picks a mapper by HTTP status, and lets that mapper choose a subclass by the lowercased error
 * code. Any status or code that no mapper lists, and any failure while reading the body, yields
 * GenericElraTecAuthException, so the error path always throws an ElraTecAuthException.
 */
package com.cysanix.fs2.auth

import logging.logException
import http.HttpStatus
import org.json.JSONObject
import profileui.httpStatusFromCode
import retrofit2.Response
import java.util.Locale

/**
 * Returns the decoded body of a successful response, or throws the ElraTecAuthException built
 * from the error body, so callers get either a value or a typed failure.
 */
internal fun <T> Response<T>.handleElraTecServerResponse(): T & Any {
    // Checked first because an unsuccessful response has no decoded body, so its failure must be
    // built from errorBody() instead.
    if (!this.isSuccessful) {
        throw toException(this)
    }

    // A successful response whose body is null, such as one with no content, throws
    // IllegalArgumentException rather than returning null.
    return this.body()
        ?: throw IllegalArgumentException("Response body will always be present for successful calls")
}

/**
 * Without a distinct JVM name, this wrapper and the extension above would compile to the same
 * static signature and clash.
 */
@JvmName("handleServerResponse")
internal fun <T> handleElraTecServerResponse(response: Response<T>): T & Any = response.handleElraTecServerResponse()

/**
 * Maps a 400 error code to its exception; codes not listed fall back to
 * GenericElraTecAuthException, so new server codes never throw here.
 */
private fun handleHttpBadRequest(code: String, message: String): ElraTecAuthException {
    // Codes arrive already lowercased by toException, so every key here must be written in lower
    // case to match; for example, "email_used" gives EmailAlreadyUsedException.
    return when (code) {
        "invalid_request" -> InvalidRequestException(message)
        "invalid_redirect_uri" -> InvalidRedirectException(message)
        "access_token_expired" -> ExpiredAccessTokenException(message)
        "access_token_malformed" -> MalformedAccessTokenException(message)
        "refresh_token_expired" -> ExpiredRefreshTokenException(message)
        "refresh_token_malformed" -> MalformedRefreshTokenException(message)
        "invalid_grant" -> InvalidGrantException(message)
        "invalid_scope" -> InvalidScopeException(message)
        "invalid_authorization_code" -> InvalidAuthorizationCodeException(message)
        "code_required" -> MissingCodeException(message)
        "grant_type_unsupported" -> UnsupportedGrantTypeException(message)
        "unsupported_response_type" -> UnsupportedResponseTypeException(message)
        "client_id_required" -> MissingClientIdException(message)
        "device_id_missing" -> DeviceIdMissingException(message)
        "bad_credentials" -> BadCredentialsException(message)

        "code_invalid" -> InvalidCodeException(message)
        "account_exists" -> AccountAlreadyExistsException(message)
        "account_verified" -> AccountAlreadyVerifiedException(message)

        "refresh_token_wrong_client" -> WrongClientForRefreshTokenException(message)
        "access_token_invalid" -> InvalidAccessTokenException(message)
        "refresh_token_invalid" -> InvalidRefreshTokenException(message)

        "email_used" -> EmailAlreadyUsedException(message)
        "email_same" -> EmailSameException(message)
        "email_invalid" -> InvalidEmailException(message)
        "password_invalid" -> InvalidPasswordException(message)

        "language_invalid" -> InvalidLanguageException(message)
        "minor_age_invalid" -> MinorAccountInvalidAgeException(message)
        "minor_username_invalid" -> MinorAccountInvalidUsernameException(message)
        "minor_account_verified" -> MinorAccountAlreadyVerifiedException(message)
        "error_validation" -> ValidationErrorException(message)
        "error_json" -> JSONErrorException(message)
        "error_form" -> FormErrorException(message)

        "user_id_invalid" -> InvalidUserIdException(message)

        else -> GenericElraTecAuthException(message)
    }
}

/**
 * Handles 403 codes, mostly minor_* restrictions and max_* attempt limits; any other code falls
 * back to the generic exception.
 */
private fun handleHttpForbidden(code: String, message: String): ElraTecAuthException {
    return when (code) {
        "minor_change_email" -> MinorCannotChangeEmailException(message)
        "minor_reset_password" -> MinorCannotResetPasswordException(message)
        "minor_change_password" -> MinorCannotChangePasswordException(message)
        "minor_verify_email" -> MinorCannotVerifyEmailException(message)
        "max_verification_email" -> MaxVerificationEmailAttemptsException(message)
        "max_reset_email" -> MaxResetPasswordAttemptsException(message)
        "account_not_minor" -> AccountNotMinorException(message)
        "max_minor_verification_email" -> MaxMinorVerificationEmailAttemptsException(message)

        else -> GenericElraTecAuthException(message)
    }
}

/**
 * Only two 404 codes are told apart; any other code becomes GenericElraTecAuthException.
 */
private fun handleHttpNotFound(code: String, message: String): ElraTecAuthException {
    return if (code == "user_not_found") UserNotFoundException(message)
    else if (code == "client_not_found") ClientNotFoundException(message)
    else GenericElraTecAuthException(message)
}

/**
 * client_id_missing here and client_id_required under 400 both map to MissingClientIdException, so
 * the exception type alone does not reveal which status was sent.
 */
private fun handleHttpUnauthorized(code: String, message: String): ElraTecAuthException {
    return when (code) {
        "invalid_client" -> InvalidClientException(message)
        "client_id_missing" -> MissingClientIdException(message)
        "bad_client_credentials" -> BadClientCredentialsException(message)
        "grant_type_missing" -> MissingGrantTypeException(message)
        "grant_type_unauthorized" -> UnauthorizedGrantTypeException(message)
        "account_locked" -> AccountLockedException(message)
        "password_incorrect" -> IncorrectPasswordException(message)
        "invalid_origin" -> InvalidOriginException(message)

        else -> GenericElraTecAuthException(message)
    }
}

/**
 * Attempt to convert FS2 server [Response] to a subclass of [ElraTecAuthException].
 */
private fun <T> toException(response: Response<T>): ElraTecAuthException {
    try {
        val status = httpStatusFromCode(response.code())
        // A missing error body makes !! throw, and the catch below turns that into the generic
        // fallback.
        val errorJson = response.errorBody()?.string()!!
        val json = JSONObject(errorJson)
        // The code is read from error.code but the message from the top-level field, and a missing
        // key throws into the catch. English-locale lowercasing keeps matching independent of the
        // device locale. For example, status 400 with
        // {"error":{"code":"EMAIL_USED"},"message":"Taken"} yields
        // EmailAlreadyUsedException("Taken").
        val code = json.getJSONObject("error").getString("code").lowercase(Locale.ENGLISH)
        val message = json.getString("message")

        // Statuses other than 400, 401, 403 and 404 keep the server message but drop the code.
        return when (status) {
            HttpStatus.BadRequest -> handleHttpBadRequest(code, message)
            HttpStatus.Unauthorized -> handleHttpUnauthorized(code, message)
            HttpStatus.Forbidden -> handleHttpForbidden(code, message)
            HttpStatus.NotFound -> handleHttpNotFound(code, message)
            else -> GenericElraTecAuthException(message)
        }
    } catch (error: Throwable) {
        // Parse failures, missing keys and status lookup errors all land here, and the HTTP reason
        // phrase replaces the server message.
        logException(error)
        return GenericElraTecAuthException(response.message())
    }
}
