/*
 * AlertDialog that shows a custom layout with a title, a message and up to two text buttons, set
 * up through chained setters and shown with display. The setters store texts and listeners;
 * display then sets visibility. The title and message need more than one character to stay
 * visible, and a button whose setter was never called is removed. Button clicks forward to the
 * stored listener if one is set and do not dismiss the dialog themselves.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import uz.turontelecom.garratix.R;

public class CustomDialog extends AlertDialog {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView saveButton;
    private SaveListener saveListener;
    private CancelListener cancelListener;
    /**
     * Stays null until the matching setter runs; display treats null as no button and sets it to
     * GONE, so it takes no space.
     */
    private String saveText = null;
    private String cancelText = null;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.MyDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.custom_dialog_layout, null, false);
        this.messageView = dialogLayout.findViewById(R.id.message_dialog);
        this.titleView = dialogLayout.findViewById(R.id.title_dialog);
        this.cancelButton = dialogLayout.findViewById(R.id.cancel_dialog);
        this.saveButton = dialogLayout.findViewById(R.id.save_dialog);

        saveButton.setOnClickListener(this::onSaveClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);

        this.setView(dialogLayout);
    }

    private void onSaveClicked(View view) {
        if (this.saveListener != null) {
            this.saveListener.onClick();
        }
    }

    private void onCancelClicked(View view) {
        if (this.cancelListener != null) {
            this.cancelListener.onClick();
        }
    }

    public CustomDialog display() {
        // Example: a one-character message such as "!" has length 1, fails this check and becomes
        // INVISIBLE, keeping its space in the layout; this overrides the VISIBLE set by
        // setMessage.
        if (messageView.getText().toString().length() > 1) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.INVISIBLE);
        }
        if (titleView.getText().toString().length() > 1) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        if (cancelText == null) {
            this.cancelButton.setVisibility(View.GONE);
        }
        if (saveText == null) {
            this.saveButton.setVisibility(View.GONE);
        }
        show();
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passing null text keeps this button hidden at display even though the listener is stored.
     */
    public CustomDialog setCancelButton(String text, CancelListener listener) {
        this.cancelListener = listener;
        this.cancelButton.setText(text);
        this.cancelText = text;
        return this;
    }

    public CustomDialog setSaveButton(String text, SaveListener listener) {
        this.saveListener = listener;
        this.saveButton.setText(text);
        this.saveText = text;
        return this;
    }

    public CustomDialog setTitleText(String title) {
        this.titleView.setText(title);
        return this;
    }

    public interface SaveListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }
}
