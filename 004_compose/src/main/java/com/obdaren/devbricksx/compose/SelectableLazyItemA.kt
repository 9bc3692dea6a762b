/*
 * Renders one lazy grid cell by passing its item to SelectableLazyItem, along with an
 * animated-placement modifier, the selection mode, the key function and the callbacks. The
 * constructor fixes this setup once, and invoke then runs for each cell inside a LazyGridItemScope
 * with an item that may be null. Every cell built from one instance shares the same
 * SnapshotStateMap, so a change to it recomposes the cells that read its key set.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

// Grid item content: wraps each paged item in a selectable item with animated placement.
class SelectableLazyItemA<T : Any>(private val selectable: Boolean,
                                   private val itemKey: (item: T) -> Any,
                                   private val selectedKeys: SnapshotStateMap<Any, T>,
                                   private val onItemClicked: (item: T) -> Unit,
                                   private val itemContent: @Composable (
                                           item: T?,
                                           modifier: Modifier,
                                           selectable: Boolean,
                                           selected: Boolean)
                                   -> Unit,
                                   private val onItemSelected: (item: T) -> Unit,
                                   private val onItemLongClicked: (item: T) -> Unit) {

    /**
     * Opt-in is needed because animateItemPlacement is experimental foundation API.
     */
    @ExperimentalFoundationApi
    @Composable
    fun invoke(scope: LazyGridItemScope, item: T?) {
        // The select and long-click wrappers are rebuilt on each call, each bound to this call's
        // item.
        SelectableLazyItem(
            item,
            with(scope) { Modifier.animateItemPlacement() },
            selectable,
            itemKey,
            selectedKeys.keys,
            SelectableLazyItemAOnSelected(item, itemKey, selectedKeys, onItemSelected),
            onItemClicked,
            SelectableLazyItemALongClick(item, itemKey, selectedKeys, onItemLongClicked),
            itemContent
        )
    }
}
