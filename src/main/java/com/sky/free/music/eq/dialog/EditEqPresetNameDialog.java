/*
 * A pop-up with a name field and cancel and OK buttons, built on BasicPopDialog's rootView.
 * show(CallBack, String) fills the field and stores the callback that OK uses.
 */
package com.sky.free.music.eq.dialog;

import android.app.Activity;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.sky.free.music.R;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.dialogs.BasicPopDialog;

/**
 * Asks for a preset name; a confirmed, non-empty name goes to the callback.
 */
public class EditEqPresetNameDialog extends BasicPopDialog<Activity> {

    private final EditText etName;
    private CallBack<String> confirmCallback;

    public EditEqPresetNameDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog_edit_eq_preset_name);
        etName = rootView.findViewById(R.id.et_eq_preset_name);
        rootView.findViewById(R.id.tv_eq_preset_name_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_eq_preset_name_ok).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // An empty or all-space name keeps the dialog open and calls nothing.
            if (!name.isEmpty()) {
                dismiss();
                confirmCallback.onCallBack(name);
            }
        });
    }

    /**
     * Use this overload rather than plain show(): confirmCallback is set only here, and the OK
     * button calls it.
     */
    public void show(CallBack<String> onConfirm, String currentName) {
        confirmCallback = onConfirm;
        etName.setText(currentName);
        show();
    }
}
