/*
 * Maps a list index to the content type of the item at that index.
 */
package com.obdaren.devbricksx.compose

internal class BaseSelectableLazyList4ContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
