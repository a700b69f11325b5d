/*
 * Three text-casing modes: uppercase one time, uppercase every time, and lowercase.
 */
package garratix.tv.utils.views;

public enum CaseMode {
    UPPERCASE_ONE_TIME, UPPERCASE_EVERY_TIME, LOWERCASE
}
