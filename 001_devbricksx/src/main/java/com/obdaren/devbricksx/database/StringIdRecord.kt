/*
 * Holds a single string id as a plain value object.
 */
package com.obdaren.devbricksx.database

data class StringIdRecord(val id: String)
