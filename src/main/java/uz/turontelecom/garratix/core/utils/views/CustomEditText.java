/*
 * EditText that reads a font name and a password flag from its customEditText XML attributes. It
 * loads the font from the assets fonts folder and picks its input type from the flag.
 */
package uz.turontelecom.garratix.core.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import uz.turontelecom.garratix.R;

public class CustomEditText extends AppCompatEditText {

    private boolean isPassword;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.customEditText);

            // Indexes 0 and 1 follow the order of attributes declared in the customEditText
            // styleable.
            String fontName = a.getString(0);
            isPassword = a.getBoolean(1, false);

            if (fontName != null) {
                // A name such as avenir_bold resolves to fonts/avenir_bold.ttf, and
                // createFromAsset throws if that asset is missing.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName + ".ttf");
                setTypeface(myTypeface);
            }

            setInputType(isPassword ? 225 : 144);
            // Places the cursor after any text already set from XML.
            setSelection(length());

            a.recycle();
        }
    }
}
