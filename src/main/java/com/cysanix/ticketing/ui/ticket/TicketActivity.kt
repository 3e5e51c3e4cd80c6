/*
 * Shows one ticket event full screen. It reads the event from the launching intent and passes it
 * to a TicketEventsFragment. A background animation plays only while the activity is visible. The
 * window is marked secure, which blocks screenshots. On each resume, if the SDK flag asks for NFC
 * to be off while tickets show and NFC is on, a dialog points the user to the NFC settings, and
 * cancelling that dialog finishes the activity.
 */
package com.cysanix.ticketing.ui.ticket

import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import tickets.wallet.ui.FinishActivityOnCancel
import tickets.wallet.ui.NfcSettingsOnClick
import tickets.wallet.ui.TicketEventsFragment
import uk.co.tallevel.fli.palace.R

class TicketActivity : AppCompatActivity() {

  private var dialog: AlertDialog? = null

  lateinit var ticketEvent: RalbeRelEventData

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window.setFlags(
      WindowManager.LayoutParams.FLAG_SECURE,
      WindowManager.LayoutParams.FLAG_SECURE
    )

    setContentView(R.layout.activity_tickets_event_item)
    setSupportActionBar(findViewById(R.id.ticketing_ticket_toolbar))
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      title = null
    }

    // If the extra is missing, the activity finishes and returns before ticketEvent is read, so
    // the lateinit field is never touched uninitialised here. If the extra is present but null, an
    // exception is thrown instead.
    if (intent != null && intent.hasExtra("ticketEvent")) {
      intent.getParcelableExtra<RalbeRelEventData>("ticketEvent")
        ?.let { ticketEvent = it }
        ?: throw IllegalArgumentException("Required value was null.")
    } else {
      finish()
      return
    }

    val event = ticketEvent

    val fragment = TicketEventsFragment().apply {
      // The event goes to the fragment in its arguments under the key "EVENT".
      arguments = bundleOf(Pair("EVENT", event))
    }

    val fragmentManager = supportFragmentManager
    fragmentManager.beginTransaction().apply {
      // Replace rather than add, so after the activity is recreated any fragment already in the
      // container is swapped out, not stacked under a new one.
      replace(R.id.ticket_activity_fullscreen_content, fragment)
      commit()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The Up button finishes the activity instead of going to a parent screen, and the call
      // still falls through to super for the return value.
      android.R.id.home -> finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()

    // The safe call skips the pause when the layout has no view with this id.
    findViewById<LottieAnimationView>(R.id.ticket_background_lottie)?.let {
      it.pauseAnimation()
    }
  }

  override fun onResume() {
    super.onResume()

    findViewById<LottieAnimationView>(R.id.ticket_background_lottie)?.let {
      // The loop settings are set again on every resume before play, so the animation restarts and
      // repeats forever.
      it.repeatMode = LottieDrawable.RESTART
      it.repeatCount = LottieDrawable.INFINITE
      it.playAnimation()
    }

    if (TicketingSdk.disableNfcWhileDisplayingTickets) {
      // getDefaultAdapter returns null on devices without NFC, so the null check must come before
      // isEnabled.
      if (NfcAdapter.getDefaultAdapter(this) != null && NfcAdapter.getDefaultAdapter(this).isEnabled) {
        dialog = AlertDialog.Builder(this)
          .setCancelable(true)
          .setTitle(R.string.ticketing_nfc_dialog_title)
          .setMessage(R.string.ticketing_nfc_dialog_message)
          .setOnCancelListener(FinishActivityOnCancel(this))
          .setPositiveButton(R.string.ticketing_nfc_dialog_positive_button, NfcSettingsOnClick(this))
          .show()
      } else {
        // NFC is off or absent, so any dialog kept from an earlier resume is closed. The field is
        // null if no dialog was ever shown.
        dialog?.dismiss()
      }
    }
  }
}
