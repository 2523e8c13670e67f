/*
 * Shows this module's modal dialogs: an app-update prompt that downloads a new APK and launches
 * its installer, plus three confirm/cancel prompts for resuming cached downloads, Wi-Fi-only
 * downloading and auto-play. In the update flow, showUpDateDialog builds the dialog and its
 * confirm button calls downloadAndInstallApk. That method starts a DownloadApk task and stores it
 * in the downloadApk field, so the cancel-download button can reach it. The task's listener drives
 * the progress bar and fires the install intent. The other prompts either save preferences through
 * SharedPreferencesUtil and send a broadcast, or post a message to SettingActivity's static
 * handler.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.activity.SettingActivity;
import com.jalnorio.webkit.wtymainframekit.bean.UpdateApkBean;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.controller.DownloadApk;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every dialog inflates a custom layout into an AlertDialog built against mContext, so the stored
 * context is what the dialogs attach to.
 */
public class DialogManager {

    /**
     * Used to inflate layouts, read the package name and resources, start the installer, save
     * preferences and send broadcasts.
     */
    private Context mContext;
    /**
     * Replaced on every getInstance call that has a non-null context, so it holds the context
     * passed most recently.
     */
    private static DialogManager instance;

    /**
     * Holds the latest download task so the cancel-download listener can stop it; each
     * downloadAndInstallApk call overwrites it.
     */
    private DownloadApk downloadApk;

    private DialogManager(Context context) {
        mContext = context;
    }

    /**
     * A non-null context always builds a fresh manager. A null context returns whatever is stored,
     * which is null if no earlier call passed a context.
     */
    public static DialogManager getInstance(Context context) {
        if (context != null) {
            instance = new DialogManager(context);
        }
        return instance;
    }

    /**
     * With isMustUpdate true, the cancel button is hidden and the confirm button stops responding
     * once downloading starts. The module context may be null, in which case declining reports
     * nothing back.
     */
    public void showUpDateDialog(final UpdateApkBean updateApkBean, final boolean isMustUpdate, final UZModuleContext context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mo_wtymainframekit_update_dialog_layout, null);
        alertDialog = builder.setView(view).create();
        // Outside taps and the back key are both disabled, so the dialog closes only through its
        // buttons or the download callbacks.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        final TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        final TextView dialogDesc = (TextView) view.findViewById(R.id.dialog_desc);
        final TextView dialogVersion = (TextView) view.findViewById(R.id.dialog_version);
        final TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        final TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        final ProgressBar dialog_pb = (ProgressBar) view.findViewById(R.id.dialog_progressbar);

