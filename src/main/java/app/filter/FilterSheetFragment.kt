/*
 * Shows a bottom sheet listing the filters passed to newInstance and reports which one is chosen.
 * newInstance stores the callback on the instance and the filters in the arguments Bundle.
 * onViewCreated reads the filters back, places dividers between them and submits the items to a
 * FilterAdapter. Clicking a row calls the callback when one is set and then dismisses the sheet.
 */
package app.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentFilterBinding

class FilterSheetFragment : BottomSheetDialogFragment() {

    private var binding: FragmentFilterBinding by FragmentViewBindingDelegate(this, FragmentFilterBinding::bind)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // Inflates and binds the layout here and hands the binding to the delegate, so
        // onViewCreated can use it.
        return FragmentFilterBinding
                .bind(inflater.inflate(R.layout.fragment_filter, container, false))
                .also { binding = it }
                .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty list, which yields no items and an empty sheet.
        val filters = arguments?.getParcelableArrayList<Filter>(FILTERS_ARG_KEY)
                ?: emptyList()

        val handleFilterClick: (Filter) -> Unit = { filter ->
            if (::onFilterClicked.isInitialized) {
                onFilterClicked(filter)
            }
            dismiss()
        }

        // A divider goes between consecutive filter rows
        val filterListItems = filters.foldIndexed(mutableListOf<FilterAdapter.FilterItem>()) { index, list, filter ->
            list.add(
                FilterAdapter.FilterItem.FilterRow(filter) { handleFilterClick(filter) }
            )

            // For filters A, B and C the result is A, divider, B, divider, C: five items, with no
            // divider after the last row.
            val isNotLast = index != filters.lastIndex

            if (isNotLast) {
                list.add(FilterAdapter.FilterItem.Divider)
            }

            list
        }

        val filterAdapter = FilterAdapter()
        with(binding) {
            rvFilterOptions.adapter = filterAdapter
            rvFilterOptions.layoutManager = LinearLayoutManager(rvFilterOptions.context)
            (rvFilterOptions.itemAnimator as SimpleItemAnimator).apply {
                this.supportsChangeAnimations = false
            }
            rvFilterOptions.addItemDecoration(FilterAdapter.dividerDecoration)
        }
        // Submitted after the adapter is attached; the diff runs on the adapter's background
        // executor before the items appear.
        filterAdapter.submitList(filterListItems)
    }

    companion object {
        private const val FILTERS_ARG_KEY = "FILTERS_ARG"

        fun newInstance(filters: List<Filter>, onFilterClicked: (Filter) -> Unit): FilterSheetFragment {
            return FilterSheetFragment().apply {
                this.onFilterClicked = onFilterClicked
                this.arguments = Bundle().apply {
                        // Copied into an ArrayList because the Bundle call takes that type.
                        putParcelableArrayList(FILTERS_ARG_KEY, ArrayList(filters))
                }
            }
        }
    }

    /**
     * Set only through newInstance and never saved in the bundle. A fragment that was recreated,
     * or built some other way, has no callback, so a click only dismisses the sheet.
     */
    private lateinit var onFilterClicked: (Filter) -> Unit

}
