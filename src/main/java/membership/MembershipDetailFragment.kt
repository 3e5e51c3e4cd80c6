/*
 * Shows one membership's details: name, season, member id, card number and loyalty points, plus an
 * image of its barcode string and an NFC wallet button. The MembershipItem comes from the
 * arguments set by newInstance. Tapping the button hands work to WalletClickListener, which runs
 * in this fragment's view model scope. Results return as events on the view model's LiveData: a
 * success URL is opened with a view intent, and any failure shows a snackbar.
 */
package membership

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ralberel.MembershipItem
import app.ralberel.MembershipsViewModelFactory
import app.ui.observers.UIEventObserver
import app.util2.showSnackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import com.cysanix.ticketing.CodeFormat
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.databinding.TicketingFragmentMembershipDetailBinding
import uk.co.tallevel.fli.palace.R

class MembershipDetailFragment : Fragment() {

    private val bindingDelegate =
        FragmentViewBindingDelegate(this, TicketingFragmentMembershipDetailBinding::bind)
    private var binding: TicketingFragmentMembershipDetailBinding by bindingDelegate

    /**
     * The factory supplies the SDK's NFC data source. viewModels scopes the instance to this
     * fragment, so WalletClickListener reaches the same one through this property.
     */
    val viewModel by viewModels<MembershipDetailViewModel> {
        MembershipsViewModelFactory(TicketingSdk.nfcDataSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated binding is stored through the delegate before its root is returned, so
        // onViewCreated can use binding.
        return TicketingFragmentMembershipDetailBinding.inflate(inflater).also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalArgumentException unless the arguments hold a MembershipItem under
        // "MEMBERSHIP_KEY".
        val membership =
            requireNotNull(arguments?.getParcelable<MembershipItem>("MEMBERSHIP_KEY"))

        // Needs both the SDK flag and a barcode value. Otherwise the whole barcode group is hidden
        // and no bitmap is built.
        val supportsBarcode = TicketingSdk.supportBarcode && membership.barcode != null
        binding.barcodeGroup.isVisible = supportsBarcode
        if (supportsBarcode) {
            binding.barcodeTextView.text = membership.barcode
            // QR uses the QR width and height dimensions. Every other configured format is drawn
            // as CODE_128 with the barcode dimensions.
            val (format, width, height) = when (TicketingSdk.barcodeFormat) {
                CodeFormat.QR -> Triple(
                    BarcodeFormat.QR_CODE,
                    resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_qr_code_width),
                    resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_qr_code_height)
                )
                else -> Triple(
                    BarcodeFormat.CODE_128,
                    resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_barcode_width),
                    resources.getDimensionPixelSize(R.dimen.tickets_wallet_ticket_barcode_height)
                )
            }
            // A WriterException passes through unchanged and any other exception is wrapped in
            // one, so every encoding failure leaves onViewCreated as a WriterException.
            val bitmapMatrix: BitMatrix = try {
                MultiFormatWriter().encode(membership.barcode, format, width, height)
            } catch (e: WriterException) {
                throw e
            } catch (e: Exception) {
                throw WriterException(e)
            }
            val matrixWidth = bitmapMatrix.width
            val matrixHeight = bitmapMatrix.height
            // Row-major buffer: the pixel at (x, y) sits at y * width + x, so in a matrix 4 wide,
            // (2, 3) lands at index 14. Set bits become black and clear bits white.
            val pixels = IntArray(matrixWidth * matrixHeight)
            for (y in 0 until matrixHeight) {
                val offset = y * matrixWidth
                for (x in 0 until matrixWidth) {
                    pixels[offset + x] = if (bitmapMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
            // The stride equals matrixWidth because the rows are packed with no padding.
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
            binding.barcodeImageView.setImageDrawable(BitmapDrawable(resources, bitmap))
        }

        binding.nameTextView.text = membership.name
        // The season label is built from the year and the following year. With no year, the text
        // is cleared.
        binding.timeTextView.text = membership.year?.let {
            requireContext().getString(R.string.ticketing_membership_season, it, it + 1)
        }
        // Each optional field hides both its label and its value when the field is null.
        binding.memberIdLabelTextView.isVisible = membership.memberId != null
        binding.memberIdTextView.isVisible = membership.memberId != null
        binding.memberIdTextView.text = membership.memberId
        binding.cardNumberLabelTextView.isVisible = membership.cardNumber != null
        binding.cardNumberTextView.isVisible = membership.cardNumber != null
        binding.cardNumberTextView.text = membership.cardNumber
        binding.pointsLabelTextView.isVisible = membership.loyaltyPoints != null
        binding.pointsTextView.isVisible = membership.loyaltyPoints != null
        // A null points value turns into the text "null" here, but both points views are hidden in
        // that case.
        binding.pointsTextView.text = membership.loyaltyPoints.toString()

        binding.nfcButton.apply {
            // Visible only when a client config exists and enables NFC passes. The listener is
            // attached either way.
            isVisible = TicketingSdk.clientConfig?.nfcPassEnabled == true
            setOnClickListener(WalletClickListener(this@MembershipDetailFragment, membership))
        }

        viewModel.events.observe(viewLifecycleOwner, UIEventObserver {
            when (it) {
                is MembershipDetailViewModel.Event.SuccessEvent -> {
                    // Any exception while parsing leaves uri null, which shows the NFC error
                    // instead of starting the view intent.
                    val uri = runCatching {
                        Uri.parse(requireNotNull(it.url))
                    }.getOrNull()
                    if (uri != null) {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } else {
                        showSnackbar(getString(R.string.ticketing_membership_detail_nfc_error))
                    }
                }
                is MembershipDetailViewModel.Event.ErrorEvent -> {
                    showSnackbar(getString(R.string.ticketing_membership_detail_nfc_error))
                }
            }
        })
    }

    companion object {
        /**
         * Stores the item under the same key that onViewCreated reads. A null item makes that read
         * throw.
         */
        fun newInstance(membership: MembershipItem?) =
            MembershipDetailFragment().apply { arguments = Bundle().apply { putParcelable("MEMBERSHIP_KEY", membership) } }
    }
}