        // Package names containing "ZHZJ" hide the version line. Otherwise, a version of "2.1"
        // gives "发现新版本V2.1，体验更优哦~".
        if (mContext != null && !TextUtils.isEmpty(mContext.getPackageName()) && mContext.getPackageName().contains("ZHZJ")) {
            dialogVersion.setText("");
            dialogVersion.setVisibility(View.GONE);
        } else {
            dialogVersion.setVisibility(View.VISIBLE);
            dialogVersion.setText("发现新版本V" + updateApkBean.getCurAppVersion() + "，体验更优哦~");
        }
        // An empty or null description leaves the layout's default text in place.
        if (!TextUtils.isEmpty(updateApkBean.getDesc())) {
            dialogDesc.setText(updateApkBean.getDesc());
        }
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sends the module caller a JSON object whose isUpdate field is the
                // string "1", then closes the dialog.
                if (context != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("isUpdate", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.success(object, false);
                }
                alertDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts first, and only then are the buttons and title switched to
                // the downloading state.
                downloadAndInstallApk(updateApkBean, alertDialog, dialog_pb);
                dialog_cancel.setVisibility(View.GONE);
                dialog_title.setText("正在下载更新包");
                // For a forced update, the confirm listener is removed, so a second tap cannot
                // start another download. For an optional update, the button becomes a
                // cancel-download control.
                if (isMustUpdate) {
                    dialog_confirm.setText("正在下载...");
                    dialog_confirm.setOnClickListener(null);
                } else {
                    dialog_confirm.setText("取消下载");
                    dialog_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls cancel(true) on the stored task, then closes the dialog.
                            if (downloadApk != null) {
                                downloadApk.cancel(true);
                                alertDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        // Hiding cancel up front leaves downloading as the only way out of a forced update.
        if (isMustUpdate) {
            dialog_cancel.setVisibility(View.GONE);
        }
        alertDialog.show();
    }

    /**
     * The target path comes from FileUtil for the new version. Listener callbacks run the UI: they
     * show and advance the progress bar, then install on success or toast and close on failure.
     */
    private void downloadAndInstallApk(final UpdateApkBean updateApkBean, final AlertDialog alertDialog, final ProgressBar dialog_pb) {
        String apkPath = FileUtil.getApkPath(mContext, updateApkBean.getCurAppVersion());
        File apkFile = new File(apkPath);
        // Creates any missing parent directories before the task writes to apkPath.
        if (apkFile.getParentFile() != null && !apkFile.getParentFile().exists()) {
            apkFile.getParentFile().mkdirs();
        }
        downloadApk = new DownloadApk(apkPath,
                new DownloadApk.DownloadApkListener() {
                    @Override
                    public void onPrepare() {
                        // The progress bar stays hidden until the task reports that it is
                        // preparing.
                        dialog_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAlready() {

                    }

                    @Override
                    public void onDownload(int progress) {
                        // The progress value goes straight to setProgress; the bar's maximum comes
                        // from the layout.
                        dialog_pb.setProgress(progress);
                    }

                    @Override
                    public void onSuccessful(String path, boolean isSilentUpdate) {
                        try {
                            File file = new File(path);
                            // If the downloaded file is not found, nothing happens and the dialog
                            // stays open.
                            if (file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                                } else {
                                    // Below API 24, the installer accepts a plain file URI.
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                mContext.startActivity(intent);
                                alertDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Shows a short toast reading "下载失败", then closes the dialog.
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                }, true);
        // Starts the download from the APK URL; results arrive through the listener above.
        downloadApk.execute(updateApkBean.getApkUrl());
    }

    /**
     * Asks whether to resume caching after an automatic pause. Confirming saves CONTINUE_SWITCH
     * and broadcasts it; cancelling only closes the dialog.
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mo_wtymainframekit_download_dialog_layout, null);
        alertDialog = builder.setView(view).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        dialog_title.setText("添加成功，为保护您的流量已为您自动暂停，是否继续缓存");
        dialog_cancel.setText("取消");
        dialog_confirm.setText("继续缓存");

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the broadcast, so a receiver that reads it sees
                // the value 2.
                SharedPreferencesUtil.saveIntData(mContext, ConstantConfig.CONTINUE_SWITCH, 2);

                // Receivers registered for this action learn from the ACTION_STATUS extra which
                // setting changed.
                Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
                intent.putExtra("ACTION_STATUS", ConstantConfig.CONTINUE_SWITCH);
                mContext.sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Wi-Fi-only download prompt. Cancel reports the refusal to the settings screen, while confirm
     * turns on WIFISWITCH and sets CONTINUE_SWITCH to 2.
     */
    public void showButtonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mo_wtymainframekit_download_dialog_layout, null);
        alertDialog = builder.setView(view).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        dialog_title.setText(mContext.getResources().getString(R.string.only_wifi_download_dialog));
        dialog_cancel.setText("取消");
        dialog_confirm.setText("确定");

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingActivity.handler is a static field and must be set when cancel is tapped,
                // or sendMessage throws a NullPointerException.
                Message message = Message.obtain();
                Bundle bd = new Bundle();
                bd.putBoolean("CHECKBOX", false);//将需要回传的数值放到消息对象里面
                message.setData(bd);//将数值响应传输进去
                // The what value 1 marks a decline from this prompt on the shared handler.
                message.what = 1;
                SettingActivity.handler.sendMessage(message);
                alertDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are saved before the broadcast goes out.
                SharedPreferencesUtil.saveIntData(mContext, ConstantConfig.CONTINUE_SWITCH, 2);
                SharedPreferencesUtil.saveBooleanData(mContext, ConstantConfig.WIFISWITCH, true);

                Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
                intent.putExtra("ACTION_STATUS", ConstantConfig.WIFISWITCH);
                intent.putExtra("ACTION_STATUS", ConstantConfig.CONTINUE_SWITCH);
                mContext.sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same pattern as showButtonDialog, but for auto-play. It uses ALLOW_CONTINUE_SWITCH and
     * ALLOWSWITCH as keys and what value 2 for the decline message.
     */
    public void showAllowAutoPlayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mo_wtymainframekit_download_dialog_layout, null);
        alertDialog = builder.setView(view).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        dialog_title.setText(mContext.getResources().getString(R.string.only_allow_auto_dialog));
        dialog_cancel.setText("取消");
        dialog_confirm.setText("确定");

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                Bundle bd = new Bundle();
                bd.putBoolean("CHECKBOX", false);//将需要回传的数值放到消息对象里面
                message.setData(bd);//将数值响应传输进去
                // The what value 2 separates this decline from the Wi-Fi prompt's value 1 on the
                // same handler.
                message.what = 2;
                SettingActivity.handler.sendMessage(message);
                alertDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves ALLOW_CONTINUE_SWITCH as 2 and ALLOWSWITCH as true before broadcasting.
                SharedPreferencesUtil.saveIntData(mContext, ConstantConfig.ALLOW_CONTINUE_SWITCH, 2);
                SharedPreferencesUtil.saveBooleanData(mContext, ConstantConfig.ALLOWSWITCH, true);

                Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
                intent.putExtra("ACTION_STATUS", ConstantConfig.ALLOWSWITCH);
                intent.putExtra("ACTION_STATUS", ConstantConfig.ALLOW_CONTINUE_SWITCH);
                mContext.sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
