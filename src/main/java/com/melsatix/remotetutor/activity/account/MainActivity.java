/*
 * Runs the student home screen: it picks a layout by device type, shows the stored name with an
 * online status, a clock refreshed each minute and the head image, and sends taps on home tiles
 * and drawer items to other screens. Head image changes pass through onActivityResult: a result
 * for request 1 (image Uri) or 2 (path in PictureUtil.mpath) goes to the cropper, and request 3
 * hands a file path to refreshHeadImg, which uploads it and then calls submitHeadImage to save the
 * URL on the server and in preferences. On devices whose model is "G19", setLock reads the
 * server's unlock-request status into mRequestStatus, and the lock drawer item uses that field to
 * choose what sendLockReq sends. onCreate also asks for screen capture and runtime permissions and
 * starts a version check.
 */
package com.melsatix.remotetutor.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.PackageUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.account.set.AppActivity;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.view.LightSettingDialog;
import com.melsatix.remotetutor.activity.bean.G19GetRequestResult;
import com.melsatix.remotetutorapp.ui.activity.ActivityWorkSelect_re;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.onlinecourse.ActivityTrySelect;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.PersonalChangePwdActivity;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQHQuestionList;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelp;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.DeviceDisableUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.MacUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.wrongnew.act.WrongAddFirstActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongQuestionMarkListActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfActivity;
import com.melsatix.remotetutor.xmpp.NotificationUtils;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click listener for every registered view; onClick dispatches on the view id.
 */
public class MainActivity extends OnSdkReceiverActivity implements View.OnClickListener {
    /**
     * Shows the stored name plus an online or offline suffix; onOnlineStatus checks it for null so
     * a status callback that comes before initView has assigned it is ignored.
     */
    private TextView tv_student_name;
    private TextView tv_datetime;
    /**
     * Set once in initView from Tool.StringData(); unlike tv_datetime, the minute runnable does
     * not refresh it.
     */
    private TextView tv_date;
    private TextView tv_appversion;
    private TextView tv_name;

    /**
     * Head image on the home screen; tapping it opens PictureUtil.show, and submitHeadImage
     * reloads it after a successful upload.
     */
    private ImageView headimg;
    /**
     * Drawer copy of the head image; it is loaded from the same stored path as headimg in initView
     * and onRestart.
     */
    private ImageView iv_head;
    /**
     * Opened from dispatchTouchEvent when the gesture detector reports a rightward fling.
     */
    private DrawerLayout drawerLayout;
    private GestureDetector gestureDetector;

    /**
     * lock_txt and lock_img are assigned only by setLock(true) on G19 models; the early return for
     * other models keeps the status callbacks from writing to them while they are null.
     */
    private TextView lock_txt;
    private ImageView lock_img;
    /**
     * Last unlock-request status from the server (1 to 4), or -1 when none has been read or the
     * query failed; the lock item's click handler switches on it.
     */
    private int mRequestStatus=-1;

