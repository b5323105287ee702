/*
 * Gathers static helpers for store, policy, feedback and share actions, plus first-launch
 * tracking. showPromptPolicyDialogIfNecessary shows a consent dialog on first launch. Its linked
 * words call openTerms and openPolicy, and its start button records consent and notifies the
 * caller. There are two separate first-open flags: isFirstTimeOpen and setFirstTimeOpen use
 * PrefHelper under FIRST_TIME_OPEN, and the consent dialog uses DontUse_PrefHelper under
 * first_open_app.
 */
package studio.zenbeno.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.sky.free.music.PolicyViewDismissListener;
import com.sky.free.music.PolicyViewShowListener;
import com.vavasdk.OnTouchDrawableChangeListener;
import com.vavasdk.PolicyWView;
import com.obdatra.app.lib.util.PrefHelper;

import promote.core.R;

public class StudioUtil {
    private static final String PRIVACY_URL = "https://publisher.example/privacy.html";
    public static final String PRIVACY_URL_ONLINE = "http://publisher.example/privacy_online.html";
    private static final String PUBLISH_ACCOUNT_NAME = "Example Publisher";
    private static final String TERMS_URL = "https://publisher.example/terms-of-use.html";
    private static final String FEEDBACK_EMAIL = "feedback@publisher.example";
    private static final String FIRST_TIME_OPEN = "FIRST_TIME_OPEN";

    public static boolean isFirstTimeOpen(Context context) {
        // Passes true as the default, so until setFirstTimeOpen stores a value, the app counts as
        // opened for the first time.
        return PrefHelper.getBoolean(context, FIRST_TIME_OPEN, true);
    }

    public static void openGpPublishAccount(Context context) {
        try {
            // The market scheme targets the store app directly. Without that app installed,
            // startActivity throws ActivityNotFoundException, which shows the toast below.
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:"+PUBLISH_ACCOUNT_NAME)));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(context,context.getString(R.string.googleplay_not_installed), Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void openPolicy(Context context) {
        openWebView(context, PRIVACY_URL);
    }

    public static void openTerms(Context context) {
        openWebView(context, TERMS_URL);
    }

    private static void openWebView(Context context, String url) {
        PolicyWView view = new PolicyWView(context);
        // The url goes only to the show listener and the view goes to the dismiss listener.
        // Because cancelable and canceledOnTouchOutside are false, the Close button is the way
        // out.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .positiveText(R.string.close)
                .showListener(new PolicyViewShowListener(view, url))
                .dismissListener(new PolicyViewDismissListener(view))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        //change the color of button
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(Color.BLACK);
        //change the background color of dialog
        materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // A non-Activity context has no window token, so the dialog window needs an overlay type.
        // From API 26, TYPE_APPLICATION_OVERLAY must be used, and older releases take
        // TYPE_SYSTEM_ALERT.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                materialDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                materialDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        materialDialog.show();
    }

    public static void sendFeedback(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto URI limits handlers to mail apps. Recipient and subject
        // go as extras, and the subject gets a prefix, so subject 2.1 becomes Feedback-2.1.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback-" + subject);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.email_no_installed), Toast.LENGTH_LONG).show();
        }
    }

    public static void setFirstTimeOpen(Context context, boolean value) {
        PrefHelper.setBoolean(context, FIRST_TIME_OPEN, value);
    }

    public static void share(final Context context, String content) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\n" + content + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
            context.startActivity(Intent.createChooser(intent, "Share to"));
        } catch (Exception e) {
        }
    }

    public static boolean showPromptPolicyDialogIfNecessary(final Context context, @DrawableRes int logoRes, final PolicyDialogListener listener) {
        // A fresh install reads the default true. Once the start button stores false, this returns
        // false without showing anything.
        boolean isFirstTime = DontUse_PrefHelper.getBoolean(context,"first_open_app", true);
        if (!isFirstTime)
            return false;

        View dialogView = View.inflate(context, R.layout.dialog_accept_policy,null);
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        ((ImageView)dialogView.findViewById(R.id.iv_logo)).setImageResource(logoRes);
        final TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
        String terms = context.getString(R.string.terms);
        String policy = context.getString(R.string.policy);
        // policy_msg is formatted with the terms and policy strings. Then the first occurrence of
        // each is coloured, underlined and made clickable, so an earlier occurrence of either word
        // in the message gets the link.
        tvMsg.setText(SimpleText.from(context.getString(R.string.policy_msg, terms, policy))
                .first(terms)
                .textColor(R.color.underline_text_color)
                .pressedTextColor(R.color.underline_text_color)
                .underline()
                .onClick(tvMsg, new OnTextClickListener() {
                    @Override
                    public void onClicked(CharSequence text, Range range, Object data) {
                        openTerms(context);
                    }
                })
                .first(policy)
                .textColor(R.color.underline_text_color)
                .pressedTextColor(R.color.underline_text_color)
                .underline()
                .onClick(tvMsg, new OnTextClickListener() {
                    @Override
                    public void onClicked(CharSequence text, Range range, Object data) {
                        openPolicy(context);
                    }
                }));
        final TextView tvStart = (TextView) dialogView.findViewById(R.id.tv_start);
        tvStart.setOnTouchListener(new OnTouchDrawableChangeListener());
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the flag is stored so the dialog will not
                // appear again, then the optional listener is called; a null listener is allowed.
                dialog.dismiss();
                DontUse_PrefHelper.setBoolean(context, "first_open_app", false);
                if (listener != null)
                    listener.onDismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(null);
        return true;
    }

    /**
     * Called only from the start button's click, after the consent flag has been stored.
     */
    public interface PolicyDialogListener {
        void onDismiss();
    }
}
