/*
 * Holds a player's details and score. getPlayerImageUrl formats an app string resource with the
 * player's id.
 */
package app.zenralor

import app.di.AppContainer
import uk.co.tallevel.fli.palace.R

class MotmPlayer(
  val id: Int,
  val firstName: String,
  val lastName: String,
  val number: Int,
  val position: String?,
  val teamId: String,
  val imageUrl: String?,
  val score: Int
) {
  fun getPlayerImageUrl(): String {
    val context = AppContainer.appContext
    // The id is passed as a string format argument, and AppContainer.appContext must already be
    // available.
    return context.getString(R.string.elratec_motm_core__player_images_url, id.toString())
  }
}
