/*
 * Three tag kinds: year, country and genre; @Keep preserves the names under code shrinking.
 */
package garratix.tv.data.tv.models;

import androidx.annotation.Keep;

@Keep
public enum TagType {
    YEAR, COUNTRY, GENRE
}
