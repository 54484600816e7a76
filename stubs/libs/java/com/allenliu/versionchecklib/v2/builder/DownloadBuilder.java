// Stand-in for AllenVersionChecker (not served by the registry): shows the update dialog, downloads the APK with OkHttp and opens the installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener dialogListener;
    private ForceUpdateListener forceUpdateListener;
    private Call call;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData == null ? UIData.create() : uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        dialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    /** Shows the dialog: commit downloads and installs, cancel (or back) closes it and reports a declined forced update. */
    public void executeMission(final Context context) {
        final Dialog dialog;
        View commit;
        View cancel;
        if (dialogListener != null) {
            dialog = dialogListener.getCustomVersionDialog(context, uiData);
            dialog.show();
            commit = findByName(dialog, context, "versionchecklib_version_dialog_commit");
            cancel = findByName(dialog, context, "versionchecklib_version_dialog_cancel");
        } else {
            AlertDialog alert = new AlertDialog.Builder(context)
                    .setTitle(uiData.getTitle())
                    .setMessage(uiData.getContent())
                    .setPositiveButton("立即升级", null)
                    .setNegativeButton("取消", null)
                    .show();
            dialog = alert;
            commit = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        View msg = findByName(dialog, context, "tv_msg");
        final TextView message = (TextView) (msg != null ? msg : dialog.findViewById(android.R.id.message));
        dialog.setOnCancelListener(d -> {
            if (call != null) {
                call.cancel();
            }
            if (forceUpdateListener != null) {
                forceUpdateListener.onShouldForceUpdate();
            }
        });
        if (commit != null) {
            commit.setOnClickListener(v -> download(context, dialog, message));
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
    }

    // The button ids belong to the app's dialog layout, so they are looked up by name.
    private static View findByName(Dialog dialog, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void show(TextView message, String text) {
        if (message != null) {
            message.setText(text);
        }
    }

    private void download(final Context context, final Dialog dialog, final TextView message) {
        if (call != null) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(uiData.getDownloadUrl()).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            show(message, "下载地址无效");
            return;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, context.getPackageName() + ".apk");
        show(message, "正在下载 0%");
        call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                failed(c, message);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(apk)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            mainHandler.post(() -> show(message, "正在下载 " + percent + "%"));
                        }
                    }
                } catch (IOException e) {
                    failed(c, message);
                    return;
                }
                mainHandler.post(() -> {
                    call = null;
                    install(context, dialog, message, apk);
                });
            }
        });
    }

    private void failed(final Call c, final TextView message) {
        if (c.isCanceled()) {
            return;
        }
        mainHandler.post(() -> {
            call = null;
            show(message, "下载失败，请重试");
        });
    }

    // From API 24 the file goes through the app's FileProvider "<package>.versionProvider".
    private void install(Context context, Dialog dialog, TextView message, File apk) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            dialog.dismiss();
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            show(message, "已下载到 " + apk.getPath() + "，但无法打开安装程序");
        }
    }
}
