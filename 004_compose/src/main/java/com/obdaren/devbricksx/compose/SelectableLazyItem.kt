package com.obdaren.devbricksx.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

/**
 * Shows content for one item, selected when its key is among selectedKeys. A click selects the
 * item when selectable, else hands it to onItemClicked; a long click hands it to
 * onItemLongClicked. A null item, such as a paging placeholder, is shown and hands nothing on.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> SelectableLazyItem(
    item: T?,
    modifier: Modifier,
    selectable: Boolean,
    selectKey: (T) -> Any?,
    selectedKeys: Set<Any?>,
    onItemSelected: (T) -> Unit,
    onItemClicked: (T) -> Unit,
    onItemLongClicked: (T) -> Unit,
    content: @Composable (T?, Modifier, Boolean, Boolean) -> Unit,
) {
    // A null item is never selected and selectKey is never called with null.
    val selected = item != null && selectKey(item) in selectedKeys
    content(
        item,
        modifier.combinedClickable(
            onClick = { item?.let { if (selectable) onItemSelected(it) else onItemClicked(it) } },
            onLongClick = { item?.let(onItemLongClicked) }
        ),
        selectable,
        selected
    )
}

/**
 * Toggles the item under its key in selectedItems, then hands it on.
 */
fun <T, K> wrapOnItemSelected(item: T?,
                              selectKey: (T) -> K,
                              selectedItems: SnapshotStateMap<K, T>,
                              onItemSelected: (T) -> Unit) {
    // A null item changes nothing and calls nothing.
    item ?: return
    val key = selectKey(item)
    // Toggle by key: selecting "A" twice leaves the map empty.
    if (selectedItems.containsKey(key)) {
        selectedItems.remove(key)
    } else {
        selectedItems[key] = item
    }
    // Runs after the map changed, so the callback sees the new selection.
    onItemSelected(item)
}

/**
 * Puts the item under its key in selectedItems, then hands it on.
 */
fun <T, K> wrapOnItemLongClicked(item: T?,
                                 selectKey: (T) -> K,
                                 selectedItems: SnapshotStateMap<K, T>,
                                 onItemLongClicked: (T) -> Unit) {
    item ?: return
    // Only adds, never removes: a second long click keeps the item selected and calls
    // onItemLongClicked again.
    selectedItems[selectKey(item)] = item
    onItemLongClicked(item)
}
