/*
 * Function that ignores its argument and always returns null.
 */
package com.obdaren.devbricksx.compose

internal object BaseSelectableLazyPagingListNullLambda : (Any) -> Nothing? {

    override fun invoke(it: Any): Nothing? = null
}
