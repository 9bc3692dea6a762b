/*
 * Declares an empty abstract base class with no members or state.
 */
package com.obdaren.devbricksx.preference

abstract class AbsPrefs
