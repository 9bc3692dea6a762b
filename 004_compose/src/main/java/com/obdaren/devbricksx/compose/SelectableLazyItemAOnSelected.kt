/*
 * Binds one grid item, its key function, the shared selection map and a selection callback into a
 * (T) -> Unit handler that delegates to wrapOnItemSelected.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

class SelectableLazyItemAOnSelected<T : Any>(private val item: T?,
                                             private val itemKey: (item: T) -> Any,
                                             private val selectedKeys: SnapshotStateMap<Any, T>,
                                             private val onItemSelected: (item: T) -> Unit): (T) -> Unit {

    override fun invoke(it: T) {
        wrapOnItemSelected(item, itemKey, selectedKeys, onItemSelected)
    }
}
