package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.R;
import com.sky.free.music.dialogs.AppUpdateDialog;

import promote.core.update.AppUpdateManager;
import studio.zenbeno.util.StudioUtil;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null
                && !StudioUtil.showPromptPolicyDialogIfNecessary(this, R.drawable.ic_logo, this::start)) {
            start();
        }
    }

    private void start() {
        AppUpdateManager.getInstance().showAppUpdate(this, new AppUpdateDialog(this));
    }
}
