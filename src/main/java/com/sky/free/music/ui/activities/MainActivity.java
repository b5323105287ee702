package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.R;
import com.sky.free.music.dialogs.AppUpdateDialog;
import com.sky.free.music.dialogs.PopDialogRate;
import com.sky.free.music.util.AnalyticsManager_11;
import com.sky.free.music.util.PermissionUtil;
import com.sky.free.music.youtube.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import promote.core.update.AppUpdateManager;
import studio.zenbeno.util.StudioUtil;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null
                && !StudioUtil.showPromptPolicyDialogIfNecessary(this, R.drawable.ic_logo, this::start)) {
            start();
        }
    }

    private void start() {
        AppUpdateManager.getInstance().showAppUpdate(this, new AppUpdateDialog(this));
        PermissionUtil.requestReadMediaAudioPermission(granted -> {
            if (granted) {
                AnalyticsManager_11.storage_per_allow();
            }
        }, this);
        PermissionUtil.requestPostNotificationPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopDialogRate.checkPostRateMSG(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgBean msg) {
        if ("SHOW_RATE_DIALOG".equals(msg.getName())) {
            new PopDialogRate(this).show();
        }
    }
}
