/*
 * Pairs an integer id with a selected flag, false by default.
 */
package com.obdaren.devbricksx.database

data class SelectableRecord(val id: Int, val selected: Boolean = false)
