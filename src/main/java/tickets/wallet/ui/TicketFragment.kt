/*
 * Shows one ticket of an event. It reads the event, the ticket and a zero-based position from the
 * fragment arguments, builds a TicketViewModel, and fills the layout from the ticket's fields.
 * updateTicketViews turns the ticket into screen state. It runs once the view exists and again
 * each time the options menu is created, so it first resets the barcode views to a common base.
 * Activation and sharing first call a TicketingSdk handler, then pass its result to the view
 * model. Their outcomes come back through LiveData observers registered in onViewCreated. The
 * activation dialog is kept in a field so the companion's error handler can replace it.
 */
package tickets.wallet.ui

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.cysanix.ticketing.CodeFormat
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import uk.co.tallevel.fli.palace.R

import app.util2.dpToPx
import app.util2.setVisible
import app.ui.observers.UIEventObserver
import app.tickets.account.TicketsViewModelFactory as ViewModelFactory
import tickets.wallet.model.BarcodeState

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

private const val ARG_TICKET = "TICKET"

/**
 * Zero-based index of this ticket within the event's ticket list; updateTicketViews shows it plus
 * one.
 */
const val ARG_POSITION = "POSITION"

const val ARG_EVENT = "EVENT"

class TicketFragment : Fragment() {

	lateinit var viewModel: TicketViewModel
	lateinit var event: RalbeRelEventData
	lateinit var ticket: RalbeRelSingleTicketData
	/**
	 * Stays -1 when the arguments carry no position.
	 */
	private var position: Int = -1

	/**
	 * Shared with showActivationError, which dismisses whatever dialog is here before showing its
	 * error dialog in its place.
	 */
	var activationDialog: AlertDialog? = null

	/**
	 * Null until onCreateOptionsMenu runs, so updateTicketViews can only toggle the share item
	 * once the menu exists.
	 */
	private var shareMenuItem: MenuItem? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (arguments?.containsKey(ARG_EVENT) == true) event = arguments?.get(ARG_EVENT) as RalbeRelEventData
		else activity?.finish()

		if (arguments?.containsKey(ARG_TICKET) == true) ticket = arguments?.get(ARG_TICKET) as RalbeRelSingleTicketData
		else activity?.finish()

		arguments?.let {
			if (it.containsKey(ARG_POSITION)) position = it.getInt(ARG_POSITION)
		}

		// Maps the raw status string to an analytics label for the screen view; statuses other
		// than these three send a null description.
		val status = when {
			ticket.status == BarcodeState.EXPIRED.name -> "Expired"
			ticket.status == BarcodeState.BARCODE_ACTIVATED.name -> "Available"
			ticket.status == BarcodeState.BARCODE_PENDING.name -> "Pending"
			else -> null
		}

		TicketingSdk.sendScreenView(
			name = "Tickets - Ticket",
			activity = requireActivity(),
			contentId = ticket.id,
			contentDescription = status
		)
		// The view model takes its IO and main-thread schedulers from this factory, and later
		// subscriptions in this fragment reuse them through viewModel.ioScheduler and
		// viewModel.mainScheduler.
		val factory = ViewModelFactory(
			TicketingSdk.ticketsWalletRepo,
			TicketingSdk.nfcDataSource,
			ioScheduler = Schedulers.io(),
			mainScheduler = AndroidSchedulers.mainThread()
		)

