package strings

/**
 * Helpers that undo the display masks of the TV input fields: "(90) 123-45-67" -> "901234567",
 * "8600 1234 ..." -> "86001234...", "12/27" -> "1227", "100 000" -> "100000".
 */
fun String.unmask(): String = filter { it.isDigit() }

/** Removes the thousands separators that formatWithSpaces adds. */
fun String.unformat(): String = unmask()

/** The phone number as the API takes it: its digits only. */
fun normalize(phone: String): String = phone.unmask()

object MaskHelper {
    fun unmask(text: String): String = text.unmask()
}
