/*
 * Builds and shows an AlertDialog that asks for one text value and hands it to a callback. Callers
 * set the title, hint, default value, input type or password mode, often inside configure, and
 * then call show. createDialog reads those fields once, so changes made after it has run do not
 * reach that dialog. show displays the dialog and then takes over the OK button so it can validate
 * before closing. In password mode a second confirm field must match the first, or an error
 * appears and the dialog stays open.
 */
package com.velnemex.notas.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.notas.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditValueDialog {
    private final Activity activity;
    /**
     * Receives the entered text only after the dialog has been dismissed through OK.
     */
    private final Function1<String, Unit> onConfirm;

    private boolean passwordMode;
    private String title = "";
    /**
     * Stays null until setHint is called, and is passed as is to the field layout outside password
     * mode.
     */
    private String hint;
    private String message;
    private String defaultValue = "";
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public EditValueDialog(Activity activity, Function1<? super String, Unit> onConfirm) {
        this.activity = activity;
        // The wildcard lets a callback that accepts any supertype of String be passed, and it is
        // only ever invoked with a String.
        this.onConfirm = (Function1<String, Unit>) onConfirm;
    }

    /**
     * Runs the block against this instance so settings can be grouped, and returns this so show
     * can be chained.
     */
    public final EditValueDialog configure(Function1<? super EditValueDialog, Unit> block) {
        block.invoke(this);
        return this;
    }

    public final AlertDialog createDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogEdit = inflater.inflate(R.layout.dialog_edit_value, null);

        TextInputEditText editDialogInput =
                dialogEdit != null ? (TextInputEditText) dialogEdit.findViewById(R.id.editDialogInput) : null;
        TextInputLayout editDialogField =
                dialogEdit != null ? (TextInputLayout) dialogEdit.findViewById(R.id.editDialogField) : null;
        TextInputEditText editDialogHelperInput =
                dialogEdit != null ? (TextInputEditText) dialogEdit.findViewById(R.id.editDialogHelperInput) : null;
        TextInputLayout editDialogHelperField =
                dialogEdit != null ? (TextInputLayout) dialogEdit.findViewById(R.id.editDialogHelperField) : null;

        if (editDialogInput != null) {
            // A null default value is shown as an empty field.
            editDialogInput.setText(defaultValue != null ? defaultValue : "");
        }

        // Password mode shows the confirm field, masks both inputs and puts the hints on the edit
        // texts, so the custom inputType and hint are ignored in this branch.
        if (passwordMode) {
            if (editDialogHelperField != null) {
                editDialogHelperField.setVisibility(View.VISIBLE);
            }
            if (editDialogInput != null) {
                editDialogInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (editDialogInput != null) {
                editDialogInput.setHint(R.string.password);
            }
            if (editDialogHelperInput != null) {
                editDialogHelperInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (editDialogHelperInput != null) {
                editDialogHelperInput.setHint(R.string.confirm_password);
            }
        } else {
            if (editDialogInput != null) {
                editDialogInput.setInputType(inputType);
            }

            if (editDialogField != null) {
                editDialogField.setHint(hint);
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle(title);
        dialog.setView(dialogEdit);
        String currentMessage = message;
        if (currentMessage != null) {
            dialog.setMessage(currentMessage);
        }

        // Both listeners do nothing: cancel relies on the default dismissal, and OK is rewired in
        // show.
        return dialog.setNegativeButton(android.R.string.cancel, CancelClickListener.INSTANCE)
                .setPositiveButton(android.R.string.ok, ConfirmClickListener.INSTANCE)
                .create();
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Function1<String, Unit> getOnConfirm() {
        return onConfirm;
    }

    public final boolean isPasswordMode() {
        return passwordMode;
    }

    /**
     * Resolves the string resource at once, so the activity must be able to load it when this is
     * called.
     */
    public final void setHint(int value) {
        this.hint = activity.getString(value);
    }

    public final void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public final void setInputType(int value) {
        this.inputType = value;
    }

    public final void setPasswordMode(boolean value) {
        this.passwordMode = value;
    }

    /**
     * Resolved immediately like setHint; a title that is never set stays empty.
     */
    public final void setTitle(int value) {
        this.title = activity.getString(value);
    }

    public final void show() {
        final AlertDialog dialog = createDialog();

        // The button and the dialog's views exist only after show, so every lookup below must
        // follow this call.
        dialog.show();


        final TextInputEditText input = dialog.findViewById(R.id.editDialogInput);
        final TextInputEditText helperInput = dialog.findViewById(R.id.editDialogHelperInput);
        final TextInputLayout helperField = dialog.findViewById(R.id.editDialogHelperField);

        // Replaces the default handler so the dialog stays open while the passwords differ
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Password mode is read when the button is clicked, not when the dialog was built.
                if (isPasswordMode()) {

                    // On a mismatch the dialog stays open with an error on the confirm field;
                    // without that field it returns without any message.
                    if (!sameText(input, helperInput)) {
                        if (helperField != null) {
                            helperField.setError(getActivity().getString(R.string.error_password_not_match));
                        }
                        return;
                    }
                    // Dismissing first means the callback runs after the dialog has closed.
                    dialog.dismiss();
                    getOnConfirm().invoke(String.valueOf(input.getText()));
                } else {
                    dialog.dismiss();
                    getOnConfirm().invoke(String.valueOf(input.getText()));
                }
            }
        });
    }

    /**
     * Compares both texts with null-aware equality, so two empty fields count as matching and an
     * empty password is accepted.
     */
    private final boolean sameText(EditText field, EditText other) {
        return kotlin.jvm.internal.Intrinsics.areEqual(field.getText().toString(), other.getText().toString());
    }
}
