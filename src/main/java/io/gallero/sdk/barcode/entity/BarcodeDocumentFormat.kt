package io.gallero.sdk.barcode.entity

/**
 * Structured contents a barcode's text can carry, told apart by their header or by the GS1
 * symbology identifier.
 */
enum class BarcodeDocumentFormat {
    GS1,
    SEPA,
    SWISS_QR,
    VCARD;

    companion object {
        private val GS1_SYMBOLOGY_IDENTIFIERS = setOf("]C1", "]e0", "]d2", "]Q3", "]J1")

        fun of(text: String, symbologyIdentifier: String?): BarcodeDocumentFormat? = when {
            text.startsWith("BEGIN:VCARD") -> VCARD
            text.startsWith("SPC\n") || text.startsWith("SPC\r\n") -> SWISS_QR
            text.startsWith("BCD\n") || text.startsWith("BCD\r\n") -> SEPA
            symbologyIdentifier in GS1_SYMBOLOGY_IDENTIFIERS -> GS1
            else -> null
        }
    }
}
