/*
 * Checks that PrefsChange equality depends on both the prefs instance and the key.
 */
package com.obdaren.devbricksx.preference

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PrefsChangeTest {

    @Test
    fun changesWithTheSamePrefsAndKeyAreEqual() {
        val prefs = object : AbsPrefs() {}
        assertEquals(PrefsChange(prefs, "theme"), PrefsChange(prefs, "theme"))
        assertNotEquals(PrefsChange(prefs, "theme"), PrefsChange(prefs, "font"))
        // AbsPrefs declares no equals, so two anonymous instances differ even with equal keys.
        assertNotEquals(PrefsChange(prefs, "theme"), PrefsChange(object : AbsPrefs() {}, "theme"))
    }
}
