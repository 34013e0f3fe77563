/*
 * Stand-in for androidx.paging:paging-compose, which the registry doesn't serve. It presents a
 * Flow<PagingData<T>> to Compose through paging-common's public PagingDataPresenter (on the pom):
 * the presenter collects the pages, get(index) sends it the access hint that loads further pages,
 * and the snapshot of items and the load states are kept in Compose state so a read recomposes.
 */
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class LazyPagingItems<T : Any> internal constructor(private val flow: Flow<PagingData<T>>) {

    private val presenter = object : PagingDataPresenter<T>(
        mainContext = Dispatchers.Main,
        // A cached flow already holds its last PagingData: showing it at once keeps the list's
        // items (and scroll position) when the screen comes back.
        cachedPagingData = (flow as? SharedFlow<PagingData<T>>)?.replayCache?.firstOrNull(),
    ) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            itemSnapshotList = snapshot()
        }
    }

    /** The items loaded so far, with nulls for placeholders. */
    var itemSnapshotList: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())
        private set

    val itemCount: Int
        get() = itemSnapshotList.size

    /** Returns the item at [index] and tells the presenter it was reached, which loads the next pages. */
    operator fun get(index: Int): T? {
        presenter[index]
        return itemSnapshotList[index]
    }

    fun retry() {
        presenter.retry()
    }

    fun refresh() {
        presenter.refresh()
    }

    var loadState: CombinedLoadStates by mutableStateOf(presenter.loadStateFlow.value ?: InitialLoadStates)
        private set

    internal suspend fun collectLoadState() {
        presenter.loadStateFlow.collect { states ->
            if (states != null) loadState = states
        }
    }

    internal suspend fun collectPagingData() {
        flow.collectLatest { pagingData -> presenter.collectFrom(pagingData) }
    }

    private companion object {
        private val NotLoadingStates = LoadStates(
            refresh = LoadState.NotLoading(endOfPaginationReached = false),
            prepend = LoadState.NotLoading(endOfPaginationReached = false),
            append = LoadState.NotLoading(endOfPaginationReached = false),
        )

        // Before the first page arrives the list is taken to be refreshing.
        private val InitialLoadStates = CombinedLoadStates(
            refresh = LoadState.Loading,
            prepend = LoadState.NotLoading(endOfPaginationReached = false),
            append = LoadState.NotLoading(endOfPaginationReached = false),
            source = NotLoadingStates.copy(refresh = LoadState.Loading),
            mediator = null,
        )
    }
}

/** Collects this flow of pages into a [LazyPagingItems] for as long as the caller is in the composition. */
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(
    context: CoroutineContext = EmptyCoroutineContext,
): LazyPagingItems<T> {
    val lazyPagingItems = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(lazyPagingItems) {
        if (context == EmptyCoroutineContext) {
            lazyPagingItems.collectPagingData()
        } else {
            withContext(context) { lazyPagingItems.collectPagingData() }
        }
    }
    LaunchedEffect(lazyPagingItems) {
        if (context == EmptyCoroutineContext) {
            lazyPagingItems.collectLoadState()
        } else {
            withContext(context) { lazyPagingItems.collectLoadState() }
        }
    }
    return lazyPagingItems
}
