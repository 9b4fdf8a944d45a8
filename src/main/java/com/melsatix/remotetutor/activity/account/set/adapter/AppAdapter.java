/*
 * Renders each AppBean as a row with a name, description, icon and one action label, and performs
 * that action when the label is tapped. The label is recomputed on every getView from local state.
 * It reads "open" if the package from getApplicationNamespace is installed, "install" if its APK
 * exists in the apkList cache folder, and "download" otherwise. A tap first adds the package to a
 * whitelist, then either launches the app, opens the cached APK, or downloads it while a
 * cancellable progress dialog is shown. A failed download, a cancelled download or a failed APK
 * open deletes the cached file, so the row falls back to "download" on its next render.
 */
package com.melsatix.remotetutor.activity.account.set.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.lidroid.xutils.http.HttpHandler;
import com.miratra.util.CommonUtil;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.OpenFileUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.HorizontalProgressBarWithNumber;
import com.melsatix.remotetutor.activity.account.set.bean.AppBean;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.DeviceDisableUtils;
import com.melsatix.remotetutor.activity.utils.FileUploadUtil;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class AppAdapter extends BaseAdapter {
    /**
     * The same list instance the caller passes in. Changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private List<AppBean> list;
    private Context context;
    /**
     * Overwritten by every getView call, so click listeners must not read it later. They capture
     * their own row's holder through rowHolder instead.
     */
    ViewHolder holder = null;
    /**
     * Folder for downloaded APKs; getApkFile resolves each app's file name under it.
     */
    private String path = FileUtil.getDiskCacheDir() + "/apkList/";


    public AppAdapter(Context context, List<AppBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        // 显示一行当中控件数据
        if (convertView == null) {
            holder = new ViewHolder();
            if(JarApplication.IsPhone){
                convertView = View.inflate(context, R.layout.item_app_s, null);
            }else {
                convertView = View.inflate(context, R.layout.item_app, null);
            }
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(StringUtil.isNull1(list.get(pos).getApplicationName()));
        holder.tv_describe.setText(StringUtil.isNull1(list.get(pos).getApplicationDescribe()));
        if (AppUtils.legalPicAddress(list.get(pos).getApplicationPicture())) {
            // The context must be a FragmentActivity, or this cast throws.
            GlideUtils.load((FragmentActivity) context, "" +
                    list.get(pos).getApplicationPicture(), holder.iv_icon);
        }
        //检查该包名是否安装
        if (CommonUtil.isInstalled(context, list.get(pos).getApplicationNamespace())) {
            holder.tv_action.setVisibility(View.VISIBLE);
            holder.tv_action.setText("打开");
        } else {//未安装
            // Whether the row shows install or download depends only on whether the cache file
            // exists.
            File file = getApkFile(pos);
            if (file.exists()) {
                holder.tv_action.setText("安装");
                holder.tv_action.setVisibility(View.VISIBLE);
            } else {
                if (!file.exists()) {
                    holder.tv_action.setText("下载");
                    holder.tv_action.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each row's listener captures its own holder here, so label changes made from the
        // download callbacks land on the row that was tapped.
        final ViewHolder rowHolder = holder;
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewHolder holder = rowHolder;
                // The package is whitelisted on every tap, before the code decides whether to
                // launch, install or download.
                DeviceDisableUtils.addAPPWhiteList(list.get(pos).getApplicationNamespace());
                if (CommonUtil.isInstalled(context, list.get(pos).getApplicationNamespace())) {
                    CommonUtil.startAPP(context, list.get(pos).getApplicationNamespace());
                } else {
                    File file = getApkFile(pos);
                    if (file.exists()) {
                        try {
                            // If opening the APK throws, the cached file is deleted. The
                            // notifyDataSetChanged below then redraws the row, which shows
                            // download again.
                            OpenFileUtil.openFile(context, file.getAbsolutePath());
                        } catch (Exception e) {
                            ToastUtil.showToast("安装失败");
                            File deleteFile = getApkFile(pos);
                            if (deleteFile.exists()) {
                                deleteFile.delete();
                            }
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                    } else {
                        // The progress view is inflated before the download starts, because
                        // onLoading updates its progress bar.
                        View view = LayoutInflater.from(context).inflate(
                                R.layout.dialog_item, null);
                        HorizontalProgressBarWithNumber progressbar = (HorizontalProgressBarWithNumber) view
                                .findViewById(R.id.common_loading_progress);
                        holder.tv_action.setText("正在下载");
                        // Downloads straight to this app's cache path. The returned handler is
                        // kept so the dialog's cancel button can stop the transfer.
                        final HttpHandler handler = FileUploadUtil.downBigFile(context, "" +
                                list.get(pos).getApplicationDownloadURL(), getApkFile(pos).getAbsolutePath()
                                , new FileUploadUtil.onDownFileCallback() {
                            @Override
                            public void onSuccess(String message) {
                                notifyDataSetChanged();
                                try {
                                    holder.tv_action.setText("安装");
                                    dialog.dismiss();
                                    // The string passed to onSuccess is used as the path of the
                                    // file to open.
                                    OpenFileUtil.openFile(context, message);
                                } catch (Exception e) {
                                    ToastUtil.showToast("安装失败");
                                    File file = getApkFile(pos);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current) {
                                // Progress is a truncated percentage. For example, 500000 of
                                // 2000000 bytes gives 0.25 * 100 = 25. It only reaches 100 once
                                // current equals total, and at that point a preference keyed by
                                // the app name is set to true and the dialog closes.
                                int progress = (int) ((double) current
                                        / (total * 1.0) * 100);
                                if (progress == 100) {
                                    PreferencesUtils.putBoolean(list.get(pos).getApplicationName(), true);
                                    dialog.dismiss();
                                }
                                // A value of 0 is skipped, so the bar is left untouched until real
                                // progress arrives.
                                if (progress > 0) {
                                    progressbar.setProgress(progress);
                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast("下载失败");
                                dialog.dismiss();
                                // Deletes the partial file so the row does not later show install
                                // for an incomplete APK, and relabels the row for a retry.
                                File file = getApkFile(pos);
                                if (file.exists()) {
                                    file.delete();
                                }
                                holder.tv_action.setText("重新下载");
                                notifyDataSetChanged();
                            }
                        });
                        // Stored in the shared dialog field, which the download callbacks use to
                        // dismiss it.
                        dialog = NatureDialogUtils.showOnlyCustomViewDialog(context, view, "取消"
                                , "正在下载" + list.get(pos).getApplicationName(), new NatureDialogUtils.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int which, DialogInterface dialog, int requestCode) {
                                // Cancelling stops the transfer, deletes whatever was written and
                                // resets the label to download.
                                handler.cancel();
                                ToastUtil.showToast("下载取消");
                                File file = getApkFile(pos);
                                if (file.exists()) {
                                    file.delete();
                                }
                                holder.tv_action.setText("下载");
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * getName keeps only the last path segment of the app name plus ".apk". For example,
     * "Tools/Reader" becomes "Reader.apk" inside the apkList folder.
     */
    private File getApkFile(int pos) {
        String fileName = new File(list.get(pos).getApplicationName() + ".apk").getName();
        return new File(path, fileName);
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_describe;
        TextView tv_action;
        ImageView iv_icon;
    }

    /**
     * Holds the most recently shown download dialog. One field is shared by all rows.
     */
    private Dialog dialog;
}
