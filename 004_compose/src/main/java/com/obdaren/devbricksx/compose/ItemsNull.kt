/*
 * Declares a file-private lambda that takes any argument and returns null.
 */
package com.obdaren.devbricksx.compose

private val ItemsNull = { _: Any -> null }
