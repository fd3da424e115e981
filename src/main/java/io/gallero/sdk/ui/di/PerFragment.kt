/*
 * A Dagger scope: bindings that carry it share one instance per scoped component.
 */
package io.gallero.sdk.ui.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment
