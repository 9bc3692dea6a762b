/*
 * Long-click handler bound to one item: it ignores its argument and passes the item, selectKey,
 * shared selectedItems map and callback to wrapOnItemLongClicked.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class BaseSelectableLazyList4LongClickLambda<T>(
    private val item: T,
    private val selectKey: (T) -> Any?,
    private val selectedItems: SnapshotStateMap<Any?, T>,
    private val onItemLongClicked: (T) -> Unit,
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        wrapOnItemLongClicked(item, selectKey, selectedItems, onItemLongClicked)
    }
}
