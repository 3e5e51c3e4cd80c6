/*
 * Reads the player's extras from the launching intent and closes at once when the entry id is
 * missing. Otherwise it asks ICStreamSdk for a player fragment and places it in the layout
 * container. The result codes below are the ones the fragment sets before closing this activity on
 * subscription errors.
 */
package com.cysanix.video.stream.ui.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk

class StreamSdkPlayerActivity: AppCompatActivity() {

	companion object {
		const val ENTRY_ID = "entryId"
		const val IZ_SESSION = "izSession"
		const val IS_LIVE = "isLive"
		const val CONTENT_NAME = "contentName"
		const val VIDEO_TITLE = "video_title"
		const val KSESSION = "kSession"
		const val VIDEO_ID = "video_id"

		/**
		 * Set as the activity result by StreamSdkPlayerFragment when the session request fails
		 * with a no-entitlement or invalid-subscription error.
		 */
		const val RESULT_CODE_NO_ENTITLEMENTS = 401
		const val RESULT_CODE_INVALID_SUBSCRIPTION = 400
	}

	private lateinit var fragment: StreamSdkPlayerFragment

	private lateinit var entryId: String
	private var izSession: String? = null
	private var isLive: Boolean = false
	private var contentName: String? = null
	private var kSession: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.vid__activity_stream_sdk_player)

    // Finishing and returning here means initFragment never runs, so the lateinit entryId is never
    // read uninitialised.
    if (!intent.hasExtra(ENTRY_ID)) {
      finish()
      return
    } else {
      // The `!!` throws if the extra is present but holds null or a non-String value.
      entryId = intent.getStringExtra(ENTRY_ID)!!
      if (intent.hasExtra(IZ_SESSION)) {
        izSession = intent.getStringExtra(IZ_SESSION)
      }
      if (intent.hasExtra(IS_LIVE)) {
        isLive = intent.getBooleanExtra(IS_LIVE, false)
      }
	    // CONTENT_NAME wins when both are set; VIDEO_TITLE is only the fallback.
	    if (intent.hasExtra(CONTENT_NAME) || intent.hasExtra(VIDEO_TITLE)) {
		    contentName = intent.getStringExtra(CONTENT_NAME)
			    ?: intent.getStringExtra(VIDEO_TITLE)
	    }
	    if (intent.hasExtra(KSESSION)) {
	    	kSession = intent.getStringExtra(KSESSION)
	    }
    }

    initFragment()
  }

  /** Initialize player fragment loaded into container */
  private fun initFragment() {
    fragment = ICStreamSdk.getSdkPlayerFragment(
      entryId,
      isLive,
	    izSession,
	    contentName,
			kSession
    )
      // replace swaps out whatever is in the container, so a recreated activity does not end up
      // with a second player fragment stacked on the first.
      supportFragmentManager.beginTransaction().apply {
      replace(R.id.stream_sdk_player_fragment, fragment)
    }.commit()
  }
}
