/*
 * Pairs an AbsPrefs instance with one preference key, and data class equality compares both
 * fields.
 */
package com.obdaren.devbricksx.preference

data class PrefsChange(
    val appPrefs: AbsPrefs,
    val prefKey: String
)
