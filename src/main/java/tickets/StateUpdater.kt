/*
 * Copies the current view state with the new Resource and publishes it through mutableState;
 * requireNotNull throws if the state holds no value.
 */
package tickets

import resource.Resource

class StateUpdater(private val viewModel: TicketsViewModel) : Function1<Resource<List<ListItem>>, Unit> {
    override fun invoke(state: Resource<List<ListItem>>) {
        requireNotNull(viewModel.state.value)
            .copy(items = state)
            .let { viewModel.mutableState.value = it }
    }

}
