/*
 * Selection handler for one paging item: it ignores its argument and forwards the item, selectKey,
 * shared selectedItems map and callback to wrapOnItemSelected.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class BaseSelectableLazyPagingListSelectLambda<T>(
    private val item: T,
    private val selectKey: (T) -> Any?,
    private val selectedItems: SnapshotStateMap<Any?, T>,
    private val onItemSelected: (Any?) -> Unit,
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        wrapOnItemSelected(item, selectKey, selectedItems, onItemSelected)
    }
}
