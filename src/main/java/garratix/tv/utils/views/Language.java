/*
 * Three language choices held as plain constants: RU, ENG and SYMBOL.
 */
package garratix.tv.utils.views;

public enum Language {
    RU, ENG, SYMBOL
}
