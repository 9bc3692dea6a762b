/*
 * Declares an empty internal singleton object, visible only inside this module.
 */
package com.obdaren.devbricksx

internal object Constants {
}