    @Override
    protected void onOnlineStatus(int status, String StatusExt) {
        super.onOnlineStatus(status, StatusExt);
        if(tv_student_name!=null){
            String stuName=PreferencesUtils.getString(KeysPref.Name);
            if(status==1){
                tv_student_name.setText(stuName+"(在线)");
            }else {
                tv_student_name.setText(stuName+"(离线:"+StatusExt+")");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 is ActivityMyCenter, started from onClick; the stored head path is read again
        // so the home image shows whatever that screen saved.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String headImgPath = PreferencesUtils.getString(KeysPref.HeadImage);
            if (AppUtils.legalPicAddress(headImgPath)) {
                GlideUtils.load(this,headImgPath,headimg,com.tencent.tic.R.drawable.universal_loading_headimg);
            }
        } else if (requestCode == 1&&resultCode==RESULT_OK) {
            ToastUtil.showToast("拍摄图片已保存");
        } else if (requestCode == MyApplication.REQUEST_MEDIA_PROJECTION) {
            System.out.println(">>> && resultCode:" + resultCode);
            if (resultCode == RESULT_CANCELED) {
                Dialog dialog = DialogUtil.showConfirmCancelDialog(context, "提示", "请点击开启录屏权限,否则请教老师和班级课程将无法正常使用.", "确认", null, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int which, Dialog dialog, int data) {
                        if (which == 0) {
                            requestCapture();
                            dialog.dismiss();
                        }
                    }
                });
                // With both flags off, neither the back key nor an outside touch can close the
                // dialog; only the confirm button does.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }

        }

        // Crop entry points: each branch goes to CropImageUtils only when StringUtil.isNull1(path)
        // is not "", so a Uri that does not resolve to a path opens no cropper.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                Uri uri=data.getData();
                String path= UriUtils.getPath(context,uri);
                if (!StringUtil.isNull1(path).equals("")) {
                    CropImageUtils.startHeadPicCroper(this, path);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // Request 2 reads the path from the shared static PictureUtil.mpath rather than from
            // the returned intent, which is not checked here.
            String path = PictureUtil.mpath;
            if (!StringUtil.isNull1(path).equals("")) {
                CropImageUtils.startHeadPicCroper(this, path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            if (data != null) {
                String path = data.getStringExtra("path");
                refreshHeadImg(path);
            }
        }
    }

    /**
     * Posts {"HeadPath": url} with the login token to PersonUpdateHeadimage; only a "Code" of 1
     * shows the new image and saves the path, so the stored path changes only after the server
     * accepts it, and any other code shows the server's "Message".
     */
    private void submitHeadImage(final String headImagePath) {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request still goes out with an
            // empty JSON object.
            json.put("HeadPath", headImagePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonUpdateHeadimage, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("Code") == 1) {
                        GlideUtils.load(MainActivity.this, headImagePath, headimg, R.drawable.ic_head_default);
                        PreferencesUtils.putString(KeysPref.HeadImage, headImagePath);
                    } else {
                        String message = result.getString("Message");
                        ToastUtil.showToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Uploads the local file to object storage under a key built by GetUploadUrl("Head", "jpg"),
     * then passes the resulting URL to submitHeadImage; a failed upload leaves the current image
     * and stored path unchanged.
     */
    private void refreshHeadImg(String path) {
        CosHelper.getInstance(context).CommonUpload(CosUploadType.GetUploadUrl("Head", "jpg"), path, new CosHelper.UploadListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String accessUrl = "https://" + result.accessUrl;
                submitHeadImage(accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
            }

            @Override
            public void onProgress(long done, long total) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String stuName = PreferencesUtils.getString(KeysPref.Name);
        tv_name.setText(StringUtil.isNull1(stuName));
        String headImgPath = PreferencesUtils.getString(KeysPref.HeadImage);
        if (AppUtils.legalPicAddress(headImgPath)) {
            //默认加载 图片
            GlideUtils.load(this,headImgPath,iv_head,com.tencent.tic.R.drawable.universal_loading_headimg);
            GlideUtils.load(this,headImgPath,headimg,com.tencent.tic.R.drawable.universal_loading_headimg);
        }
        //版本更新
        AppUtils.checkVersion(this, false, new AppUtils.onCheckVersionListener() {
            @Override
            public void onUploadSuccess(String url) {
                startDownloadApk(url);
            }
        });
    }

    /**
     * A Handler created as a field attaches to the thread that builds the activity, the main
     * thread, so the runnable can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Sets the clock text, then posts itself again after 60 000 ms; initView starts it with no
     * delay, and onDestroy must remove it or the loop keeps running and holds the activity.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            tv_datetime.setText(StringUtil.isNull1(Tool.getDateHM()));
            handler.postDelayed(this, 60 * 1000);// 设置循环时间
        }
    };

    /**
     * The layout checks run in order, so a device flagged as both phone and all-in-one gets the
     * phone layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JarApplication.IsPhone) {
            setContentView(R.layout.activity_main_s);
        } else if (JarApplication.isAllInOne) {
            setContentView(R.layout.activity_main_v);
        } else {
            setContentView(R.layout.activity_main);
        }
        // onFling reports true when the move goes right and more across than down (dx 200, dy 50),
        // or when the horizontal speed is positive and larger than the vertical one (dx -200 but
        // vx 900, vy 100 still counts).
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if ((dx > 0 && dx > Math.abs(dy)) || (velocityX > 0 && velocityX > Math.abs(velocityY))) {
                    return true;
                }
                return false;
            }
        });

        DeviceUtil.setHandWriteWH(context);
        // Paired with unRegistScreen in onDestroy.
        registScreen();
        // ISCuoTiBen picks which of the two tile rows shows first; the keyue and cuoti taps in
        // onClick switch the same two rows later.
        if (MyApplication.ISCuoTiBen) {
            findViewById(R.id.id_main_cuotiben_line).setVisibility(View.VISIBLE);
            findViewById(R.id.id_main_nocuotiben_line).setVisibility(View.GONE);

        } else {
            findViewById(R.id.id_main_cuotiben_line).setVisibility(View.GONE);
            findViewById(R.id.id_main_nocuotiben_line).setVisibility(View.VISIBLE);
        }

        // initView must run before callbacks that write to the text views, and it sets the name
        // with an "(在线)" suffix until onOnlineStatus reports otherwise.
        initView();
        DeviceUtil.printCurrentDpi(context);

        // The user's answer comes back through onActivityResult with REQUEST_MEDIA_PROJECTION.
        requestCapture();
        // The first call checks the model and wires the lock item; later calls pass false and only
        // query the status again.
        setLock(true);

        //版本更新
        AppUtils.checkVersion(this, false, new AppUtils.onCheckVersionListener() {
            @Override
            public void onUploadSuccess(String url) {
                startDownloadApk(url);
            }
        });

        //权限管理
        requestPermission();
    }

    //申请权限
    private void requestPermission() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem("android.permission.CAMERA", "照相机", R.drawable
                .permission_ic_camera));
        permissionItems.add(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE", "文件存储", R.drawable
                .permission_ic_storage));
        permissionItems.add(new PermissionItem("android.permission.RECORD_AUDIO", "麦克风", me.weyye.hipermission.R.drawable.permission_ic_micro_phone));

        HiPermission.create(this)
                .title("权限申请")
                .permissions(permissionItems)
                .msg("为了正常使用软件，请打开以下权限！")
                .style(me.weyye.hipermission.R.style.PermissionDefaultBlueStyle)
                .filterColor(com.miratra.R.color.white)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        System.out.println("用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                        System.out.println("所有权限已打开");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        System.out.println("onDeny" + permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        System.out.println("onGuarantee" + permission);
                    }
                });
    }

    /**
     * Every touch goes to the gesture detector first; when it reports the rightward fling, the
     * drawer opens and the event is consumed, so child views never get it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    /**
     * islock 0 asks for an unlock, 1 confirms an approved unlock through UnlockReply, and 2 asks
     * for a lock through LockReply; which 0 is confirm and 2 is cancel, and the dialog closes at
     * once while the network calls finish later.
     */
    private void sendLockReq(String message, final int islock) {
        DialogUtil.showConfirmCancelDialog(MainActivity.this, "提示", message, "确定", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog dialog, int data) {

                if (which == 0) {
                    if(islock==0) {
                        DeviceDisableUtils.g19RequestUnlockPad();
                        // setLock(false) runs right after the unlock request starts, without
                        // waiting for a reply, so the label shows the next status the server
                        // returns.
                        setLock(false);
                    }else if(islock==1){//审核平台通过
                        DeviceDisableUtils.g19LockOrUnlockPad(NetUrls.PadHOST + "/PadService.svc/UnlockReply", new DeviceDisableUtils.OnLockOrUnlockPadInterface() {
                            @Override
                            public void OnSuccess() {
                                // Querying the status again after the reply updates the label and
                                // the app lock to match the server.
                                setLock(false);
                            }
                        });
                    }else if(islock==2){//点击加锁
                        DeviceDisableUtils.g19LockOrUnlockPad(NetUrls.PadHOST + "/PadService.svc/LockReply", new DeviceDisableUtils.OnLockOrUnlockPadInterface() {
                            @Override
                            public void OnSuccess() {
                                setLock(false);
                            }
                        });
                    }
                    dialog.dismiss();
                } else if (which == 2) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the unlock-request status for this device's MAC and saves it under "RequestStatus".
     * Statuses 1 to 3 keep the app locked with the lock icon, 4 unlocks it, and a failure resets
     * to -1 and locks. For example, status 3 shows "点击解锁" (tap to unlock), and the app stays
     * locked until the user confirms through sendLockReq(..., 1).
     */
    private void setLock(boolean isFirst) {
        final String mac= MacUtils.getMac(JarApplication.getInstance());
        if(isFirst) {
            String phoneOrType= DeviceUtil.getSystemModel();
            // On any model other than "G19" the lock item is hidden and the method returns before
            // any network query, so lock_txt and lock_img stay null.
            if(phoneOrType.equals("G19")){
                findViewById(R.id.ll_left_item_lock).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_left_item_lock).setOnClickListener(this);
                lock_img = (ImageView) findViewById(R.id.lock_img);
                lock_txt = (TextView) findViewById(R.id.lock_txt);
                lock_txt.setText("申请解锁\n(" + mac + ")");
            }else{
                findViewById(R.id.ll_left_item_lock).setVisibility(View.GONE);
                return;
            }
        }


        DeviceDisableUtils.g19GetRequestResult(mac, new DeviceDisableUtils.OnGetRequestResultInterface() {
            @Override
            public void OnSuccess(G19GetRequestResult g19GetRequestResult) {
                mRequestStatus = g19GetRequestResult.getRequestStatus();
                PreferencesUtils.putInt("RequestStatus", mRequestStatus);
                //RequestStatus 解锁请求状态:1: 未申请 2: 已申请 3: 已通过 4: 已解锁
                switch (mRequestStatus){
                    case 1:
                        lock_txt.setText("申请解锁\n(" + mac + ")");
                        lock_img.setImageResource(com.miratra.R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 2:
                        lock_txt.setText("已申请,正在审核中\n("+mac+")");
                        lock_img.setImageResource(com.miratra.R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 3:
                        lock_txt.setText("点击解锁\n("+mac+")");
                        lock_img.setImageResource(com.miratra.R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 4:
                       lock_txt.setText("点击加锁\n("+mac+")");
                       lock_img.setImageResource(com.miratra.R.drawable.unlock);
                       DeviceDisableUtils.lockOrUnlockCurApp(false);
                        break;
                    // An unknown status is still stored in mRequestStatus, but the label and the
                    // lock state keep their last values.
                    default:
                        break;
                }
            }

            @Override
            public void OnFail() {

                // Setting -1 sends the next lock tap down the "apply for unlock" path in onClick.
                mRequestStatus = -1;
                PreferencesUtils.putInt("RequestStatus", mRequestStatus);
                lock_txt.setText("申请解锁\n(" + mac + ")");
                lock_img.setImageResource(com.miratra.R.drawable.lock);
                DeviceDisableUtils.lockOrUnlockCurApp(true);
            }
        });
    }

    /**
     * Asks for a screen-capture token only on API 21 or later, where MediaProjectionManager
     * exists, and only when AppUtils.specialModels() is true; exceptions are written to LogHelper
     * so onCreate goes on.
     */
    private void requestCapture() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(AppUtils.specialModels()) {
                    MediaProjectionManager manager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent intent = manager.createScreenCaptureIntent();
                    startActivityForResult(intent, MyApplication.REQUEST_MEDIA_PROJECTION);
                }
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("MainActivity", "requestCapture", e);
        }

    }


    private void initView() {
        tv_datetime = ((TextView) findViewById(R.id.act_main_datetime));
        tv_date = ((TextView) findViewById(R.id.act_main_date));
        tv_appversion = ((TextView) findViewById(R.id.act_main_appversion));
        tv_student_name = ((TextView) findViewById(R.id.act_main_student_name));
        headimg = ((ImageView) findViewById(R.id.act_main_head_img));
        headimg.setOnClickListener(this);
        String headImgPath = PreferencesUtils.getString(KeysPref.HeadImage);
        // A zero delay shows the clock at once; the runnable then repeats every minute.
        handler.postDelayed(runnable, 0);
        tv_date.setText(Tool.StringData());
        if(JarApplication.IsInside){
            tv_appversion.setText("(内部测试版)");
        }else{
            tv_appversion.setText("(正式版)");
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.v4_drawerlayout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        String stuName = PreferencesUtils.getString(KeysPref.Name);
        tv_student_name.setText(stuName+"(在线)");
        tv_name.setText(stuName);
        // Both head views load only when AppUtils.legalPicAddress accepts the stored path;
        // otherwise the layout's own image stays.
        if(AppUtils.legalPicAddress(headImgPath)){
            GlideUtils.load(this,headImgPath,iv_head,com.tencent.tic.R.drawable.universal_loading_headimg);
            GlideUtils.load(this,headImgPath,headimg,com.tencent.tic.R.drawable.universal_loading_headimg);
        }


        findViewById(R.id.ll_left_item_notic).setOnClickListener(this);
        findViewById(R.id.ll_left_item_cameras).setOnClickListener(this);
        findViewById(R.id.ll_left_item_applications).setOnClickListener(this);
        findViewById(R.id.ll_left_item_wifiseting).setOnClickListener(this);
        findViewById(R.id.ll_left_item_brightseting).setOnClickListener(this);
        findViewById(R.id.ll_left_item_checkNetWork).setOnClickListener(this);
        findViewById(R.id.ll_left_item_clearfile).setOnClickListener(this);
        findViewById(R.id.ll_left_item_clearcache).setOnClickListener(this);
        findViewById(R.id.ll_left_item_update).setOnClickListener(this);
        findViewById(R.id.ll_left_item_changepassword).setOnClickListener(this);
        findViewById(R.id.ll_left_item_changeuser).setOnClickListener(this);
        findViewById(R.id.id_main_qingjiaolaoshi).setOnClickListener(this);
        findViewById(R.id.id_main_qingjiaolaoshi_iv).setOnClickListener(this);
        findViewById(R.id.id_main_mytry).setOnClickListener(this);
        findViewById(R.id.id_main_mytry_iv).setOnClickListener(this);
        findViewById(R.id.id_main_banjikecheng).setOnClickListener(this);
        findViewById(R.id.id_main_banjikecheng_iv).setOnClickListener(this);
        findViewById(R.id.id_main_shipinkecheng).setOnClickListener(this);
        findViewById(R.id.id_main_shipinkecheng_iv).setOnClickListener(this);
        findViewById(R.id.id_main_gongkaikecheng).setOnClickListener(this);
        findViewById(R.id.id_main_gongkaikecheng_iv).setOnClickListener(this);
        findViewById(R.id.id_main_wodezuoye).setOnClickListener(this);
        findViewById(R.id.id_main_wodezuoye_iv).setOnClickListener(this);
        findViewById(R.id.id_main_wodeshoucang).setOnClickListener(this);
        findViewById(R.id.id_main_wodeshoucang_iv).setOnClickListener(this);
        // In builds that are not internal, the interest tiles are hidden but keep their space,
        // since INVISIBLE does not collapse the layout as GONE would.
        if(JarApplication.IsInside) {
            findViewById(R.id.id_main_interest_iv).setOnClickListener(this);
            findViewById(R.id.id_main_interest).setOnClickListener(this);
        }else {
            findViewById(R.id.id_main_interest_iv).setVisibility(View.INVISIBLE);
            findViewById(R.id.id_main_interest).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.id_main_gerenzhongxin_iv).setOnClickListener(this);
        findViewById(R.id.id_main_gerenzhongxin).setOnClickListener(this);
        findViewById(R.id.id_main_cuotishouji).setOnClickListener(this);
        findViewById(R.id.id_main_cuotishouji_iv).setOnClickListener(this);
        findViewById(R.id.id_main_cuotiben).setOnClickListener(this);
        findViewById(R.id.id_main_cuotiben_iv).setOnClickListener(this);
        findViewById(R.id.id_main_zizhuxuexi).setOnClickListener(this);
        findViewById(R.id.id_main_zizhuxuexi_iv).setOnClickListener(this);
        findViewById(R.id.id_main_qiuzhujilu).setOnClickListener(this);
        findViewById(R.id.id_main_qiuzhujilu_iv).setOnClickListener(this);
        findViewById(R.id.id_main_zhongxin).setOnClickListener(this);
        findViewById(R.id.id_main_zhongxin_iv).setOnClickListener(this);
        findViewById(R.id.id_main_biaozhu).setOnClickListener(this);
        findViewById(R.id.id_main_biaozhu_iv).setOnClickListener(this);
        findViewById(R.id.id_main_keyue).setOnClickListener(this);
        findViewById(R.id.id_main_keyue_iv).setOnClickListener(this);
        findViewById(R.id.id_main_cuoti).setOnClickListener(this);
        findViewById(R.id.id_main_cuoti_iv).setOnClickListener(this);

        // Fills the upgrade badge and version label in the drawer.
        initMsg();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With a usable stored path the image is shown in mode 0; with none, PictureUtil.show
            // gets "" and mode 1.
            case R.id.act_main_head_img:
                String headImgPath = PreferencesUtils.getString(KeysPref.HeadImage);
                if (AppUtils.legalPicAddress(headImgPath)) {
                    PictureUtil.show(this, headimg, headImgPath, 0);
                } else {
                    PictureUtil.show(this, headimg, "", 1);
                }
                break;
            case R.id.id_main_wodezuoye:
            case R.id.id_main_wodezuoye_iv://我的作业-----进入作业
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, ActivityWorkSelect_re.class);
                break;
            case R.id.id_main_gongkaikecheng:
            case R.id.id_main_gongkaikecheng_iv://公开课
                if (!isLatestVersion()) {
                    return;
                }
                break;
            case R.id.id_main_gerenzhongxin_iv:
            case R.id.id_main_gerenzhongxin:

                if (!isLatestVersion()) {
                    return;
                }
                // Request code 10 brings the result back to onActivityResult, which reloads the
                // head image.
                ActivityUtils.goActivityForResult(this, ActivityMyCenter.class, 10);
                break;
            case R.id.id_main_biaozhu_iv:
            case R.id.id_main_biaozhu://标注
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, WrongQuestionMarkListActivity.class);
                break;
            case R.id.id_main_zhongxin_iv:
            case R.id.id_main_zhongxin://总评
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivityForResult(this, ActivityMyCenter.class, 10);
                break;
            case R.id.id_main_cuotishouji_iv:
            case R.id.id_main_cuotishouji://错题收集
                if (!isLatestVersion()) {
                    return;
                }
                // Fetches subjects for the stored StageID and turns each ChildItem into "id,name",
                // for example id 3, name 数学 becomes "3,数学"; the two cases below build CourseList
                // the same way.
                FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
                    @Override
                    public void commonResult(List<ChildItem> subjectList) {
                        ArrayList<String> CourseList = new ArrayList<>();
                        for (int i = 0; i < subjectList.size(); i++) {
                            ChildItem childItem = subjectList.get(i);
                            CourseList.add(childItem.getId() + "," + childItem.getName());
                        }
                        // This case puts CourseList on an explicit Intent, while the other two
                        // subject cases pass it in a Bundle through ActivityUtils.
                        Intent intent= new Intent(context, WrongAddFirstActivity.class);
                        intent.putStringArrayListExtra("CourseList", CourseList);
                        startActivity(intent);
                    }

                    @Override
                    public void commonError() {

                    }
                },PreferencesUtils.getString(KeysPref.StageID));

                break;
            case R.id.id_main_zizhuxuexi_iv:
            case R.id.id_main_zizhuxuexi:
                //自主学习
                if (!isLatestVersion()) {
                    return;
                }
                FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
                    @Override
                    public void commonResult(List<ChildItem> subjectList) {
                        ArrayList<String> CourseList = new ArrayList<>();
                        for (int i = 0; i < subjectList.size(); i++) {
                            ChildItem childItem = subjectList.get(i);
                            CourseList.add(childItem.getId() + "," + childItem.getName());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("CourseList", CourseList);
                        ActivityUtils.goActivity(MainActivity.this, WrongSelfActivity.class,bundle);
                    }

                    @Override
                    public void commonError() {

                    }
                },PreferencesUtils.getString(KeysPref.StageID));

                break;
            case R.id.id_main_qiuzhujilu_iv:
            case R.id.id_main_qiuzhujilu://求助记录
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, ActivityQHQuestionList.class);
                break;
            case R.id.id_main_banjikecheng_iv:
            case R.id.id_main_banjikecheng://班级课程
                if (!isLatestVersion()) {
                    return;
                }
                break;
            case R.id.id_main_shipinkecheng_iv:
            case R.id.id_main_shipinkecheng://视频课程
                if (!isLatestVersion()) {
                    return;
                }
                break;
            case R.id.id_main_interest:
            case R.id.id_main_interest_iv:
                break;
            case R.id.id_main_qingjiaolaoshi_iv:
            case R.id.id_main_qingjiaolaoshi:
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, ActivityQuestionHelp.class);
                break;
            case R.id.id_main_mytry:
            case R.id.id_main_mytry_iv:
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, ActivityTrySelect.class);
                break;
            case R.id.id_main_keyue://课约
            case R.id.id_main_keyue_iv:
                // The keyue and cuoti taps only switch which tile row is visible; they make no
                // version check and open no screen.
                findViewById(R.id.id_main_cuotiben_line).setVisibility(View.GONE);
                findViewById(R.id.id_main_nocuotiben_line).setVisibility(View.VISIBLE);
                break;

            case R.id.id_main_cuoti:
            case R.id.id_main_cuoti_iv:
                findViewById(R.id.id_main_cuotiben_line).setVisibility(View.VISIBLE);
                findViewById(R.id.id_main_nocuotiben_line).setVisibility(View.GONE);
                break;


            case R.id.id_main_cuotiben:
            case R.id.id_main_cuotiben_iv:
                if (!isLatestVersion()) {
                    return;
                }
                FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
                    @Override
                    public void commonResult(List<ChildItem> subjectList) {
                        ArrayList<String> CourseList = new ArrayList<>();
                        for (int i = 0; i < subjectList.size(); i++) {
                            ChildItem childItem = subjectList.get(i);
                            CourseList.add(childItem.getId() + "," + childItem.getName());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("CourseList", CourseList);
                        ActivityUtils.goActivity(MainActivity.this, WrongKnowPointsActivity.class, bundle);
                    }

                    @Override
                    public void commonError() {

                    }
                },PreferencesUtils.getString(KeysPref.StageID));

