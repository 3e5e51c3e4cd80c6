/*
 * Marks the menu for dismissal once logout succeeds by setting dismissLiveData.
 */
package ticketing.menu

internal class LogoutSuccessAction(private val viewModel: TicketingMenuViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissLiveData.value = true
    }
}
