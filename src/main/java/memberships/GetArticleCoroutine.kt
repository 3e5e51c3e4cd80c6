/*
 * Loads a section's articles and writes each load state into the memberships view state. Inside
 * viewModelScope it first reads the membership and entitlements, then builds a flow that emits
 * LOADING, then SUCCESS with the repository result or ERROR on any exception, and copies each
 * emission plus the entitlements into the current state on the main thread.
 */
package memberships

import androidx.lifecycle.viewModelScope
import app.events.CoroutineErrors
import com.cysanix.bridge.core.domain.models.Article
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import resource.Resource
import resource.ResourceStatus2
import resource.delayLoading

internal fun MembershipsViewModel.getArticle(
    clientId: String,
    articleId: String,
) {
    viewModelScope.launch {
        val membership = getMembershipProvider()
        // A failed entitlements fetch becomes an empty list, so the articles still load.
        val entitlements = runCatching {
            entitlementsDataSource.getEntitlements()
        }.getOrDefault(emptyList())

        val response: Flow<Resource<List<Article>>> = flow {
            emit(Resource.success(bridgeRepository.getSectionArticles(clientId, articleId, membership, null, false, true).await()))
        }

        // The catch comes after the LOADING emission, so a repository failure is emitted as ERROR
        // after LOADING.
        val fetchFlow = flow<Resource<List<Article>>> {
            emit(Resource(ResourceStatus2.LOADING, null, null))
            emitAll(response)
        }.catch { emit(Resource(ResourceStatus2.ERROR, null, it)) }
            .delayLoading()
            .flowOn(Dispatchers.IO + CoroutineErrors.exceptionHandler)

        fetchFlow.onEach { resource ->
            withContext(Dispatchers.Main) {
                // This throws if viewState holds null; copy keeps every other field and changes
                // only content and entitlements.
                mutableViewState.value = requireNotNull(viewState.value).copy(
                    content = resource,
                    entitlements = entitlements
                )
            }
        }.launchIn(this)
    }
}
