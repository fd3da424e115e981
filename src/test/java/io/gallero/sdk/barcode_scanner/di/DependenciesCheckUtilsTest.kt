/*
 * Expects checkDependency for Pdfium to throw GradleDependencyException with a message naming the
 * missing dependency, as it does on this test classpath.
 */
package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DependenciesCheckUtilsTest {
    @Test
    fun missingPdfiumModuleIsReported() {
        val error = assertThrows(GradleDependencyException::class.java) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.Pdfium)
        }
        assertEquals("Pdfium dependency is missing", error.message)
    }
}
