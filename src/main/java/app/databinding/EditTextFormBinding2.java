/*
 * Binds a form layout of four text inputs, two labels, a progress bar and a submit button, so
 * callers reach the inputs and the button as typed fields. inflate creates the tree from the form
 * layout and passes it to bind; bind can also be used on a tree inflated elsewhere. bind checks
 * each view in a fixed order and throws NullPointerException for the first one absent, so every
 * binding it returns has all fields set. The labels and progress bar must also be present for bind
 * to succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextFormBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText fourthInput;

    @NonNull
    public final EditText firstInput;

    @NonNull
    public final EditText secondInput;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final EditText thirdInput;

    /**
     * Parameters follow bind's lookup order, not the field order; the fourth input is the last
     * argument even though its field is declared first.
     */
    private EditTextFormBinding2(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel,
            @NonNull EditText firstInput,
            @NonNull EditText secondInput,
            @NonNull ProgressBar progressBar,
            @NonNull AppCompatButton submitButton,
            @NonNull EditText thirdInput,
            @NonNull EditText fourthInput
    ) {
        this.rootView = rootView;
        this.fourthInput = fourthInput;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.submitButton = submitButton;
        this.thirdInput = thirdInput;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static EditTextFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflater uses parent only for layout params; when
        // attachToParent is true, addView adds the root and needs a non-null parent.
        View root = inflater.inflate(res.LayoutIds.editTextForm, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // Attaching comes before bind, so if bind throws, the root has already been added to the
        // parent.
        return bind(root);
    }

    @NonNull
    public static EditTextFormBinding2 bind(@NonNull View rootView) {
        // findChildViewById looks among the root's descendants; the error message carries the full
        // resource name from getResourceName, so a missing label is identified by its ID.
        TextView firstLabel = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormFirstLabel);
        if (firstLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormFirstLabel)));
        }

        TextView secondLabel = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormSecondLabel);
        if (secondLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormSecondLabel)));
        }

        EditText firstInput = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormFirstInput);
        if (firstInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormFirstInput)));
        }

        EditText secondInput = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormSecondInput);
        if (secondInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormSecondInput)));
        }

        // The progress bar is required too; its absence makes bind throw just as a missing input
        // would.
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormProgress);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormProgress)));
        }

        AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormSubmitButton);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormSubmitButton)));
        }

        EditText thirdInput = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormThirdInput);
        if (thirdInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormThirdInput)));
        }

        EditText fourthInput = ViewBindings.findChildViewById(rootView, res.ViewIds.editTextFormFourthInput);
        if (fourthInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.editTextFormFourthInput)));
        }

        // Throws ClassCastException if the root is not a ConstraintLayout; the returned object
        // holds the same view instances that were found above.
        return new EditTextFormBinding2((ConstraintLayout) rootView, firstLabel, secondLabel, firstInput, secondInput, progressBar, submitButton, thirdInput, fourthInput);
    }
}
