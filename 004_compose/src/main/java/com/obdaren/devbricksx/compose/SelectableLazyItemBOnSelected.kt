/*
 * Wraps one item's selection callback, together with its key function and the shared selection
 * map, as a (T) -> Unit that calls wrapOnItemSelected.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap

class SelectableLazyItemBOnSelected<T : Any>(private val item: T?,
                                             private val itemKey: (item: T) -> Any,
                                             private val selectedKeys: SnapshotStateMap<Any, T>,
                                             private val onItemSelected: (item: T) -> Unit): (T) -> Unit {

    override fun invoke(it: T) {
        wrapOnItemSelected(item, itemKey, selectedKeys, onItemSelected)
    }
}
