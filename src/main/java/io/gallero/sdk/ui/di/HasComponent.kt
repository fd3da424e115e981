package io.gallero.sdk.ui.di

/**
 * An activity that gives its fragments a DI component.
 */
interface HasComponent<T> {
    fun getComponent(): T
}
