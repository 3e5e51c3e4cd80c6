/*
 * Launches the sign-in intent of the given GoogleSignInClient and turns the returned intent into a
 * SignInResult. resultCode is ignored, and any exception while reading the account, including from
 * a failed task, becomes SignedOut.
 */
package signin

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient

object GoogleSignInContract : ActivityResultContract<GoogleSignInClient, SignInResult>() {
    override fun createIntent(context: Context, input: GoogleSignInClient) = input.signInIntent

    override fun parseResult(resultCode: Int, intent: Intent?): SignInResult {
        return try {
            val signInAccount = GoogleSignIn.getSignedInAccountFromIntent(intent)
            // result throws if the task failed, and the token and email may still be null on
            // success.
            val signInResult = signInAccount.result
            SignInResult.LoggedIn(signInResult?.idToken, signInResult?.email)
        } catch (exception: Exception) {
            SignInResult.SignedOut
        }
    }
}
