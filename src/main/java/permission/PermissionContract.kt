/*
 * Wraps the library's RequestPermission contract as a single shared object, so launchers can
 * register it directly.
 */
package permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** Asks for one runtime permission (its name as input) and answers whether it was granted. */
object PermissionContract : ActivityResultContract<String, Boolean>() {
    private val request = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: String): Intent = request.createIntent(context, input)

    /**
     * The library does the parsing: a denied or cancelled request gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = request.parseResult(resultCode, intent)
}
