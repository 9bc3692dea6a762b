/*
 * Identity function that returns its argument unchanged.
 */
package com.obdaren.devbricksx.compose

internal object BaseSelectableLazyPagingListIdentityLambda : (Any) -> Any {

    override fun invoke(it: Any): Any = it
}
