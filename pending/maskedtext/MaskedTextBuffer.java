/*
 * Holds one string that is edited by position, starting empty. insert splices text in under a
 * length cap. removeRange keeps the text before one index of a range object and the text from
 * another index onward, dropping what lies between. Both methods rebuild the string from
 * substrings and replace the field, so it is never null.
 */
package maskedtext;

import br.com.sapereaude.maskedEditText.a_2;

public class MaskedTextBuffer {

    private String text;

    public MaskedTextBuffer() {
        text = "";
    }

    public int length() {
        return text.length();
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public String getText() {
        return text;
    }

    // inserts a string at a given position. Returns the number of chars added
    // inserted: text to be inserted
    // pos: position to insert at
    // max: maximum length of the text
    public int insert(String inserted, int pos, int max) {
        if (inserted == null || inserted.equals("")) {
            return 0;
        }
        if (pos < 0) {
            throw new IllegalArgumentException("Start position must be non-negative");
        }
        if (pos > text.length()) {
            throw new IllegalArgumentException("Start position must be less than the actual text length");
        }
        int addedChars = inserted.length();
        String textBeforeInsertion = "";
        String textAfterInsertion = "";

        // Position 0 leaves the prefix empty. A position equal to the current length leaves the
        // suffix empty, so the insert becomes an append.
        if (pos > 0) {
            textBeforeInsertion = text.substring(0, pos);
        }
        if (pos >= 0 && pos < text.length()) {
            textAfterInsertion = text.substring(pos, text.length());
        }

        // The insert is cut to the room left under max. For example, text "abc" (length 3) with
        // "xyz" inserted at 1 and max 5 gives addedChars 2 and inserted "xy", so the result is
        // "axybc". The method then returns 2, not 3.
        if (text.length() + inserted.length() > max) {
            addedChars = max - text.length();
            inserted = inserted.substring(0, addedChars);
        }

        text = textBeforeInsertion.concat(inserted).concat(textAfterInsertion);

        return addedChars;
    }

    public void removeRange(a_2 range) {
        String textBeforeRemotion = "";
        String textAfterRemotion = "";

        // The prefix ends at range.b() and the suffix resumes at range.a(). An index outside the
        // text leaves that side empty. For "abcdef" with b() 2 and a() 4, the result is "abef".
        if (range.b() > 0 && range.b() <= text.length()) {
            textBeforeRemotion = text.substring(0, range.b());
        }

        if (range.a() >= 0 && range.a() < text.length()) {
            textAfterRemotion = text.substring(range.a(), text.length());
        }

        text = textBeforeRemotion.concat(textAfterRemotion);
    }
}
