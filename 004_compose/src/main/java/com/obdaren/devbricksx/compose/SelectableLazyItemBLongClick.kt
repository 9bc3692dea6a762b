/*
 * Wraps one item's long-click callback, together with its key function and the shared selection
 * map, as a (T) -> Unit that calls wrapOnItemLongClicked.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

class SelectableLazyItemBLongClick<T : Any>(private val item: T?,
                                            private val itemKey: (item: T) -> Any,
                                            private val selectedKeys: SnapshotStateMap<Any, T>,
                                            private val onItemLongClicked: (item: T) -> Unit): (T) -> Unit {

    override fun invoke(it: T) {
        wrapOnItemLongClicked(item, itemKey, selectedKeys, onItemLongClicked)
    }
}
