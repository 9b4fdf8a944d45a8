/*
 * Builds a profile screen: a pull-to-zoom scroll view holds a zoomable background image, a header
 * with the user's avatar and details, and a content area of tappable rows, and the phone and
 * all-in-one flags choose which layouts are used. The user's name, school, stage, login name and
 * avatar URL are read from preferences again on every resume, so changes made on other screens
 * show when the user returns. Row taps open other activities, log out, fetch the balance before
 * opening the treasure screen, or start a version check. A new avatar moves through
 * onActivityResult: request codes 1 and 2 start the cropper with a picked or captured path, and
 * request code 3 hands a file path to refreshHeadImg, which uploads it and then calls
 * submitHeadImage to save the new URL on the server.
 */
package com.melsatix.remotetutor.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.PackageUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.view.CircleImageView;
import com.miratra.widget.zoompullview.PullToZoomScrollViewEx;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.LoginActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.SetActivity;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class ActivityMyCenter extends BaseActivity implements View.OnClickListener {
    /**
     * Host for the header, zoom image and content views; all later findViewById calls for rows and
     * user fields go through it, so they only work after initscrollview has attached those three
     * views.
     */
    private PullToZoomScrollViewEx zoomView;
    private View headerView;
    private View contentView;
    /**
     * The zoom image layout; its bitmap is filled in later by the background thread started in
     * initZoomImg.
     */
    private View zoomView_img;
    /**
     * Root layout inflated in onCreate; it is also passed to PictureUtil.show as the view the
     * picture viewer is shown from.
     */
    private View view;
    private CircleImageView head_img;
    /**
     * Current avatar URL, set from preferences or after a successful upload and passed to the
     * picture viewer; it stays null if no legal address has been stored.
     */
    private String imgUrl;
    /**
     * Update badges toggled together by setSetMsg; the plain and 0-suffixed ids are both handled
     * because the layouts carry paired rows.
     */
    private TextView message_update;
    private TextView message_update0;
    /**
     * Version labels; both copies get the same text in initscrollview.
     */
    private TextView tv_message_updatess;
    private TextView tv_message_updatess0;
    /**
     * Login screen opened after logout; it is fixed once per instance in the constructor, so a
     * later change to JarApplication.IsNew does not affect an instance that already exists.
     */
    Class loginClz;

    public ActivityMyCenter() {
        if (JarApplication.IsNew) {
            loginClz = LoginActivity_re.class;
        } else {
            loginClz = LoginActivity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both root layouts must contain the title bar and the mycenter_scrollview id, because
        // initscrollview looks them up without null checks.
        if (MyApplication.IsPhone) {
            view = View.inflate(context, R.layout.activity_mycenter_s, null);
        } else {
            view = View.inflate(context, R.layout.activity_mycenter, null);
        }
        setContentView(view);
        // Must run after setContentView, since initscrollview finds the title bar and scroll view
        // inside the content that was just set.
        initscrollview(LayoutInflater.from(ActivityMyCenter.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored profile fields on each resume; the first resume repeats the fill
        // that initView already did in onCreate.
        initSettings(zoomView);
    }

    private void initscrollview(LayoutInflater inflater) {
        findViewById(R.id.id_common_title).setVisibility(View.VISIBLE);
        // The title text depends on JarApplication.ISCuoTiBen.
        if (JarApplication.ISCuoTiBen) {
            TitleUtils.initTitle(this, "个人中心");
        } else {
            TitleUtils.initTitle(this, "课鱼中心");
        }
        zoomView = (PullToZoomScrollViewEx) view.findViewById(R.id.mycenter_scrollview);
        // The phone flag is checked first, so a device with both the phone and all-in-one flags
        // gets the phone layouts; the zoom image layout is the same in all three branches.
        if (MyApplication.IsPhone) {
            headerView = inflater.inflate(R.layout.mycenter_headerview_s, null);
            zoomView_img = inflater.inflate(R.layout.mycenter_zoomview, null);
            contentView = inflater.inflate(R.layout.mycenter_contentview_s, null);
        } else if (JarApplication.isAllInOne) {
            headerView = inflater.inflate(R.layout.mycenter_headerview_v, null);
            zoomView_img = inflater.inflate(R.layout.mycenter_zoomview, null);
            contentView = inflater.inflate(R.layout.mycenter_contentview_v, null);
        } else {
            headerView = inflater.inflate(R.layout.mycenter_headerview, null);
            zoomView_img = inflater.inflate(R.layout.mycenter_zoomview, null);
            contentView = inflater.inflate(R.layout.mycenter_contentview, null);
        }
        // The header size is set before the header, zoom and content views are attached.
        initZoomImg(zoomView, zoomView_img);
        zoomView.setHeaderView(headerView);
        zoomView.setZoomView(zoomView_img);
        zoomView.setScrollContentView(contentView);

        // Listeners and profile data are bound only after the three views are set, because their
        // ids live inside those inflated layouts.
        initView(zoomView);

        message_update = zoomView.findViewById(R.id.tv_message_update);
        message_update0 = zoomView.findViewById(R.id.tv_message_update0);
        tv_message_updatess = zoomView.findViewById(R.id.tv_message_updatess);
        tv_message_updatess0 = zoomView.findViewById(R.id.tv_message_updatess0);
        String version = "版本号" + PackageUtil.getAppVersionName(ActivityMyCenter.this);
        tv_message_updatess.setText(StringUtil.isNull1(version));
        tv_message_updatess0.setText(StringUtil.isNull1(version));
    }

    /**
     * Null checks let outside callers use this before initscrollview has looked up the badge
     * views; until then the call does nothing.
     */
    public void setSetMsg(boolean isShow) {
        if (message_update != null) {
            message_update.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (message_update0 != null) {
            message_update0.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.mycenter_existlogin).setOnClickListener(this);

        view.findViewById(R.id.mycenter_line_aboutus).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_set).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_set0).setOnClickListener(this);
        // This uses MyApplication.ISCuoTiBen to show exactly one of the two spacer rows.
        if (MyApplication.ISCuoTiBen) {
            view.findViewById(R.id.mycenter_height_line2).setVisibility(View.GONE);
            view.findViewById(R.id.mycenter_height_line3).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mycenter_height_line2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mycenter_height_line3).setVisibility(View.GONE);
        }
        view.findViewById(R.id.mycenter_line_changepwd).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_complaint).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_evaluate).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_classinfo).setOnClickListener(this);
        view.findViewById(R.id.mycenter_right_goto).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_leaveinfo).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_msg).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_recharge).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_update).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_update0).setOnClickListener(this);
        view.findViewById(R.id.mycenter_line_aboutus0).setOnClickListener(this);
        // First fill of the profile fields; onResume calls the same method again with the scroll
        // view.
        initSettings(view);
    }

    private void initZoomImg(PullToZoomScrollViewEx zoomView, View zoomView_img2) {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        // The header is a fifth of the screen height, e.g. 1920 px tall gives (int)(1920 / 5.0) =
        // 384 px; multiplying by 1.0F does not change the value.
        final int realheight = (int) (metrics.heightPixels / 5.0F * 1.0F);
        zoomView.setHeaderViewSize(width, realheight);
        final ImageView zoom_img = (ImageView) zoomView_img2.findViewById(R.id.mycenter_zoom);
        // Decoding and scaling the background run off the main thread, and only setImageBitmap is
        // posted back to the main looper, because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap drawableToBitamp = MyBitmapUtil
                        .drawableToBitamp(context.getResources().getDrawable(R.drawable.mycenter_bg));
                final Bitmap scaleBitmap = MyBitmapUtil.scaleBitmapWH(drawableToBitamp, width, realheight);
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        zoom_img.setImageBitmap(scaleBitmap);
                    }
                });
            }
        }).start();
    }

    private void initSettings(View view) {
        // The avatar view and its click listener are looked up again on each call; repeated calls
        // set the listener on the same view again.
        head_img = (CircleImageView) view.findViewById(R.id.mycenter_head_img);
        head_img.setOnClickListener(this);
        TextView nick = (TextView) view.findViewById(R.id.mycenter_nick);
        TextView school = (TextView) view.findViewById(R.id.mycenter_school);
        TextView stage = (TextView) view.findViewById(R.id.mycenter_stage);
        TextView usename = (TextView) view.findViewById(R.id.mycenter_usename);

        String headimgurl = PreferencesUtils.getString(KeysPref.HeadImage);
        // An address that fails legalPicAddress leaves the avatar image and imgUrl as they were,
        // so the view keeps the layout's default picture.
        if (AppUtils.legalPicAddress(headimgurl)) {
            imgUrl = "" + headimgurl;
            GlideUtils.load(this, imgUrl, head_img, com.tencent.tic.R.drawable.universal_loading_headimg);
        }
        String name = PreferencesUtils.getString(KeysPref.Name);
        String school1 = PreferencesUtils.getString(KeysPref.School);

        System.out.println(">>>School:" + school1);
        String stage1 = PreferencesUtils.getString(KeysPref.Stage);
        String userName = PreferencesUtils.getString(KeysPref.UserName);

        nick.setText(StringUtil.isNull1(name));
        // Empty school and stage values show placeholder text instead of a blank field.
        school.setText(StringUtil.isNull1(TextUtils.isEmpty(school1) ? "暂无学校" : school1));
        stage.setText(TextUtils.isEmpty(stage1) ? "暂无阶段" : stage1);
        usename.setText(StringUtil.isNull1(userName));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by view id; each plain id and its 0-suffixed twin lead to the same
        // action.
        if (id == R.id.mycenter_line_set || id == R.id.mycenter_line_set0) {
            ActivityUtils.goActivity(ActivityMyCenter.this, SetActivity.class);
        } else if (id == R.id.mycenter_head_img) {
            PictureUtil.show(ActivityMyCenter.this, view, imgUrl, 0);
        } else if (id == R.id.mycenter_existlogin) {
            DialogUtil
                    .showConfirmCancelDialog(context, "提示", "确认要退出登录吗？", "确认", "取消",
                            new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onDialogResult(int errCode, Dialog dialog, int type) {
                                    // errCode 0 is the confirm button and 2 is cancel; any other
                                    // code leaves the dialog open.
                                    switch (errCode) {
                                        case 0:
                                            // keep the head image and user name across logout
                                            String nHeadImage = PreferencesUtils
                                                    .getString(KeysPref.HeadImage);
                                            String nName = PreferencesUtils
                                                    .getString(KeysPref.UserName);
                                            // Clearing wipes every stored preference, which is why
                                            // the avatar and user name are read first and written
                                            // back after the clear.
                                            PreferencesUtils.clearPreferencesInfo();
                                            MyApplication.getInstance().unLoginTICSDK();
                                            dialog.dismiss();
                                            CloseMe.close();
                                            PreferencesUtils.putString(KeysPref.HeadImage,
                                                    nHeadImage);
                                            PreferencesUtils.putString(KeysPref.UserName,
                                                    nName);
                                            // These flags are written after the clear so they hold
                                            // an explicit false when the login screen opens.
                                            PreferencesUtils.putBoolean("ISFIRST", false);
                                            PreferencesUtils.putBoolean("isAytoLogin", false);
                                            ActivityUtils.goActivity(context,
                                                    loginClz);
                                            break;

                                        case 2:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
        } else if (id == R.id.mycenter_line_aboutus || id == R.id.mycenter_line_aboutus0) {
            ActivityUtils.goActivity(ActivityMyCenter.this, PersonAboutUsActivity.class, null);
        } else if (id == R.id.mycenter_line_changepwd) {
            ActivityUtils.goActivity(this, PersonalChangePwdActivity.class, null);
        } else if (id == R.id.mycenter_line_complaint) {
            ActivityUtils.goActivity(this, PersonalMyComplaintActivity.class, null);
        } else if (id == R.id.mycenter_line_evaluate) {
            ActivityUtils.goActivity(this, PersonalMyEvaluationActivity.class, null);
        } else if (id == R.id.mycenter_right_goto) {
            ActivityUtils.goActivity(this, PersonalInfoDetailsActivity.class, null);
        } else if (id == R.id.mycenter_line_classinfo) {
            ActivityUtils.goActivity(this, PersonMessageClass.class);
        } else if (id == R.id.mycenter_line_leaveinfo) {
            ActivityUtils.goActivity(this, PersonalLeaveInfoActivity.class, null);
        } else if (id == R.id.mycenter_line_msg) {
            ActivityUtils.goActivity(this, PersonalMyMsgActivity.class, null);
        } else if (id == R.id.mycenter_line_recharge) {
            // The balance is fetched and stored under KeysPref.Balance before the treasure screen
            // opens; if the response has no Balance field, the JSONException is caught and nothing
            // opens, and a request failure only shows a toast.
            AppUtils.getBalance(new OnResultListener() {
                @Override
                public void onSuccess(JSONObject jo) {
                    try {
                        String Balance = jo.getString("Balance");
                        PreferencesUtils.putString(KeysPref.Balance, "" + Balance);
                        ActivityUtils.goActivity(context,
                                MyTreasureActivity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast(msg);
                }
            });
        } else if (id == R.id.mycenter_line_update || id == R.id.mycenter_line_update0) {
            AppUtils.checkVersion(this, true, new AppUtils.onCheckVersionListener() {
                @Override
                public void onUploadSuccess(String path) {
                    startDownloadApk(path);
                }
            });
            // The upgrade flag is cleared as soon as the check starts, whatever the check returns
            // later, because checkVersion reports its result through the callback.
            PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1 does not look at resultCode; code 2 needs RESULT_OK. Code 1 takes the image from the intent data,
        // code 2 from PictureUtil.mpath. An empty path skips the cropper.
        if (requestCode == 1) {
            if (intent != null) {
                Uri originalUri = intent.getData();
                // The path is resolved twice, once for this check and once for the cropper call.
                if (!StringUtil.isNull1(UriUtils.getPath(context, originalUri))
                        .equals("")) {
                    CropImageUtils.startHeadPicCroper(ActivityMyCenter.this,
                            UriUtils.getPath(context, originalUri));
                }
            }
        } else if (requestCode == 2) {
            String path = PictureUtil.mpath;
            if (resultCode != RESULT_OK) {
                return;
            }
            if (!StringUtil.isNull1(path).equals("")) {
                CropImageUtils.startHeadPicCroper(ActivityMyCenter.this, path);
            }
        } else if (resultCode == RESULT_OK && requestCode == 3 && intent != null) {
            String path = intent.getStringExtra("path");
            refreshHeadImg(path);
        }
    }

    /**
     * Sends the new avatar URL to the server; on Code 1 with a non-empty URL it updates the view,
     * imgUrl and stored preference, and calls setResult(RESULT_OK) so an activity that started
     * this one for a result is told the avatar changed. Any other Code shows the server's Message.
     */
    private void submitHeadImage(final String head) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put only throws for a null key, so with a literal key the catch is never reached.
            jsonObject.put("HeadPath", head);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonUpdateHeadimage,
                jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        try {
                            if (jo.getInt("Code") == 1) {
                                if (!TextUtils.isEmpty(head)) {
                                    imgUrl = "" + head;
                                    GlideUtils.load(ActivityMyCenter.this, imgUrl, head_img,
                                            R.drawable.ic_head_default);
                                    PreferencesUtils.putString(KeysPref.HeadImage, head);
                                    setResult(RESULT_OK);
                                }
                            } else {
                                ToastUtil.showToast(jo.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });

    }

    private void refreshHeadImg(String path) {
        final CosHelper helper = CosHelper.getInstance(ActivityMyCenter.this);
        // Object name for the upload, built by CosUploadType from the "Head" type and jpg
        // extension.
        String objectName = CosUploadType.GetUploadUrl("Head", "jpg");
        helper.CommonUpload(objectName, path, new CosHelper.UploadListener() {
            @Override
            public void onProgress(long complete, long target) {

            }

            @Override
            public void onSuccess(final CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                String head = "https://" + cosXmlResult.accessUrl;
                submitHeadImage(head);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {

            }
        });
    }
}
