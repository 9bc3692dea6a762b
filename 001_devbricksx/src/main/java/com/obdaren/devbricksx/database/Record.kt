/*
 * Holds a single integer id as a plain value object.
 */
package com.obdaren.devbricksx.database

data class Record(val id: Int)
