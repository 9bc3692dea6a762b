/*
 * Drives SelectableLazyItemA and SelectableLazyItemB inside a two-column LazyVerticalGrid with the
 * Compose test rule. Each callback appends a tagged line to events, selection lives in
 * selectedKeys keyed by the lowercased item, and selectable is state, so a test can switch it
 * after the grid is shown. itemContent turns the selected flag into text, so the tests find nodes
 * by "A" or "A selected" and check both the screen and the map. A null item stands for a
 * placeholder.
 */
package com.obdaren.devbricksx.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalFoundationApi::class)
class SelectableLazyItemTest {

    @get:Rule
    val rule = createComposeRule()

    private val events = mutableListOf<String>()
    /**
     * Snapshot state, so writes to it recompose the grid and change the shown text.
     */
    private val selectedKeys = mutableStateMapOf<Any, String>()
    /**
     * Read inside the grid content, so changing it recomposes the items.
     */
    private val selectable = mutableStateOf(false)

    /** Shows the item with its selected flag: "A", "A selected", or "placeholder" for null. */
    private val itemContent: @Composable (String?, Modifier, Boolean, Boolean) -> Unit = { item, modifier, _, selected ->
        BasicText((item ?: "placeholder") + if (selected) " selected" else "", modifier)
    }

    private fun showGrid(items: List<String?>, gridItem: @Composable LazyGridItemScope.(String?) -> Unit) =
        rule.setContent {
            // items passes nulls through, which is how a placeholder reaches the item.
            LazyVerticalGrid(GridCells.Fixed(2)) { items(items) { gridItem(it) } }
        }

    private fun showGridOfA(vararg items: String?) = showGrid(items.toList()) {
        // The call returns an item-scope lambda, invoked with this grid scope and the item; the
        // lambdas tag events as clicked, selected or long clicked.
        SelectableLazyItemA(selectable.value, { it.lowercase() }, selectedKeys, { events += "clicked $it" },
            itemContent, { events += "selected $it" }, { events += "long clicked $it" }).invoke(this, it)
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun longClick(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }

    @Test
    fun gridItemsAreClickedWhenNotSelectableAndSelectedByLongClick() {
        showGridOfA("A", "B")
        // Not selectable, so a click only reports the item and leaves it unselected.
        click("A")
        rule.onNodeWithText("A").assertExists()
        // A long click selects B under key "b" even when items are not selectable.
        longClick("B")
        rule.onNodeWithText("B selected").assertExists()
        assertEquals(listOf("clicked A", "long clicked B"), events)
        assertEquals(mapOf("b" to "B"), selectedKeys.toMap())
    }

    @Test
    fun selectingAnItemTwiceTakesItOutAgain() {
        selectable.value = true
        showGridOfA("A", "B")
        click("A")
        rule.onNodeWithText("A selected").assertExists()
        assertEquals(mapOf("a" to "A"), selectedKeys.toMap())
        // The first click changed the node's text, so it is found by "A selected".
        click("A selected")
        rule.onNodeWithText("A").assertExists()
        assertEquals(listOf("selected A", "selected A"), events)
        assertEquals(emptyMap<Any, String>(), selectedKeys.toMap())
    }

    @Test
    fun gridItemsUnderTheSecondNameAreSelectedTheSameWay() {
        showGrid(listOf("A", "B")) {
            SelectableLazyItemB(true, { it.lowercase() }, selectedKeys, { events += "clicked $it" },
                itemContent, { events += "selected $it" }, { events += "long clicked $it" }).invoke(this, it)
        }
        click("A")
        longClick("B")
        // A second long click keeps B selected instead of toggling it, yet reports again.
        longClick("B selected")
        rule.onNodeWithText("A selected").assertExists()
        rule.onNodeWithText("B selected").assertExists()
        assertEquals(listOf("selected A", "long clicked B", "long clicked B"), events)
        assertEquals(mapOf("a" to "A", "b" to "B"), selectedKeys.toMap())
    }

    @Test
    fun aPlaceholderIsShownAndCallsNothing() {
        showGridOfA(null, "A")
        click("placeholder")
        longClick("placeholder")
        // Switching to selectable checks that placeholders stay inert in that mode too;
        // waitForIdle lets the change recompose before the click.
        selectable.value = true
        rule.waitForIdle()
        click("placeholder")
        rule.onNodeWithText("A").assertExists()
        assertEquals(emptyList<String>(), events)
        assertEquals(emptyMap<Any, String>(), selectedKeys.toMap())
    }
}
