/*
 * On first use, showCityPicker fetches the tree on a background thread and posts the result to the
 * main thread, where it is cached. pick then walks the tree recursively, filling one shared
 * AddressInfo and building the space-joined pcd string before calling the listener. A failed or
 * empty fetch shows a toast and leaves the cache null, so the next call fetches again.
 */
package com.example.framwork.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.framwork.baseapp.BaseAppConfig;
import com.example.framwork.bean.AddressInfo;
import com.example.framwork.bean.DialogListInfo;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Province → city → district picker: three list dialogs in a row over the server's region tree
 * (GET SERVICE_PATH + "region"), which is fetched once and kept.
 */
public class PickerUtil {
    /**
     * Assigned only on the main thread and only with a non-empty list; it stays null until a fetch
     * succeeds.
     */
    private static List<Region> regions;

    public interface OnCityClickListener {
        void onCityClick(AddressInfo info);
    }

    public static void showCityPicker(Context context, OnCityClickListener listener) {
        if (regions != null) {
            pick(context, regions, new AddressInfo(), 0, listener);
            return;
        }
        // Bound to the main looper, so the posted callback can show toasts and dialogs.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Region> data = null;
            Request request = new Request.Builder().url(BaseAppConfig.SERVICE_PATH + "region").build();
            // execute blocks, which is why this runs on its own thread; try-with-resources closes
            // the response.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    RegionResponse body = new Gson().fromJson(response.body().string(), RegionResponse.class);
                    data = body == null ? null : body.data;
                }
            } catch (Exception e) {
                // Any failure, including a parse error, is treated the same as no data.
                data = null;
            }
            final List<Region> result = data;
            main.post(() -> {
                // Shows a toast saying the region data failed to load.
                if (result == null || result.isEmpty()) {
                    Toast.makeText(context, "地区数据加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                regions = result;
                pick(context, regions, new AddressInfo(), 0, listener);
            });
        }).start();
    }

    /**
     * Shows the list of one level; a pick fills that level and opens the next, or delivers when
     * the picked region has no children.
     */
    private static void pick(Context context, List<Region> list, AddressInfo info, int level,
                             OnCityClickListener listener) {
        // Region extends DialogListInfo, so the list goes straight to getListDialog, which shows
        // each region's name through getContent.
        DialogUtils.getInstance().getListDialog(context, list, (item, pos) -> {
            // The cast holds because every list passed to pick contains only Region objects.
            Region region = (Region) item;
            if (level == 0) {
                info.province_id = region.id;
                info.province_name = region.name;
            } else if (level == 1) {
                info.city_id = region.id;
                info.city_name = region.name;
            } else {
                info.district_id = region.id;
                info.district_name = region.name;
            }
            // Recursion stops after the district level even if children exist. A region with no
            // children delivers early and leaves the deeper fields untouched.
            if (level < 2 && region.children != null && !region.children.isEmpty()) {
                pick(context, region.children, info, level + 1, listener);
                return;
            }
            StringBuilder pcd = new StringBuilder();
            // Empty names are skipped, so a province and city with no district give "P C" with a
            // single space.
            for (String name : new String[]{info.province_name, info.city_name, info.district_name}) {
                if (!TextUtils.isEmpty(name)) {
                    pcd.append(pcd.length() > 0 ? " " : "").append(name);
                }
            }
            info.pcd = pcd.toString();
            if (listener != null) {
                listener.onCityClick(info);
            }
        }).show();
    }

    /**
     * Mirrors the server's {code, msg, data} envelope; only data is read.
     */
    static class RegionResponse {
        int code;
        String msg;
        List<Region> data;
    }

    static class Region extends DialogListInfo {
        String id;
        String name;
        List<Region> children;

        @Override
        public String getContent() {
            return name;
        }
    }
}
