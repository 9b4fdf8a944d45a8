package com.melsatix.remotetutor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Error screen shown by CustomActivityOnCrash after a crash: restart (or close) the app, and
 * optionally show the error details.
 */
public class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        if (config.getErrorDrawable() != null) {
            ImageView image = new ImageView(this);
            image.setImageResource(config.getErrorDrawable());
            root.addView(image);
        }

        TextView text = new TextView(this);
        text.setText("很抱歉，程序出现异常");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(text);

        Button restart = new Button(this);
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restart.setText("重新启动");
            restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(CrashActivity.this, config);
                }
            });
        } else {
            restart.setText("关闭程序");
            restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CrashActivity.this, config);
                }
            });
        }
        root.addView(restart);

        if (config.isShowErrorDetails()) {
            Button details = new Button(this);
            details.setText("错误详情");
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(CrashActivity.this)
                            .setTitle("错误详情")
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(CrashActivity.this, getIntent()))
                            .setPositiveButton("关闭", null)
                            .show();
                }
            });
            root.addView(details);
        }
        setContentView(root);
    }
}