		viewModel = ViewModelProviders
			.of(this, factory)
			.get(TicketViewModel::class.java)
		// The profile handler's result is handed to ElraTecConsumer on the main scheduler, with
		// ElraTecErrorConsumer receiving failures.
		TicketingSdk.profileHandler.invoke()
			.subscribeOn(viewModel.ioScheduler)
			.observeOn(viewModel.mainScheduler)
			.subscribe(ElraTecConsumer(viewModel), ElraTecErrorConsumer)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_tickets_wallet_ticket, container, false)
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Results of the activate and share requests made later arrive here, and the observers are
		// tied to the view lifecycle so they stop with the view.
		viewModel.activateResult.observe(viewLifecycleOwner, ActivateTicketObserver(this))
		viewModel.activateError.observe(viewLifecycleOwner, ActivateErrorObserver(this))
		viewModel.shareCode.observe(viewLifecycleOwner, ShareCodeObserver(this))
		viewModel.shareError.observe(viewLifecycleOwner, ShareErrorObserver(this))
		viewModel.uiEventsLiveData.observe(viewLifecycleOwner, UIEventObserver(NfcEventHandler(this)))

		// report device battery
		val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
			requireContext().registerReceiver(null, ifilter)
		}
		// Level divided by scale gives a fraction, scaled to a percentage; for example a level of
		// 45 on a scale of 100 gives 0.45, reported as 45.0. When the sticky battery intent is
		// null, nothing is sent.
		val batteryValue: Double? = batteryStatus?.let { intent ->
			val batteryPct: Double? = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1).toDouble()
			batteryPct?.times(100)
		}

		batteryValue?.let {
			TicketingSdk.sendTrackingEvent(
				"ticket",
				"device_battery",
				ticket.id,
				"",
				it
			)
		}

		// report device brightness
		val brightnessValue = Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)

		// Any mode other than manual, including -1 when the setting cannot be read, is reported as
		// "automatic".
		val brightnessMode = Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1)

		TicketingSdk.sendTrackingEvent(
			"ticket",
			"device_brightness",
			ticket.id,
			if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) "manual" else "automatic",
			brightnessValue.toDouble()
		)

		// First fill of the views; the menu is not yet created here, so the share item is left
		// alone until onCreateOptionsMenu calls this again.
		updateTicketViews()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.fragment_ticket, menu)

		shareMenuItem = menu.findItem(R.id.ticket_ticket_share_action)
		// Runs again so the newly found share item gets its visibility from the ticket's
		// transferable flag; requireView() holds here because the menu is only enabled from
		// onResume.
		updateTicketViews()

		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return if (item.itemId == R.id.ticket_ticket_share_action) {
			val ticketId = ticket.id
			// The share request is made with a fresh auth token; ShareCodeConsumer gets the ticket
			// id, and the outcome surfaces through the shareCode and shareError observers.
			TicketingSdk.authTokenHandler.invoke()
				.subscribeOn(viewModel.ioScheduler)
				.observeOn(viewModel.mainScheduler)
				.subscribe(ShareCodeConsumer(viewModel, ticketId), ShareErrorConsumer(viewModel))
			true
		} else {
			super.onOptionsItemSelected(item)
		}
	}

	override fun onResume() {
		super.onResume()

		// The menu is enabled only while this fragment is resumed and disabled again in onPause,
		// so the share action is offered only by a resumed ticket fragment.
		setHasOptionsMenu(true)
	}

	override fun onPause() {
		super.onPause()

		setHasOptionsMenu(false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	fun updateTicketViews() {
		val view = requireView()

		// A null transferable flag counts as not transferable.
		shareMenuItem?.isVisible = ticket.transferable ?: false

		// Season tickets use the season title; otherwise the price class is shown, falling back to
		// the default title when it is null.
		view.findViewById<TextView>(R.id.ticket_header_ticket_type).text =
			if (ticket.isSeasonTicket) getString(R.string.ticketing_season_ticket_title)
			else ticket.priceClass ?: getString(R.string.tickets_wallet_default_title)
		view.findViewById<TextView>(R.id.ticket_event).text = ticket.eventName

		val year = ticket.year

		// A season ticket with a known year Y shows a membership range built from Y and Y + 1;
		// otherwise, including season tickets without a year, the venue name is shown.
		view.findViewById<TextView>(R.id.ticket_venue).text = if (ticket.isSeasonTicket && year != null) {
			requireContext().getString(R.string.ticketing_membership_season, year, year + 1)
		} else {
			ticket.sourceSystemVenueName
		}
		view.findViewById<TextView>(R.id.ticket_date).visibility =
			if (ticket.isSeasonTicket) View.GONE else View.VISIBLE
		view.findViewById<TextView>(R.id.ticket_date).text = ticket.startDate?.let {
			// The ordinal suffix is quoted so SimpleDateFormat prints it literally instead of
			// reading its letters as pattern letters; the 22nd of a month gets 'nd'.
			val format = "EEEE dd'${getDaySuffix(it)}' MMMM yyyy"
			val dateFormat = SimpleDateFormat(format)

			dateFormat.format(it)
		} ?: ""
		view.findViewById<TextView>(R.id.ticket_date).visibility =
			if (ticket.isSeasonTicket) View.GONE else View.VISIBLE
		view.findViewById<TextView>(R.id.ticket_time).text =
			ticket.startDate?.let { SimpleDateFormat("h:mmaa").format(it) } ?: ""
		view.findViewById<TextView>(R.id.ticket_area).text = ticket.areaName ?: "-"
		view.findViewById<TextView>(R.id.ticket_block).text = ticket.blockReference ?: "-"
		view.findViewById<TextView>(R.id.ticket_row).text = ticket.seatRow ?: "-"
		view.findViewById<TextView>(R.id.ticket_seat).text = ticket.seatNumber ?: "-"
		view.findViewById<TextView>(R.id.ticket_gate).apply {
			text = ticket.entranceGate
			// The gate text and its label are shown only when the gate is non-empty.
			setVisible(ticket.entranceGate.isNullOrEmpty().not(), false)
		}
		view.findViewById<TextView>(R.id.ticket_gate_label).setVisible(
			ticket.entranceGate.isNullOrEmpty().not(),
			makeInvisible = false
		)

		// An unknown status string resolves to ERROR. An activated ticket with a start date stays
		// activated only once now is past the start minus barcodeVisibilityWindow hours; for
		// example, with a 19:00 start and a window of 24, the code shows from 19:00 the previous
		// day, and before that the state becomes BARCODE_HIDDEN. Without a start date, the state
		// is kept as parsed.
		val status = try {
			BarcodeState.valueOf(ticket.status)
		} catch (e: IllegalArgumentException) {
			BarcodeState.ERROR
		}.let {
			ticket.startDate?.run {
				when {
					it == BarcodeState.BARCODE_ACTIVATED -> {
						val c = Calendar.getInstance()
						c.time = this
						c.add(Calendar.HOUR, -ticket.barcodeVisibilityWindow)

						if (c.time.before(Date())) BarcodeState.BARCODE_ACTIVATED
						else BarcodeState.BARCODE_HIDDEN
					}
					else -> it
				}
			} ?: it
		}

		// Without barcode support, every barcode, no-barcode and activation view is hidden and the
		// status is not shown at all.
		if (!TicketingSdk.supportBarcode) {
			view.findViewById<Group>(R.id.tickets_wallet_no_barcode).isVisible = false
			view.findViewById<Group>(R.id.tickets_wallet_barcode_container).isVisible = false
			view.findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button).isVisible = false
			view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).isVisible = false
			view.findViewById<Group>(R.id.ticket_separator_group).isVisible = false
		} else {
			// These defaults are applied before the status branch, so a repeated call starts from
			// the same state and each branch only changes what differs.
			view.findViewById<Group>(R.id.tickets_wallet_no_barcode).isVisible = true
			view.findViewById<Group>(R.id.tickets_wallet_barcode_container).isVisible = false
			view.findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button).isVisible = false
			view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).isVisible = true
			view.findViewById<Group>(R.id.ticket_separator_group).isVisible = true

			val indexingText = view.findViewById<TextView>(R.id.ticket_indexing_text)

			// For example, position 0 among 3 tickets shows 1 of 3; with a single ticket, the text
			// is made invisible but still takes up its space in the layout.
			if (event.tickets.size > 1) {
				indexingText.text =
					getString(R.string.tickets_wallet_ticket_indexing_text, position + 1, event.tickets.size)
				indexingText.isVisible = true
			} else {
				indexingText.isInvisible = true
			}

			when (status) {
				BarcodeState.BARCODE_PENDING -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_barcode_pending_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_barcode_pending_subtitle)
				}
				// Only this state reveals the activate button, and it replaces the title with an
				// explanatory subtitle.
				BarcodeState.BARCODE_ACTIVATABLE -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).isVisible = false
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_barcode_inactive_subtitle)
					view.findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button).apply {
						isVisible = true
					}
				}
				BarcodeState.BARCODE_HIDDEN -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_barcode_hidden_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_barcode_hidden_subtitle, ticket.barcodeVisibilityWindow)
				}
				// QR codes use the QR dimensions and no extra top margin; every other format is
				// rendered as CODE_128 with the barcode dimensions and a 16dp top margin.
				BarcodeState.BARCODE_ACTIVATED -> {
					val codeFormat = TicketingSdk.barcodeFormat
					val format = if (codeFormat == CodeFormat.QR) {
						BarcodeFormat.QR_CODE
					} else {
						BarcodeFormat.CODE_128
					}

					val width = if (codeFormat == CodeFormat.QR) {
						resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_qr_code_width)
					} else {
						resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_barcode_width)
					}

					val height = if (codeFormat == CodeFormat.QR) {
						resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_qr_code_height)
					} else {
						resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_barcode_height)
					}

					val topMargin = if (codeFormat == CodeFormat.QR) {
						0
					} else {
						16.dpToPx()
					}

					// When the ticket has no barcode string, no image is drawn, but the container
					// is still switched on below.
					ticket.barcode?.let { code ->
						val bitMatrix = try {
							val writer = MultiFormatWriter()
							writer.encode(code, format, width, height)
						} catch (e: WriterException) {
							throw e
						} catch (e: Exception) {
							throw WriterException(e)
						}

						// The matrix size returned by the encoder is used instead of the requested
						// width and height, so the bitmap matches what was actually encoded.
						val width = bitMatrix.width
						val height = bitMatrix.height
						val pixels = IntArray(width * height)
						for (y in 0 until height) {
							// Pixels are stored row by row; with width 300, the pixel at x 5 and y
							// 2 lands at index 605.
							val offset = y * width
							for (x in 0 until width) {
								pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
							}
						}
						val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
						bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

						view.findViewById<ImageView>(R.id.tickets_wallet_barcode).run {
							val params = layoutParams as ViewGroup.MarginLayoutParams
							params.topMargin = topMargin
							setImageDrawable(BitmapDrawable(this@TicketFragment.resources, bitmap))
						}
						view.findViewById<TextView>(R.id.tickets_wallet_barcode_text).text = code
					}

					view.findViewById<Group>(R.id.tickets_wallet_no_barcode).isVisible = false
					view.findViewById<Group>(R.id.tickets_wallet_barcode_container).isVisible = true
				}
				BarcodeState.CANCELLED -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_cancelled_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_cancelled_subtitle)
				}
				BarcodeState.EXPIRED -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_expired_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_expired_subtitle)
				}
				BarcodeState.BARCODE_STOLEN -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_stolen_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_stolen_subtitle)
				}
				BarcodeState.ERROR -> {
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text =
						getString(R.string.tickets_wallet_status_error_title)
					view.findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text =
						getString(R.string.tickets_wallet_status_error_subtitle)
				}
			}
		}

		// The listener is attached whatever the status, but the button is only visible in the
		// activatable state.
		view.findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button).setOnClickListener {
			val inflater = LayoutInflater.from(requireContext())
			val dialogView = inflater.inflate(R.layout.layout_tickets_activate_ticket_dialog, null, false)

			dialogView.findViewById<TextView>(R.id.ticketing_activate_dialog_warning)?.run {
				// The warning about pending transfers appears only when pendingTransfers is
				// exactly true.
				visibility = if (ticket.pendingTransfers == true) View.VISIBLE else View.GONE
			}

			dialogView.findViewById<AppCompatButton>(R.id.tickets_activate_ticket_dialog_cancel_button)?.setOnClickListener {
				activationDialog?.dismiss()
			}

			dialogView.findViewById<AppCompatButton>(R.id.tickets_activate_ticket_dialog_activate_button)?.let {
				it.setOnClickListener {
					val ticketId = ticket.id
					// Activation runs with a fresh auth token, and its success or failure reaches
					// the activateResult and activateError observers set up in onViewCreated.
					TicketingSdk.authTokenHandler.invoke()
						.subscribeOn(viewModel.ioScheduler)
						.observeOn(viewModel.mainScheduler)
						.subscribe(ActivateTicketConsumer(viewModel, ticketId), ErrorLogConsumer)
				}
			}

			// Kept in the field so the cancel button and showActivationError can dismiss this
			// dialog.
			activationDialog = AlertDialog.Builder(requireContext())
				.setView(dialogView)
				.show()
		}

		view.findViewById<TextView>(R.id.ticket_add_to_calendar).apply {
			setOnClickListener {
				val intent = Intent(Intent.ACTION_INSERT)
					.setData(CalendarContract.Events.CONTENT_URI)
					.putExtra(CalendarContract.Events.TITLE, ticket.eventName)

				// Times are added only when a start date exists; without an end date, the end is
				// the start plus 7,200,000 ms, which is two hours.
				ticket.startDate?.run {
					intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time)
					ticket.endDate?.run {
						intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time)
					} ?: run {
						intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time + 2 * 60 * 60 * 1000)
					}
				}

				startActivity(Intent.createChooser(intent, getString(R.string.ticket_calendar_chooser_title)))
			}

			isVisible = !ticket.isSeasonTicket
		}

		// The wallet button appears only for tickets that are neither cancelled nor expired, and
		// only when the client config enables NFC passes; a null config counts as disabled.
		view.findViewById<MaterialButton>(R.id.addToGoogleWalletButton).isVisible =
			status != BarcodeState.CANCELLED && status != BarcodeState.EXPIRED && TicketingSdk.clientConfig?.nfcPassEnabled ?: false

		view.findViewById<MaterialButton>(R.id.addToGoogleWalletButton).setOnClickListener {
			val ticket = ticket
			viewModel.launchRequest(ticket)
		}
	}

	companion object {

		@JvmStatic
		fun showActivationError(fragment: TicketFragment) {
			fragment.activationDialog?.dismiss()
			fragment.activationDialog = AlertDialog.Builder(fragment.requireContext())
				.setTitle(R.string.tickets_wallet_activate_ticket_error_dialog_title)
				.setMessage(R.string.tickets_wallet_activate_ticket_error_dialog_subtitle)
				.show()
		}
	}

	/**
	 * Days 11 to 13 always take "th"; otherwise the last digit decides, so 1 gives "st", 22 gives
	 * "nd", 23 gives "rd", and 0 or 4 to 9 give "th".
	 */
	fun getDaySuffix(date: Date): String {
		val calendar = Calendar.getInstance()
		calendar.time = date

		val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
		return if (dayOfMonth in 11..13) {
			"th"
		} else {
			when (dayOfMonth % 10) {
				1 -> "st"
				2 -> "nd"
				3 -> "rd"
				else -> "th"
			}
		}
	}
}