                break;
            case R.id.ll_left_item_cameras://拍摄图片
                if (!isLatestVersion()) {
                    return;
                }
                // Builds the photo target as a timestamp-named .jpg in the setimage folder under
                // the visible cache dir, creating the folder if it is missing; the result comes
                // back as request 1.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String saveName = FileUtil.getVisibleDiskCacheDir() + "/setimage/";
                String tempfileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                File dir=new File(saveName);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                File destFile = new File(saveName, tempfileName);
                // UriUtils.getUriFromFile gives the camera app a Uri for the file to write to.
                Uri destUri = UriUtils.getUriFromFile(context,destFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                startActivityForResult(cameraIntent, 1);
                break;
            case R.id.ll_left_item_applications:
                if (!isLatestVersion()) {
                    return;
                }
                startActivity(new Intent(this, AppActivity.class));
                break;
            case R.id.ll_left_item_wifiseting:
                if (!isLatestVersion()) {
                    return;
                }
                startActivity(new Intent(this, WifiSettingActivity.class));
                break;
            case R.id.ll_left_item_brightseting:
                if (!isLatestVersion()) {
                    return;
                }
                LightSettingDialog.showDialog(this);
                break;
            case R.id.ll_left_item_checkNetWork:
                // The network check runs without the version gate that most other drawer items
                // use.
                checkPing();
                break;
            case R.id.ll_left_item_clearfile:
                if (!isLatestVersion()) {
                    return;
                }
                // Deletes the contents of the apkList folder under the disk cache dir, then shows
                // a toast.
                AppUtils.deleteAllFiles(new File(FileUtil.getDiskCacheDir() + "/apkList/"));
                ToastUtil.showToast("本地文件已清除");
                break;
            case R.id.ll_left_item_clearcache:
                if (!isLatestVersion()) {
                    return;
                }
                ToastUtil.showToast("本地缓存已清除");
                break;
            case R.id.ll_left_item_update:
                // Runs the update check with true, then clears the "PersonCenterUpgradeMsg" flag
                // and calls initMsg so the badge hides.
                AppUtils.checkVersion(this, true, new AppUtils.onCheckVersionListener() {
                    @Override
                    public void onUploadSuccess(String url) {
                        startDownloadApk(url);
                    }
                });
                PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
                initMsg();
                break;

            case R.id.ll_left_item_lock:
                // With no known status (-1), a tap asks for an unlock; status 2 only queries again
                // and shows a toast, and statuses 3 and 4 ask before confirming the unlock or
                // locking again.
                if(mRequestStatus!=-1) {
                    switch (mRequestStatus){
                        case 1:
                           sendLockReq("确定申请解锁吗?",0);
                           break;
                        case 2:
                            setLock(false);
                            ToastUtil.showToast("已刷新你的申请状态");
                            break;
                        case 3://审核通过
                            sendLockReq("审核平台已通过你的解锁请求,确定要解锁你的设备吗?",1);
                            break;
                        case 4://点击加锁
                            sendLockReq("当前设备是已解锁状态,确定要加锁你的设备吗?",2);
                            break;
                        default:
                            break;
                    }
                }else{
                    sendLockReq("确定申请解锁吗?",0);
                }
                break;
            case R.id.ll_left_item_changepassword://修改密码
                if (!isLatestVersion()) {
                    return;
                }
                ActivityUtils.goActivity(this, PersonalChangePwdActivity.class);
                break;
            case R.id.ll_left_item_changeuser:
                // On confirm, logout clears all preferences, logs out of the SDK and closes open
                // activities through CloseMe, then writes the username and login flags again, so
                // the reset values outlast the clear before LoginActivity opens.
                NatureDialogUtils.showConfirmCancleDialog(context, "提示",
                        "确认要退出登陆吗？", "确认", "取消", new NatureDialogUtils.OnDialogClickListener() {

                            @Override
                            public void onDialogResult(int which,
                                                       DialogInterface dialog, int data) {
                                switch (which) {
                                    case 0:
                                        PreferencesUtils.getString(KeysPref.UserName);
                                        PreferencesUtils.clearPreferencesInfo();
                                        MyApplication.getInstance().unLoginTICSDK();
                                        dialog.dismiss();
                                        CloseMe.close();
                                        PreferencesUtils.putString(KeysPref.UserName, "");
                                        PreferencesUtils.putBoolean("ISFIRST", false);
                                        PreferencesUtils.putBoolean("isAytoLogin", false);
                                        ActivityUtils.goActivity(MainActivity.this, LoginActivity.class);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the back press that last showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    /**
     * Two presses within 2000 ms end the process: a press at 10 000 ms shows the toast, one at 11
     * 500 ms (gap 1500) calls closeAndKill, but one at 12 500 ms (gap 2500) shows the toast again
     * and resets the time.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            CloseMe.closeAndKill();

        }
    }

    /**
     * Undoes what onCreate set up: the screen registration, the clock loop and the SDK login; it
     * also cancels notifications and writes a timestamped log line.
     */
    protected void onDestroy() {
        super.onDestroy();
        unRegistScreen();
        handler.removeCallbacks(runnable);
        Log.e(">>>MainActivity stu:", "onDestroy");
        MyApplication.getInstance().unLoginTICSDK();

        NotificationUtils notificationUtils= new NotificationUtils(this);
        notificationUtils.cancelNotific();

        MyApplication.setAppLog(MyApplication.getCurrentTime() + ">>>MainActivity stu  onDestroy: \n");

    }

    /**
     * The badge shows only when "PersonCenterUpgradeMsg" is true (INVISIBLE otherwise), and the
     * label shows the app's version name after the prefix 版本号 (version number).
     */
    private void initMsg() {
        boolean bb = PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false);
        ((TextView) findViewById(R.id.eff_person_update_msg)).setVisibility(bb ? View.VISIBLE : View.INVISIBLE);
        String verString = "版本号" + PackageUtil.getAppVersionName(this);
        ((TextView) findViewById(R.id.tv_left_item_update)).setText(verString);
    }
}
