// Replacement for material-dialogs 0.9 (com.afollestad.material-dialogs:core), which needs the old
// support libraries at run time. Own code over the platform AlertDialog, with only the members the
// project calls: a title, a content text, a plain or single-choice list, a custom view and the
// positive / negative buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Collection;

public class MaterialDialog extends AlertDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final Builder builder;
    private ListView listView;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        Context context = builder.context;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (builder.title != null) {
            body.addView(text(builder.title, builder.titleColor, 20, padding));
        }
        if (builder.content != null) {
            body.addView(text(builder.content, builder.contentColor, 16, padding));
        }
        if (builder.items != null) {
            body.addView(list(context));
        }
        if (builder.customView != null) {
            body.addView(builder.customView);
        }
        setView(body);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> onPositive());
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> { });
        }
        setOnShowListener(builder.showListener);
        setOnDismissListener(builder.dismissListener);
        create();
        color(DialogAction.POSITIVE, builder.positiveColor);
        color(DialogAction.NEGATIVE, builder.negativeColor);
    }

    private TextView text(CharSequence value, int color, int sizeSp, int padding) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setPadding(padding, padding, padding, 0);
        if (color != 0) {
            view.setTextColor(color);
        }
        return view;
    }

    private ListView list(Context context) {
        final boolean singleChoice = builder.singleChoiceCallback != null;
        listView = new ListView(context);
        int layout = singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, layout, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (builder.contentColor != 0) {
                    ((TextView) view).setTextColor(builder.contentColor);
                }
                if (view instanceof CheckedTextView && builder.choiceWidgetColor != null) {
                    ((CheckedTextView) view).setCheckMarkTintList(builder.choiceWidgetColor);
                }
                return view;
            }
        });
        if (singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CharSequence text = builder.items[position];
            if (!singleChoice) {
                dismiss();
                builder.listCallback.onSelection(this, view, position, text);
                return;
            }
            if (builder.alwaysCallSingleChoiceCallback
                    && !builder.singleChoiceCallback.onSelection(this, view, position, text)) {
                listView.setItemChecked(selectedIndex, true);
                return;
            }
            selectedIndex = position;
            if (builder.positiveText == null) {
                dismiss();
            }
        });
        return listView;
    }

    private void color(DialogAction action, int color) {
        if (color != 0) {
            getActionButton(action).setTextColor(color);
        }
    }

    private void onPositive() {
        if (builder.singleChoiceCallback != null && !builder.alwaysCallSingleChoiceCallback && selectedIndex >= 0) {
            builder.singleChoiceCallback.onSelection(this, listView.getChildAt(selectedIndex), selectedIndex,
                    builder.items[selectedIndex]);
        }
        if (builder.onPositive != null) {
            builder.onPositive.onClick(this, DialogAction.POSITIVE);
        }
    }

    public TextView getActionButton(DialogAction action) {
        switch (action) {
            case POSITIVE:
                return getButton(BUTTON_POSITIVE);
            case NEGATIVE:
                return getButton(BUTTON_NEGATIVE);
            default:
                return getButton(BUTTON_NEUTRAL);
        }
    }

    public View getCustomView() {
        return builder.customView;
    }

    public static class Builder {

        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence[] items;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ListCallback listCallback;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int selectedIndex = -1;
        private boolean alwaysCallSingleChoiceCallback;
        private SingleButtonCallback onPositive;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int titleColor;
        private int contentColor;
        private int positiveColor;
        private int negativeColor;
        private ColorStateList choiceWidgetColor;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            return items(items.toArray(new CharSequence[0]));
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        /**
         * wrapInScrollView is ignored, and the view is added as it is. The library wraps the
         * custom view in a ScrollView when this is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * This stub ignores the color and leaves the neutral button unstyled, whereas the library
         * applies it to the neutral button.
         */
        public Builder neutralColor(int color) {
            return this;
        }

        /**
         * This stub ignores the widget color, whereas the library uses it to tint the dialog's
         * widgets.
         */
        public Builder widgetColor(int color) {
            return this;
        }

        public Builder choiceWidgetColor(ColorStateList colors) {
            this.choiceWidgetColor = colors;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
