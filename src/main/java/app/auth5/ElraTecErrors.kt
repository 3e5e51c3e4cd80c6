/*
 * Wraps Retrofit response Singles from the auth service so that a 2xx response yields its body and
 * any other status fails the Single with an ElraTecAuthException subclass.
 * handleElraTecServerResponse maps through ServerResponseMapper. The mapper parses the error JSON
 * and passes the code to one of three extension tables, or to an inline NotFound table, chosen by
 * HTTP status. Parse failures are logged with Timber and replaced with a generic exception
 * carrying the HTTP reason text.
 */
package app.auth5

import com.cysanix.fs2.auth.AccountAlreadyExistsException
import com.cysanix.fs2.auth.AccountAlreadyVerifiedException
import com.cysanix.fs2.auth.AccountLockedException
import com.cysanix.fs2.auth.AccountNotMinorException
import com.cysanix.fs2.auth.BadClientCredentialsException
import com.cysanix.fs2.auth.BadCredentialsException
import com.cysanix.fs2.auth.ClientNotFoundException
import com.cysanix.fs2.auth.DeviceIdMissingException
import com.cysanix.fs2.auth.EmailAlreadyUsedException
import com.cysanix.fs2.auth.EmailSameException
import com.cysanix.fs2.auth.ExpiredAccessTokenException
import com.cysanix.fs2.auth.ExpiredRefreshTokenException
import com.cysanix.fs2.auth.ElraTecAuthException
import com.cysanix.fs2.auth.FormErrorException
import com.cysanix.fs2.auth.GenericElraTecAuthException
import com.cysanix.fs2.auth.IncorrectPasswordException
import com.cysanix.fs2.auth.InvalidAccessTokenException
import com.cysanix.fs2.auth.InvalidAuthorizationCodeException
import com.cysanix.fs2.auth.InvalidClientException
import com.cysanix.fs2.auth.InvalidCodeException
import com.cysanix.fs2.auth.InvalidEmailException
import com.cysanix.fs2.auth.InvalidGrantException
import com.cysanix.fs2.auth.InvalidLanguageException
import com.cysanix.fs2.auth.InvalidOriginException
import com.cysanix.fs2.auth.InvalidPasswordException
import com.cysanix.fs2.auth.InvalidRedirectException
import com.cysanix.fs2.auth.InvalidRefreshTokenException
import com.cysanix.fs2.auth.InvalidRequestException
import com.cysanix.fs2.auth.InvalidScopeException
import com.cysanix.fs2.auth.InvalidUserIdException
import com.cysanix.fs2.auth.JSONErrorException
import com.cysanix.fs2.auth.MalformedAccessTokenException
import com.cysanix.fs2.auth.MalformedRefreshTokenException
import com.cysanix.fs2.auth.MaxMinorVerificationEmailAttemptsException
import com.cysanix.fs2.auth.MaxResetPasswordAttemptsException
import com.cysanix.fs2.auth.MaxVerificationEmailAttemptsException
import com.cysanix.fs2.auth.MinorAccountAlreadyVerifiedException
import com.cysanix.fs2.auth.MinorAccountInvalidAgeException
import com.cysanix.fs2.auth.MinorAccountInvalidUsernameException
import com.cysanix.fs2.auth.MinorCannotChangeEmailException
import com.cysanix.fs2.auth.MinorCannotChangePasswordException
import com.cysanix.fs2.auth.MinorCannotResetPasswordException
import com.cysanix.fs2.auth.MinorCannotVerifyEmailException
import com.cysanix.fs2.auth.MissingClientIdException
import com.cysanix.fs2.auth.MissingCodeException
import com.cysanix.fs2.auth.MissingGrantTypeException
import com.cysanix.fs.auth.data.ScreenNameAlreadyUsedException
import com.cysanix.fs2.auth.UnauthorizedGrantTypeException
import com.cysanix.fs2.auth.UnsupportedGrantTypeException
import com.cysanix.fs2.auth.UnsupportedResponseTypeException
import com.cysanix.fs2.auth.UserNotFoundException
import com.cysanix.fs2.auth.ValidationErrorException
import com.cysanix.fs2.auth.WrongClientForRefreshTokenException
import http.HttpStatus
import profileui.httpStatusFromCode
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Locale
import org.json.JSONObject
import retrofit2.Response

/**
 * Turns auth service responses into either a body or a typed exception. The HTTP status picks a
 * code table, and the error code picks the exception within that table. Anything unrecognised
 * becomes GenericElraTecAuthException.
 */
internal object ElraTecErrors {

    // Unwraps a successful body or throws the auth exception described by the error body.
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> handleElraTecServerResponse(
            request: Single<Response<T>>
    ) : Single<T> {
        // The cast is unchecked because ServerResponseMapper is typed Response<*> to Any; it holds
        // since a success returns body() of the same Response<T>. An exception thrown in the
        // mapper reaches subscribers as onError, while errors from the request Single itself, such
        // as network failures, pass through unconverted.
        return request.map(ServerResponseMapper) as Single<T>
    }

    private object ServerResponseMapper : Function<Response<*>, Any> {
        override fun apply(response: Response<*>) : Any {
            if (response.isSuccessful) {
                // A 2xx response must carry a body: a null body makes !! throw
                // NullPointerException, which is outside the try and so is not turned into an auth
                // exception.
                return response.body()!!
            } else {
                // Any failure while reading the error is caught below, including a missing error
                // body, text that is not JSON, or a missing error, code or message key.
                val exception = try {
                    val code = httpStatusFromCode(response.code())
                    // string() reads the whole error body, so the body can be read only once here.
                    val json = JSONObject(response.errorBody()!!.string())
                    val errorCode = json.getJSONObject("error").getString("code").toLowerCase(Locale.ENGLISH)
                    // message is read from the top level of the JSON, next to error and not inside
                    // it; the expected shape is {"error":{"code":"…"},"message":"…"}.
                    val errorMessage = json.getString("message")

                    // The status chooses the table and the code chooses within it, so one code can
                    // map differently per status: account_locked on a 401 gives
                    // AccountLockedException but on a 400 falls to GenericElraTecAuthException.
                    // Statuses other than these four, such as 500, always give the generic
                    // exception with the server's message.
                    when (code) {
                        HttpStatus.BadRequest -> errorCode.toAuthException(errorMessage)
                        // client_id_required under BadRequest and client_id_missing under
                        // Unauthorized both give MissingClientIdException.
                        HttpStatus.Unauthorized -> errorCode.toCredentialsException(errorMessage)
                        HttpStatus.Forbidden -> errorCode.toAccountException(errorMessage)
                        // NotFound has only two known codes and is matched inline.
                        HttpStatus.NotFound -> when (errorCode) {
                            "client_not_found" -> ClientNotFoundException(errorMessage)
                            "user_not_found" -> UserNotFoundException(errorMessage)
                            else -> GenericElraTecAuthException(errorMessage)
                        }
                        else -> GenericElraTecAuthException(errorMessage)
                    }
                } catch (e : Throwable) {
                    // The parse failure is logged, and the exception then keeps only
                    // response.message(), the HTTP reason text, since the server's message could
                    // not be read.
                    timber.log.Timber.e(e)
                    GenericElraTecAuthException(response.message())
                }

                // Throwing inside the mapper fails the mapped Single, so every non-2xx response
                // ends here with an ElraTecAuthException.
                throw exception
            }
        }
    }

