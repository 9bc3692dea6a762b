/*
 * Declares a parameterless annotation that can mark classes.
 */
package com.obdaren.devbricksx.annotations.view

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * SOURCE retention: only source-level tools see it; it never reaches compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class DiffUtil(
)
