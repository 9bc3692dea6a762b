/*
 * Pairs a string id with a selected flag, false by default.
 */
package com.obdaren.devbricksx.database

data class SelectableStringIdRecord(val id: String, val selected: Boolean = false)
