package garratix.tv.utils.views

/**
 * Grid slot of a KeyboardView key, stored in the key view's tag: KeyboardView builds it as
 * (index % 12, index / 12), that is column first, then row.
 */
data class KeyPosition(val column: Int, val row: Int)

/**
 * Key labels of the on-screen KeyboardView: three rows of twelve slots per layout. KeyboardView
 * takes the label of its key at [row][column] from these tables. The language key sits at slot
 * (10, 2) and the symbols key at (11, 1), so their captions come from the tables too; in the symbol
 * layout KeyboardView relabels (11, 1) with the layout it returns to.
 */
object ItemSelectorAdapter {

    private val RUSSIAN = arrayOf(
        arrayOf("й", "ц", "у", "к", "е", "н", "г", "ш", "щ", "з", "х", "ъ"),
        arrayOf("ф", "ы", "в", "а", "п", "р", "о", "л", "д", "ж", "э", "?123"),
        arrayOf("я", "ч", "с", "м", "и", "т", "ь", "б", "ю", "ё", "EN", "аб"),
    )
    private val ENGLISH = arrayOf(
        arrayOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "@", "."),
        arrayOf("a", "s", "d", "f", "g", "h", "j", "k", "l", "-", "_", "?123"),
        arrayOf("z", "x", "c", "v", "b", "n", "m", ",", "!", "?", "RU", "ab"),
    )
    private val SYMBOLS = arrayOf(
        arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "+", "="),
        arrayOf("!", "@", "#", "$", "%", "&", "*", "(", ")", "-", "_", "АБВ"),
        arrayOf(".", ",", ":", ";", "?", "/", "\"", "'", "№", "«", "»", "…"),
    )

    fun russianKeys(): Array<Array<String>> = RUSSIAN
    fun englishKeys(): Array<Array<String>> = ENGLISH
    fun symbolKeys(): Array<Array<String>> = SYMBOLS

    /** The label at [column] of [row], or null outside the table. */
    fun keyAt(table: Array<Array<String>>, column: Int, row: Int): String? =
        table.getOrNull(row)?.getOrNull(column)
}

/**
 * Text as the keyboards count it: without the spaces and mask characters ("-", "(", ")", "+") that
 * formatted inputs such as phone numbers carry, so "90 123-45-67" counts as 9 characters.
 */
object TextFilter {
    private val MASK = Regex("[\\s()+-]")

    fun filter(text: String): String = text.replace(MASK, "")
}
