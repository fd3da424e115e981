package io.gallero.sdk.exceptions.base

/**
 * Thrown when a module the SDK needs is not on the class path.
 */
class GradleDependencyException(message: String) : RuntimeException(message)
