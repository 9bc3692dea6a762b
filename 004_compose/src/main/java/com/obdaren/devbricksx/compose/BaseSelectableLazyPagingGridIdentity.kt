/*
 * Defines a file-private lambda that returns the given key unchanged.
 */
package com.obdaren.devbricksx.compose

private val BaseSelectableLazyPagingGridIdentity = { key: Any -> key }
