/*
 * Defines the contract for an app update dialog and supplies static helpers that wire any
 * implementation to a Dialog. setupAppUpdateView reads the force-update flag from AppUpdateManager
 * to decide cancelability, navigation bar hiding and close button visibility. It then installs
 * click and dismiss listeners that call back into the implementation. fillUpdateTexts fills the
 * title, description and button text from the manager's DescEntity, or from the implementation's
 * default strings chosen by update type when no entity exists. Each helper skips a view accessor
 * that returns null.
 */
package promote.core.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatra.app.lib.ads.StringFog;

/**
 * 应用更新接口
 * 定义应用更新界面的基本行为和接口
 */
public interface IAppUpdate {

    // ========== 界面操作方法 ==========

    void onClickClose();

    /**
     * Called by onCloseButtonClick only when the update is not forced, so a forced update keeps
     * the dialog open.
     */
    void dismissAppUpdate();

    /**
     * Invoked from the dismiss listener that setupAppUpdateView installs, whatever caused the
     * dismissal.
     */
    void onDismissAppUpdate();

    /**
     * Runs before AppUpdateManager.executeUpdate when the update button is tapped.
     */
    void onClickAppUpdate();

    void showAppUpdate();

    // ========== UI组件 ==========

    @Nullable
    View closeButton();

    /**
     * A null return makes fillUpdateTexts leave the description alone; the title and button text
     * views below are handled the same way.
     */
    @Nullable
    TextView descView();

    @Nullable
    TextView titleView();

    /**
     * When null, setupAppUpdateView installs no update click handler.
     */
    @Nullable
    View appUpdateButton();

    @Nullable
    TextView appUpdateTextView();

    // ========== 文本设置方法 ==========

    void setAppUpdateTip(Context ctx);

    /**
     * Used as the button text only when the manager returns no DescEntity for the context.
     */
    String appUpdateButtonDefaultText();

    String newAppTypeDefaultTitle();

    String newAppTypeDefaultDesc();

    String updateTypeDefaultTitle();

    String updateTypeDefaultDesc();

    String webTypeDefaultTitle();

    String webTypeDefaultDesc();

    /**
     * setupAppUpdateView calls this to show the close button only for a non-forced update.
     */
    void setViewVisible(View view, boolean flag);

    // ========== 生命周期方法 ==========

    /**
     * 创建更新视图
     * @param dialog 对话框实例
     * @param activity 关联的Activity
     */
    void onCreateAppUpdateView(@NonNull Dialog dialog, Activity activity);

    /**
     * 自定义更新行为
     * @param entity 更新实体数据
     */
    boolean onCustomizeAppUpdateBehavior(AppUpdateEntity entity);

    /**
     * 设置更新视图
     * @param appUpdate 更新接口实例
     * @param dialog 对话框实例
     * @param activity 关联的Activity
     */
    static void setupAppUpdateView(IAppUpdate appUpdate, Dialog dialog, Activity activity) {
        // 强制更新时隐藏导航栏
        if (AppUpdateManager.getInstance().isForceUpdate()) {
            // For a forced update the navigation bar is hidden and the layout is laid out as full
            // screen.
            Window w = dialog.getWindow();
            if (w != null) {
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // A forced update makes the dialog ignore back presses and outside taps, so only a
        // programmatic dismiss can close it; a normal update allows both.
        dialog.setCancelable(!AppUpdateManager.getInstance().isForceUpdate());
        dialog.setCanceledOnTouchOutside(!AppUpdateManager.getInstance().isForceUpdate());

        // closeButton() is called again for each use, so an implementation should return the same
        // view every time.
        if (appUpdate.closeButton() != null) {
            appUpdate.closeButton().setOnClickListener(v -> onCloseButtonClick(appUpdate, v));
            // 只在非强制更新时显示
            appUpdate.setViewVisible(appUpdate.closeButton(), !AppUpdateManager.getInstance().isForceUpdate());
        }

        if (appUpdate.appUpdateButton() != null) {
            appUpdate.appUpdateButton().setOnClickListener(v -> onAppUpdateButtonClick(appUpdate, activity, v));
        }

        // Lets the implementation set its texts after the listeners and visibility are in place,
        // with the activity serving as the Context.
        appUpdate.setAppUpdateTip(activity);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                appUpdate.onDismissAppUpdate();
            }
        });
    }

    /**
     * 填充更新内容
     * @param appUpdate 更新接口实例
     * @param ctx 上下文
     */
    static void fillUpdateTexts(IAppUpdate appUpdate, Context ctx) {
        // A null DescEntity switches every view below to the implementation's default strings.
        DescEntity desc = AppUpdateManager.getInstance().getTargetDesc(ctx);

        if (appUpdate.titleView() != null) {
            if (desc != null) {
                appUpdate.titleView().setText(desc.getTitle());
            } else {
                // Three StringFog constants map the update type to the update, new-app or web
                // defaults; any other type falls back to the update defaults, as the first match
                // does.
                String updateType = AppUpdateManager.getInstance().getUpdateType();
                if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.titleView().setText(appUpdate.updateTypeDefaultTitle());
                } else if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.titleView().setText(appUpdate.newAppTypeDefaultTitle());
                } else if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.titleView().setText(appUpdate.webTypeDefaultTitle());
                } else {
                    appUpdate.titleView().setText(appUpdate.updateTypeDefaultTitle());
                }
            }
        }

        if (appUpdate.descView() != null) {
            if (desc != null) {
                appUpdate.descView().setText(desc.getMsg());
            } else {
                // The type is read again here with the same mapping, so the title and the
                // description stay in the same category.
                String updateType = AppUpdateManager.getInstance().getUpdateType();
                if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.descView().setText(appUpdate.updateTypeDefaultDesc());
                } else if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.descView().setText(appUpdate.newAppTypeDefaultDesc());
                } else if (updateType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    appUpdate.descView().setText(appUpdate.webTypeDefaultDesc());
                } else {
                    appUpdate.descView().setText(appUpdate.updateTypeDefaultDesc());
                }
            }
        }

        if (appUpdate.appUpdateTextView() != null) {
            if (desc != null) {
                appUpdate.appUpdateTextView().setText(desc.getUpdateBtnTip());
            } else {
                appUpdate.appUpdateTextView().setText(appUpdate.appUpdateButtonDefaultText());
            }
        }
    }

    /**
     * 设置视图可见性
     * @param appUpdate 更新接口实例
     * @param view 目标视图
     * @param flag 是否可见
     */
    static void applyViewVisibility(IAppUpdate appUpdate, View view, boolean flag) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space; a null view is
            // ignored.
            view.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新按钮点击处理
     * @param appUpdate 更新接口实例
     * @param activity 上下文Activity
     * @param view 点击的视图
     */
    static void onAppUpdateButtonClick(IAppUpdate appUpdate, Activity activity, View view) {
        // The implementation's hook runs first. Then the manager starts the update with this
        // activity and this dialog implementation.
        appUpdate.onClickAppUpdate();
        AppUpdateManager.getInstance().executeUpdate(activity, appUpdate);
    }

    /**
     * 关闭按钮点击处理
     * @param appUpdate 更新接口实例
     * @param view 点击的视图
     */
    static void onCloseButtonClick(IAppUpdate appUpdate, View view) {
        // The close hook runs even for a forced update, where the dialog then stays open.
        appUpdate.onClickClose();
        // 非强制更新时可以关闭对话框
        if (!AppUpdateManager.getInstance().isForceUpdate()) {
            appUpdate.dismissAppUpdate();
        }
    }
}
