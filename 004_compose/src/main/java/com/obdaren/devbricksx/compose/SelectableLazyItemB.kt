/*
 * Mirrors SelectableLazyItemA: it renders one lazy grid cell through SelectableLazyItem but wires
 * in the B-suffixed select and long-click wrappers. The constructor fixes the selection mode, the
 * key function, the callbacks and the selection map, and invoke runs for each cell in a
 * LazyGridItemScope with an item that may be null. Because every cell of one instance shares a
 * single SnapshotStateMap, changing it recomposes the cells that read its keys.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

// Grid item content: wraps each paged item in a selectable item with animated placement.
class SelectableLazyItemB<T : Any>(private val selectable: Boolean,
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
     * The opt-in covers the experimental animateItemPlacement modifier used below.
     */
    @ExperimentalFoundationApi
    @Composable
    fun invoke(scope: LazyGridItemScope, item: T?) {
        // Wrappers are created fresh on each call, so each handler is tied to the item this cell
        // shows.
        SelectableLazyItem(
            item,
            with(scope) { Modifier.animateItemPlacement() },
            selectable,
            itemKey,
            selectedKeys.keys,
            SelectableLazyItemBOnSelected(item, itemKey, selectedKeys, onItemSelected),
            onItemClicked,
            SelectableLazyItemBLongClick(item, itemKey, selectedKeys, onItemLongClicked),
            itemContent
        )
    }
}
