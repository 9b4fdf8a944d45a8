/*
 * Lets the user build a wrong-answer note image on a sketch view and returns it as JPEG bytes to
 * the caller. A starting image may arrive as a byte array in the "filepath" extra and is decoded
 * in the background. The add button opens a single-image picker, whose result is sent to a crop
 * screen, and the cropped path is placed on the sketch. Saving either asks whether to leave when
 * nothing has been added, or compresses the sketch and finishes with the bytes and the incoming
 * position.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.sketchview.SketchView;
import com.google.android.apps.brushes.sketchview.bean.SketchData;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.wrongnew.utils.DialogUtils;
import com.melsatix.remotetutorapp.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 添加错题笔记
 */
public class WrongAddImageActivity extends BaseWorkActivity {
    /**
     * Request code for the crop screen; it must differ from REQUEST_IMAGE so onActivityResult can
     * tell the two results apart.
     */
    private static final int FLAG_MODIFY_FINISH = 0x22; // 修改完成
    private SketchView mSetchView;

    public void setSketchPhoto(String path) {
        try {
            // Sets the edit mode back to the value find sets, after the photo is added.
            mSetchView.addPhotoByPath(path);
            mSetchView.setEditMode(2);
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddImageActivity", "setSketchPhoto", e);
        }
    }

    private Button fab, save;
    private int position; //下标
    private static final int REQUEST_IMAGE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JarApplication.IsPhone) {
            loadView(R.layout.fragment_wrong_add_image_s);
        } else {
            loadView(R.layout.fragment_wrong_add_image);
        }
    }

    @Override
    protected void find() {
        try {
            // Falls back to 1 when the caller gives no position; the value is only passed back
            // unchanged in the save result.
            position = getIntent().getIntExtra("position", 1);
            mSetchView = findViewById(R.id.sketch_view);
            fab = findViewById(com.miratra.R.id.add);
            save = findViewById(com.miratra.R.id.save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveBitmap();
                }
            });
            // The sketch view gets fresh sketch data before any photo is added by initData or
            // onActivityResult.
            SketchData mSketchData = new SketchData();
            mSetchView.setSketchData(mSketchData);
            mSetchView.setEditMode(2);
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddImageActivity", "find", e);
        }
    }

    @Override
    protected void initData() {
        try {
            // When the byte array is absent, the sketch simply starts empty.
            final byte[] bytes = getIntent().getByteArrayExtra("filepath");
            if (bytes != null) {
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        try {
                            // BitmapFactory returns null for bytes it cannot decode, and in that
                            // case nothing is added to the sketch.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            return bitmap;
                        } catch (Exception e) {
                            LogHelper.WriteErrLog("WrongAddImageActivity", "doInBackground", e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Bitmap response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null) {
                                    mSetchView.addPhotoByBitmap(response);
                                }
                            }
                        });
                    }
                }.execute();
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddImageActivity", "initData", e);
        }
    }

    @Override
    public void setListener() {
        // The title button and the save button both run saveBitmap.
        TitleUtils.initRightTitle(this, "错题收藏", "", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {
                try {
                    saveBitmap();
                } catch (Exception e) {
                    LogHelper.WriteErrLog("WrongAddImageActivity", "setListener", e);
                    dismissDialog();
                    ToastUtil.showToast("添加失败l");
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                    // The picker hides its camera option when isAllInOne is true.
                    if (JarApplication.isAllInOne) {
                        intent.putExtra("show_camera", false);
                    } else {
                        intent.putExtra("show_camera", true);
                    }

                    // Limits the picker to one image, which is why onActivityResult only reads the
                    // first path.
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    startActivityForResult(intent, REQUEST_IMAGE);
                } catch (Exception e) {
                    LogHelper.WriteErrLog("WrongAddImageActivity", "onClick", e);
                }
            }
        });
    }

    /**
     * 处理添加的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // First step of a two-step flow: a picked image goes to CropImageActivity, and only
            // its cropped result reaches the sketch.
            if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                // An empty selection shows a retry message instead of opening the crop screen.
                if (path.size() > 0) {
                    String photoPath = path.get(0);
                    Intent intent = new Intent(context, CropImageActivity.class);
                    intent.putExtra("cropParams", "");
                    intent.putExtra("path", photoPath);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    ToastUtil.showToast("图片加载失败，请重试！");
                }
            } else if (resultCode == RESULT_OK && requestCode == FLAG_MODIFY_FINISH) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    setSketchPhoto(path);
                } else {
                    ToastUtil.showToast("图片加载失败，请重试！");
                }
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddImageActivity", "onActivityResult", e);
        }

    }

    /**
     * 保存图片，并且判断是是否添加了内容，否则提示
     */
    public void saveBitmap() {
        try {
            // getRecordCount of zero is taken to mean nothing has been added, so the user is asked
            // whether to leave instead of saving.
            if (mSetchView == null || mSetchView.getRecordCount() == 0) {
                dialogTip();
            } else {
                showDialog();
                // The bitmap is fetched on the UI thread before the background task starts; only
                // the compression runs off the main thread.
                final Bitmap addBitmap = mSetchView.getAddBitmap();
                new AsyncTask<Void, Void, byte[]>() {
                    @Override
                    protected byte[] doInBackground(Void... voids) {
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // JPEG quality comes from MyBitmapUtil.getMaxOptions for this bitmap.
                            addBitmap.compress(Bitmap.CompressFormat.JPEG, MyBitmapUtil.getMaxOptions(addBitmap), bos);
                            byte[] bytes = bos.toByteArray();
                            return bytes;
                        } catch (Exception e) {
                            // On a compression error null is returned, so the dialog is closed and
                            // the screen stays open without a result.
                            dismissDialog();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final byte[] bytes) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                if (bytes != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("position", position);
                                    // The bytes go back under "filepath", the same key initData
                                    // reads its starting image from.
                                    intent.putExtra("filepath", bytes);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }
                }.execute();
            }
        } catch (Exception e) {
            dismissDialog();
            LogHelper.WriteErrLog("WrongAddImageActivity", "saveBitmap", e);
        }

    }

    /**
     * 退出时的提示
     */
    private void dialogTip() {
        DialogUtils.getInstance().show(this, "你还未添加错题内容，是否退出？")
                .setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onConfimClick(DialogInterface dialog) {
                        // Confirming leaves without setResult, so the caller gets no image; cancel
                        // keeps the user on the screen.
                        finish();
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
