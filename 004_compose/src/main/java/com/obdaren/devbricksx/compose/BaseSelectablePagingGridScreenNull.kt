/*
 * Defines a file-private lambda that accepts any value and returns null.
 */
package com.obdaren.devbricksx.compose

private val BaseSelectablePagingGridScreenNull = { _: Any -> null }
