/*
 * Checks once, when the companion is initialized, whether a PDF extractor class is on the
 * classpath, and lets callers demand a dependency. Each RequiredDependency pairs an exception
 * factory with a predicate; checkDependency throws the built GradleDependencyException when the
 * predicate is false.
 */
package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

internal class DependenciesCheckUtils {

    companion object {

        @JvmField
        val pdfiumAvailable: Boolean =
            try {
                // Only the lookup matters: a missing class gives ClassNotFoundException, which
                // makes the flag false.
                Class.forName("io.gallero.sdk.pdf.PdfiumPdfImagesExtractor")
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        internal fun checkDependency(dependency: RequiredDependency) {
            if (!dependency.checkingPredicate()) {
                throw dependency.exception()
            }
        }
    }

    sealed class RequiredDependency(
        val exception: () -> GradleDependencyException,
        val checkingPredicate: () -> Boolean
    ) {

        object Pdfium :
            RequiredDependency(
                { GradleDependencyException("Pdfium dependency is missing") },
                { DependenciesCheckUtils.pdfiumAvailable }
            )
    }

}
