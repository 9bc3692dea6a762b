/*
 * Binds one grid item, its key function, the shared selection map and a long-click callback into a
 * (T) -> Unit handler that delegates to wrapOnItemLongClicked.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

class SelectableLazyItemALongClick<T : Any>(private val item: T?,
                                            private val itemKey: (item: T) -> Any,
                                            private val selectedKeys: SnapshotStateMap<Any, T>,
                                            private val onItemLongClicked: (item: T) -> Unit): (T) -> Unit {

    override fun invoke(it: T) {
        wrapOnItemLongClicked(item, itemKey, selectedKeys, onItemLongClicked)
    }
}
