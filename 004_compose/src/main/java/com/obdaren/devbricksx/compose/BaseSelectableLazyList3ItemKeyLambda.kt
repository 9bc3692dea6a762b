/*
 * Maps a list index to the key of the item at that index.
 */
package com.obdaren.devbricksx.compose

internal class BaseSelectableLazyList3ItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
