/*
 * Maps each PreferenceItem kind to its adapter row. Alert rows get a wrapped switch callback, so
 * the adapter passes only the new checked state, and AlertCheckedChangeAction adds the row's tag
 * names and titleText before calling the shared onCheckedChange.
 */
package app.navigation

/**
 * The alert screens' rows as the adapter shows them (written for the missing `toAdapterItem` and
 * `AlertCheckedChangeAction` their renderers call): headers and messages keep their text, an alert row
 * reports a toggle with its tag names, the new state and its title.
 */
fun PreferenceItem.toAdapterItem(onCheckedChange: (List<String>, Boolean, Int) -> Unit): NotificationPreferencesAdapter.AdapterItem =
    when (this) {
        is PreferenceItem.HeaderItem -> NotificationPreferencesAdapter.AdapterItem.HeaderItem(titleText)
        is PreferenceItem.AlertItem ->
            NotificationPreferencesAdapter.AdapterItem.AlertItem(titleText, isChecked, AlertCheckedChangeAction(onCheckedChange, this))
        is PreferenceItem.MessageItem -> NotificationPreferencesAdapter.AdapterItem.MessageItem(messageText)
    }

/** An alert row's switch listener: hands the row's tag names, the new state and its title to [onCheckedChange]. */
class AlertCheckedChangeAction(
    private val onCheckedChange: (List<String>, Boolean, Int) -> Unit,
    private val item: PreferenceItem.AlertItem,
) : (Boolean) -> Unit {
    /**
     * The captured item is read on each toggle, so one row switched on then off sends the same
     * tags, first with true, then with false.
     */
    override fun invoke(checked: Boolean) = onCheckedChange(item.tagNames, checked, item.titleText)
}
