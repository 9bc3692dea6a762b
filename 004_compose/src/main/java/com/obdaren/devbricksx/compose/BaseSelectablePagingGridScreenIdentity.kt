/*
 * Defines a file-private lambda that returns its key argument as is.
 */
package com.obdaren.devbricksx.compose

private val BaseSelectablePagingGridScreenIdentity = { key: Any -> key }