    /**
     * Codes seen with a BadRequest status; an unknown code still keeps the server's text by
     * becoming GenericElraTecAuthException with that message.
     */
    private fun String.toAuthException(message: String) : ElraTecAuthException {
        return when (this) {
            "access_token_expired" -> ExpiredAccessTokenException(message)
            "access_token_invalid" -> InvalidAccessTokenException(message)
            "access_token_malformed" -> MalformedAccessTokenException(message)
            "refresh_token_expired" -> ExpiredRefreshTokenException(message)
            "refresh_token_invalid" -> InvalidRefreshTokenException(message)
            "refresh_token_malformed" -> MalformedRefreshTokenException(message)
            "refresh_token_wrong_client" -> WrongClientForRefreshTokenException(message)
            "invalid_request" -> InvalidRequestException(message)
            "invalid_scope" -> InvalidScopeException(message)
            "error_form" -> FormErrorException(message)
            "error_validation" -> ValidationErrorException(message)
            "error_json" -> JSONErrorException(message)
            "invalid_grant" -> InvalidGrantException(message)
            "unsupported_response_type" -> UnsupportedResponseTypeException(message)
            "invalid_authorization_code" -> InvalidAuthorizationCodeException(message)
            "invalid_redirect_uri" -> InvalidRedirectException(message)
            "grant_type_unsupported" -> UnsupportedGrantTypeException(message)
            "email_used" -> EmailAlreadyUsedException(message)
            "screen_name_exists" -> ScreenNameAlreadyUsedException(message)
            "code_invalid" -> InvalidCodeException(message)
            "code_required" -> MissingCodeException(message)
            "client_id_required" -> MissingClientIdException(message)
            "device_id_missing" -> DeviceIdMissingException(message)
            "email_invalid" -> InvalidEmailException(message)
            "email_same" -> EmailSameException(message)
            "user_id_invalid" -> InvalidUserIdException(message)
            "password_invalid" -> InvalidPasswordException(message)
            "language_invalid" -> InvalidLanguageException(message)
            "bad_credentials" -> BadCredentialsException(message)
            "account_verified" -> AccountAlreadyVerifiedException(message)
            "account_exists" -> AccountAlreadyExistsException(message)
            "minor_age_invalid" -> MinorAccountInvalidAgeException(message)
            "minor_username_invalid" -> MinorAccountInvalidUsernameException(message)
            "minor_account_verified" -> MinorAccountAlreadyVerifiedException(message)
            else -> GenericElraTecAuthException(message)
        }
    }

    /**
     * Codes seen with a Forbidden status; matching is exact after the lower-casing above, so a
     * code with extra spaces falls to the generic exception.
     */
    private fun String.toAccountException(message: String) : ElraTecAuthException {
        return when (this) {
            "minor_verify_email" -> MinorCannotVerifyEmailException(message)
            "minor_change_email" -> MinorCannotChangeEmailException(message)
            "minor_reset_password" -> MinorCannotResetPasswordException(message)
            "minor_change_password" -> MinorCannotChangePasswordException(message)
            "max_minor_verification_email" -> MaxMinorVerificationEmailAttemptsException(message)
            "max_verification_email" -> MaxVerificationEmailAttemptsException(message)
            "max_reset_email" -> MaxResetPasswordAttemptsException(message)
            "account_not_minor" -> AccountNotMinorException(message)
            else -> GenericElraTecAuthException(message)
        }
    }

    /**
     * Codes seen with an Unauthorized status. bad_credentials is not here but in the BadRequest
     * table, so on a 401 it gives GenericElraTecAuthException.
     */
    private fun String.toCredentialsException(message: String) : ElraTecAuthException {
        return when (this) {
            "password_incorrect" -> IncorrectPasswordException(message)
            "client_id_missing" -> MissingClientIdException(message)
            "invalid_client" -> InvalidClientException(message)
            "invalid_origin" -> InvalidOriginException(message)
            "grant_type_missing" -> MissingGrantTypeException(message)
            "bad_client_credentials" -> BadClientCredentialsException(message)
            "account_locked" -> AccountLockedException(message)
            "grant_type_unauthorized" -> UnauthorizedGrantTypeException(message)
            else -> GenericElraTecAuthException(message)
        }
    }

}
