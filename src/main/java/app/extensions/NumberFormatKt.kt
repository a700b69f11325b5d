package app.extensions

/** Groups the characters in threes from the right, separated by spaces (e.g. "1234567" -> "1 234 567"). */
fun String.formatWithSpaces(): String {
    var builder = StringBuilder()
    var noSpaces = this.replace(" ", "")
    noSpaces = StringBuilder(noSpaces).reverse().toString()
    for (i in 1..noSpaces.length) {
        builder.append(noSpaces[i - 1])
        // No space follows the last group, so "123456" becomes "123 456", not " 123 456".
        if (i % 3 == 0 && i != noSpaces.length && i > 0) {
            builder.append(" ")
        }
    }
    builder = builder.reverse()
    return builder.toString()
}
