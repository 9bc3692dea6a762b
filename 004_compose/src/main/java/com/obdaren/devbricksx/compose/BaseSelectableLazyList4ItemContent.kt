/*
 * Looks up the item at the given index and renders it through SelectableLazyItem with an animated
 * placement modifier. Clicks go directly to onItemClicked. Selection and long clicks are wrapped
 * so that wrapOnItemSelected and wrapOnItemLongClicked get the item, selectKey, the selectedItems
 * map shared across rows and the caller's callback. The keys of that map are what
 * SelectableLazyItem receives as selectedKeys.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

internal class BaseSelectableLazyList4ItemContent<T>(
    private val items: List<T>,
    private val selectable: Boolean,
    private val selectKey: (T) -> Any?,
    private val selectedItems: SnapshotStateMap<Any?, T>,
    private val onItemClicked: (T) -> Unit,
    private val itemContent: @Composable (T?, Modifier, Boolean, Boolean) -> Unit,
    private val onItemSelected: (Any?) -> Unit,
    private val onItemLongClicked: (T) -> Unit,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val item = items[index]
        SelectableLazyItem(
            item = item,
            modifier = with(scope) {
                // animateItemPlacement exists only on LazyItemScope, so it is built inside
                // with(scope) and needs the opt-in.
                Modifier.animateItemPlacement()
            },
            selectable = selectable,
            selectKey = selectKey,
            selectedKeys = selectedItems.keys,
            onItemSelected = { wrapOnItemSelected(item, selectKey, selectedItems, onItemSelected) },
            onItemClicked = onItemClicked,
            onItemLongClicked = {
                wrapOnItemLongClicked(
                    item,
                    selectKey,
                    selectedItems,
                    onItemLongClicked
                )
            },
            content = itemContent,
        )
    }
}
