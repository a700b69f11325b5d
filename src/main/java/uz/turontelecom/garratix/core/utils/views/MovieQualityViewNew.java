/*
 * Quality picker for a movie. setMovieQualities turns each File1 into a styled RadioButton whose
 * view id is the file's id, adds it to the inflated RadioGroup, and checks the first button.
 * Checking a button reaches onCheckedChanged, which searches the stored qualities list for the
 * matching id, stores that file as current and passes it to the listener. Set the listener before
 * setMovieQualities, or it misses the initial selection.
 */
package uz.turontelecom.garratix.core.utils.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.prefs.PrefKeys;
import app.ui2.DensityUtils;

import java.util.List;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

public class MovieQualityViewNew extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup qualityGroup;
    private QualitySelectedListener listener;

    /**
     * Kept so that checked button ids can be mapped back to their files; it is null until
     * setMovieQualities runs.
     */
    List<File1> qualities;


    /**
     * ColorStateList uses the first matching spec. An unchecked button gets white, and a checked,
     * unpressed one gets black. A checked, pressed button matches neither spec and falls back to
     * the list's default color.
     */
    int[][] stateColors = new int[][]{
            new int[]{-android.R.attr.state_checked},
            new int[]{-android.R.attr.state_pressed}
    };
    /**
     * Field initializers run after the FrameLayout constructor, so getContext is already usable
     * inside getColorsText.
     */
    ColorStateList textColors = new ColorStateList(stateColors, getColorsText());
    private File1 currentFile;


    public MovieQualityViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);

    }

    public MovieQualityViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void bindViews() {
        qualityGroup = findViewById(R.id.qualityGroup);
    }

    private int[] getColorsText() {
        // The theme-aware getColor overload is used only above API 23; older devices go through
        // ContextCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return new int[]{
                    getContext().getResources().getColor(R.color.white, getContext().getTheme()),
                    getContext().getResources().getColor(R.color.black, getContext().getTheme())
            };
        } else {
            return new int[]{
                    ContextCompat.getColor(getContext(), R.color.white),
                    ContextCompat.getColor(getContext(), R.color.black)
            };
        }
    }

    private Typeface getFonts() {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/avenir_bold.ttf");
    }

    private void setup(Context context) {
        inflate(context, R.layout.movie_quality_new_view, this);
        bindViews();
        qualityGroup.setOnCheckedChangeListener(this);
    }

    public RadioButton createButton(File1 file) {
        // RadioGroup is a LinearLayout, so its children take LinearLayout params: full width, 50dp
        // high, with 10dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(getContext(), 50.0F));
        layoutParams.setMargins(0, (int) DensityUtils.dpToPx(getContext(), 10.0F), 0, (int) DensityUtils.dpToPx(getContext(), 10.0F));

        RadioButton radioButton = new RadioButton(getContext());
        // getQuality must be non-null. A value that matches the 3D key, ignoring case, shows "3D";
        // any other value is uppercased with underscores turned to spaces, so "full_hd" becomes
        // "FULL HD".
        radioButton.setText(file.getQuality().equalsIgnoreCase(PrefKeys.getThreeDKey()) ? "3D" : file.getQuality().toUpperCase().replace("_", " "));
        radioButton.setId(file.getId());
        radioButton.setTypeface(getFonts());
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        radioButton.setBackgroundResource(R.drawable.movie_quality_view_status_new);
        radioButton.setChecked(false);
        radioButton.setTextColor(textColors);
        radioButton.setGravity(Gravity.CENTER);
        // Without the radio circle, the background drawable and the text color are what show the
        // checked state.
        radioButton.setButtonDrawable(null);
        radioButton.setFocusable(true);
        radioButton.setLayoutParams(layoutParams);

        return radioButton;
    }

    public File1 getCurrentMovieFile() {
        return currentFile;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();

        new StringBuilder().append("file id:").append(id);

        // If no id matches, currentFile and the listener are left untouched; with duplicate ids
        // the first file wins.
        for (int i = 0; i < qualities.size(); i++) {
            if (qualities.get(i).getId() == id) {
                currentFile = qualities.get(i);
                if (listener != null) {
                    listener.onQualitySelected(currentFile);
                }
                break;
            }
        }

    }

    public void setMovieQualities(List<File1> files) {
        // Assigned before any button is added, because checking the first button below also runs
        // onCheckedChanged, which reads this list.
        qualities = files;

        if (files != null) {
            files.toString();

            for (int i = 0; i < files.size(); i++) {
                qualityGroup.addView(createButton(files.get(i)));
            }

            if (files.size() > 0) {
                RadioButton defaultButton = (RadioButton) qualityGroup.getChildAt(0);
                defaultButton.setChecked(true);
                defaultButton.setEnabled(true);
                currentFile = files.get(0);
                if (listener != null) {
                    listener.onQualitySelected(currentFile);
                }
            }
        }
    }

    public void setQualitySelectedListener(QualitySelectedListener listener) {
        this.listener = listener;
    }

    public interface QualitySelectedListener {
        void onQualitySelected(File1 file);
    }
}
