/*
 * Records the resume value, then delegates to HomeViewModel.getVideos with a null second argument.
 */
package home

class GetVideosContinuation(private val viewModel: HomeViewModel) {
    private var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        return HomeViewModel.getVideos(viewModel, null)
    }
}
