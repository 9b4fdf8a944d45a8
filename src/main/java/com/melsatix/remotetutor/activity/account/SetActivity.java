/*
 * Builds the account settings screen: a handwriting switch, a field for the class speaker limit
 * and a panel of device controls that stays hidden until that field is saved as 1314. The device
 * controls talk to the system only through DeviceDisableUtils broadcasts, and only on a device
 * whose model is "G19". Replies come back through the receiver field, which rewrites the checkbox
 * labels. Each checkbox label records the current state: a tap reads the label, flips it and
 * broadcasts the opposite command.
 */
package com.melsatix.remotetutor.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.DeviceUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.DeviceDisableUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;

public class SetActivity extends BaseActivity {

    private EditText can_speaker_edt, set_app_white_list_edt;
    private Button can_speaker_btn, set_app_white_list_btn;
    /**
     * The device-control checkboxes ignore their checked flag and treat their label text as the
     * state, so the label strings must match the ones the receiver and the click handlers compare
     * against.
     */
    private CheckBox isOnlyPen, set_usb, set_bluetooth, set_developer_options, set_app_white_list, set_t_flash_card, set_setting;
    private TextView get_app_white_list;
    private LinearLayout set_app_white_list_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.IsPhone selects the layout, so both layouts must define every id that
        // initView looks up.
        if (MyApplication.IsPhone) this.setContentView(R.layout.activity_account_set_s);
        else this.setContentView(R.layout.activity_account_set);
        initView(); // 初始化 视图
        // Registration comes after initView because the receiver writes straight into the views
        // that initView assigns.
        regist();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregist();
    }

    private void unregist() {
        String systemModel = DeviceUtil.getSystemModel();
        // Registration and unregistration check the same model, so they stay paired;
        // unregisterReceiver on a receiver that was never registered throws
        // IllegalArgumentException.
        if (!systemModel.equals("G19")) {
            return;
        }
        this.unregisterReceiver(receiver);
    }

    private void regist() {
        String systemModel = DeviceUtil.getSystemModel();
        if (!systemModel.equals("G19")) {
            return;
        }
        IntentFilter myIntentFilter = new IntentFilter();
        // The whitelist reply and one status reply each for developer options, Bluetooth, USB
        // (MTP) and the TF card; the receiver below handles each of these.
        myIntentFilter.addAction("broadcast.result.app.whitelist.update");
        myIntentFilter.addAction("com.hra.backStatus");
        myIntentFilter.addAction("com.hra.backblueStatus");
        myIntentFilter.addAction("com.hra.getMTPStatus");
        myIntentFilter.addAction("com.hra.backSdstatus");
        registerReceiver(receiver, myIntentFilter);
        // This is called only after registerReceiver, so any broadcasts it prompts can already
        // reach the receiver.
        DeviceDisableUtils.sendBroadCas5();
    }

    /**
     * The device controls are all shown or all hidden together, except set_setting, which is GONE
     * in both branches.
     */
    private void setSetView(boolean isShow) {
        if (isShow) {
            set_usb.setVisibility(View.VISIBLE);
            set_bluetooth.setVisibility(View.VISIBLE);
            set_developer_options.setVisibility(View.VISIBLE);
            set_app_white_list_line.setVisibility(View.VISIBLE);
            get_app_white_list.setVisibility(View.VISIBLE);
            set_t_flash_card.setVisibility(View.VISIBLE);
            set_setting.setVisibility(View.GONE);
        } else {
            set_usb.setVisibility(View.GONE);
            set_bluetooth.setVisibility(View.GONE);
            set_developer_options.setVisibility(View.GONE);
            set_app_white_list_line.setVisibility(View.GONE);
            get_app_white_list.setVisibility(View.GONE);
            set_t_flash_card.setVisibility(View.GONE);
            set_setting.setVisibility(View.GONE);
        }
    }

    private void initSetView() {
        String systemModel = DeviceUtil.getSystemModel();
        // On other models the method returns early, so entering 1314 leaves the panel hidden.
        if (!systemModel.equals("G19")) {
            return;
        }
        setSetView(true);
        // This can run each time 1314 is saved; setOnCheckedChangeListener replaces the previous
        // listener, so listeners do not pile up.
        set_usb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, with the label "已启用USB" a tap sets "已禁用USB" and sends
                // com.hra.closeUSB; the next tap restores the label and sends com.hra.openUSB.
                if (set_usb.getText().toString().equals("已启用USB")) {
                    set_usb.setText("已禁用USB");
                    DeviceDisableUtils.sendBroadCast("com.hra.closeUSB");
                } else {
                    set_usb.setText("已启用USB");
                    DeviceDisableUtils.sendBroadCast("com.hra.openUSB");
                }
            }
        });
        set_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (set_bluetooth.getText().toString().equals("已允许蓝牙")) {
                    set_bluetooth.setText("已禁用蓝牙");
                    DeviceDisableUtils.sendBroadCast("com.hra.closeBluetooth");
                } else {
                    set_bluetooth.setText("已允许蓝牙");
                    DeviceDisableUtils.sendBroadCast("com.hra.openBluetooth");
                }
            }
        });
        set_developer_options.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (set_developer_options.getText().equals("已允许开发者选项")) {
                    set_developer_options.setText("已禁用开发者选项");
                    // The "develor" extra is false when disabling and true when allowing, the
                    // opposite sense of the TF card's "disabled" extra below.
                    DeviceDisableUtils.sendBroadCast1("com.hra.disableDeveloper", "develor", false);
                } else {
                    set_developer_options.setText("已允许开发者选项");
                    DeviceDisableUtils.sendBroadCast1("com.hra.disableDeveloper", "develor", true);
                }
            }
        });
        set_t_flash_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (set_t_flash_card.getText().toString().equals("已启用TF卡")) {
                    set_t_flash_card.setText("已禁用TF卡");
                    // Here true under "disabled" means the card is being turned off.
                    DeviceDisableUtils.sendBroadCast1("com.hra.disableSDandOTG", "disabled", true);
                } else {
                    set_t_flash_card.setText("已启用TF卡");
                    DeviceDisableUtils.sendBroadCast1("com.hra.disableSDandOTG", "disabled", false);
                }
            }
        });
        // The whitelist controls are wired only from here, so they work only after the device
        // panel has been unlocked on a G19.
        initAppWhiteList();
    }

    private void initAppWhiteList() {
        get_app_white_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list itself arrives later as a broadcast.result.app.whitelist.update
                // broadcast handled by the receiver.
                DeviceDisableUtils.sendBroadCas3();// 获取白名单
            }
        });
        set_app_white_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This label, not the checked flag, is what the submit button reads to choose
                // between removing and adding.
                if (isChecked) {
                    set_app_white_list.setText("删除");
                } else {
                    set_app_white_list.setText("增加");
                }
            }
        });
        set_app_white_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strings = set_app_white_list_edt.getText().toString();
                // Entries are separated by semicolons, so "a;b" gives [a, b]; an empty field gives
                // a one-element list holding an empty string.
                String[] split = strings.split(";");
                ArrayList arraylist = new ArrayList();
                for (int i = 0; i < split.length; i++) {
                    arraylist.add(split[i]);
                }
                if (set_app_white_list.getText().toString().equals("删除")) {
                    // Mode 1 removes the listed packages and mode 0 adds them.
                    DeviceDisableUtils.sendBroadCast2(1, arraylist);
                    ToastUtil.showToast("已删除APP白名单:" + arraylist.toString());
                } else {
                    DeviceDisableUtils.sendBroadCast2(0, arraylist);
                    ToastUtil.showToast("已增加APP白名单:" + arraylist.toString());
                }
                // The list is requested again after every change, so get_app_white_list shows the
                // result the device reports.
                DeviceDisableUtils.sendBroadCas3(); // 获取白名单
            }
        });
    }

    /**
     * Looks up the views, restores the handwriting state and the speaker limit from static
     * application fields, and starts with the device panel hidden.
     */
    private void initView() {
        TitleUtils.initTitle(this, "我的设置");
        isOnlyPen = (CheckBox) findViewById(R.id.account_set_isOnlyPen);
        can_speaker_edt = (EditText) findViewById(R.id.account_set_can_speaker_edt);
        isOnlyPen = (CheckBox) findViewById(R.id.account_set_isOnlyPen);
        can_speaker_btn = (Button) findViewById(R.id.account_set_can_speaker_btn);
        // The checkbox is the inverse of JarApplication.IsOnlyPen: checked means handwriting is
        // allowed, which is IsOnlyPen false.
        if (JarApplication.IsOnlyPen) {
            isOnlyPen.setText("不可手写");
            isOnlyPen.setChecked(false);
        } else {
            isOnlyPen.setText("可手写");
            isOnlyPen.setChecked(true);
        }

        // The listener is attached after the initial setChecked, so restoring the state does not
        // fire it.
        isOnlyPen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOnlyPen.setText("可手写");
                    JarApplication.IsOnlyPen = false;
                } else {
                    isOnlyPen.setText("不可手写");
                    JarApplication.IsOnlyPen = true;
                }
            }
        });
        can_speaker_edt.setText(MyApplication.MAXCANSPEAKNUMBER + "");
        can_speaker_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a field holding only spaces counts as empty.
                String edtStr = can_speaker_edt.getText().toString().trim();
                if (TextUtils.isEmpty(edtStr)) {
                    ToastUtil.showToast("输入不能为空");
                    return;
                }
                int num;
                try {
                    // Any value parseInt accepts is stored, including zero and negative numbers;
                    // text such as "3.5" or "abc" shows the invalid-number toast and changes
                    // nothing.
                    num = Integer.parseInt(edtStr);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入有效数字");
                    return;
                }
                ToastUtil.showToast("上课发言人数已设置为:" + num + "人");
                MyApplication.MAXCANSPEAKNUMBER = num;
                // Saving 1314 opens the device panel; saving any other number hides it again.
                // Either way the number is stored as the speaker limit.
                if (num == 1314) {
                    initSetView();
                } else {
                    setSetView(false);
                }
            }
        });

        // These lookups come after the speaker button's listener is attached, which works because
        // that listener runs only on a later click, when all of these fields are set.
        set_usb = (CheckBox) findViewById(R.id.account_set_usb);
        set_bluetooth = (CheckBox) findViewById(R.id.account_set_bluetooth);
        set_developer_options = (CheckBox) findViewById(R.id.account_set_developer_options);
        set_app_white_list_line = (LinearLayout) findViewById(R.id.account_set_app_white_list_line);
        set_app_white_list_btn = (Button) findViewById(R.id.account_set_app_white_list_btn);
        set_app_white_list_edt = (EditText) findViewById(R.id.account_set_app_white_list_edt);
        set_app_white_list = (CheckBox) findViewById(R.id.account_set_app_white_list);
        get_app_white_list = (TextView) findViewById(R.id.account_get_app_white_list);
        set_t_flash_card = (CheckBox) findViewById(R.id.account_set_t_flash_card);
        set_setting = (CheckBox) findViewById(R.id.account_set_setting);
        setSetView(false);
    }

    /**
     * Created with the activity, but registered only on G19 devices; each action updates one
     * control's label so that its next tap sends the opposite command.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast.result.app.whitelist.update")) {
                // A reply without a "Name" list is ignored, which leaves the displayed whitelist
                // unchanged.
                ArrayList strings = intent.getStringArrayListExtra("Name");
                if (strings == null) {
                    return;
                }
                ToastUtil.showToast("白名单:" + strings.toString());
                get_app_white_list.setText("白名单:" + strings.toString());
                System.out.print(">>>白名单:" + strings.toString());
            } else if (intent.getAction().equals("com.hra.backStatus")) {
                // A missing STATUS extra counts as false and shows developer options as disabled.
                boolean developerStatus = intent.getBooleanExtra("STATUS", false);
                if (developerStatus) {
                    set_developer_options.setText("已允许开发者选项");
                } else {
                    set_developer_options.setText("已禁用开发者选项");
                }
                System.out.print(">>>SetActivity developerStatus:" + developerStatus);
            } else if (intent.getAction().equals("com.hra.backblueStatus")) {
                boolean blueStatus = intent.getBooleanExtra("BLUETOOTH", false);
                if (blueStatus) {
                    // BLUETOOTH true is shown as Bluetooth disabled, the reverse of how STATUS and
                    // statusMTP map to their labels.
                    set_bluetooth.setText("已禁用蓝牙");
                } else {
                    set_bluetooth.setText("已允许蓝牙");
                }
                System.out.print(">>>SetActivity blueStatus:" + blueStatus);
            } else if (intent.getAction().equals("com.hra.getMTPStatus")) {
                boolean usbStatus = intent.getBooleanExtra("statusMTP", false);
                if (usbStatus) {
                    set_usb.setText("已启用USB");
                } else {
                    set_usb.setText("已禁用USB");
                }
                System.out.print(">>>SetActivity usbStatus:" + usbStatus);
            } else if (intent.getAction().equals("com.hra.backSdstatus")) {
                String tfStatus = intent.getStringExtra("SD");
                // The SD extra is a string, not a boolean; only the exact text "true" shows the
                // card as disabled, and a missing value shows it as enabled.
                if ("true".equals(tfStatus)) {
                    set_t_flash_card.setText("已禁用TF卡");
                } else {
                    set_t_flash_card.setText("已启用TF卡");
                }
                System.out.print(">>>SetActivity tfStatus:" + tfStatus);
            }
        }
    };

}
