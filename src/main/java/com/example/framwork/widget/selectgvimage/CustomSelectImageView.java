/*
 * The path list is the single state, and every change rebuilds all cells from it. A "+" tap starts
 * the picker with pickRequestCode, the host forwards its result to onActivityResult, and the
 * copied file's path is appended before a rebuild. A delete tap removes that path and rebuilds.
 * Subclasses change only the request code.
 */
package com.example.framwork.widget.selectgvimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.BitmapTool;
import com.example.framwork.widget.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-scrolling grid of picked images, each with a delete mark, plus a "+" cell that opens the
 * system picker through the host Activity. The host passes its onActivityResult in; the picked
 * image is copied to the cache dir and its path kept. At MAX images the "+" cell goes away.
 */
public class CustomSelectImageView extends NineGridView {
    public static final int REQUEST_CODE = 9100;
    public static final int MAX = 3;
    /**
     * getSelectsImageList returns this list itself, not a copy.
     */
    private final List<String> paths = new ArrayList<>();

    public CustomSelectImageView(Context context) {
        this(context, null);
    }

    public CustomSelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rebuilding here means an empty view already shows the "+" cell.
        rebuild();
    }

    /**
     * The local file paths of the picked images, in order. Never null.
     */
    public List<String> getSelectsImageList() {
        return paths;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results with another request code, cancelled or empty picks, and picks arriving
        // when the grid is full, so a host can forward every result.
        if (requestCode != pickRequestCode() || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || paths.size() >= MAX) {
            return;
        }
        String path = BitmapTool.copyUriToCache(getContext(), data.getData());
        // When the copy yields no path, nothing changes.
        if (path != null) {
            paths.add(path);
            rebuild();
        }
    }

    protected int pickRequestCode() {
        return REQUEST_CODE;
    }

    private void rebuild() {
        removeAllViews();
        Context context = getContext();
        // Pixels per dp truncated to an int, used to size the delete mark, the border stroke and
        // its dashes.
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < paths.size(); i++) {
            final String path = paths.get(i);
            FrameLayout cell = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.displayfit(context, image, path);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFE53935);
            delete.setBackground(dot);
            delete.setOnClickListener(v -> {
                // Removes by value, so if the same path is listed twice, the first one goes.
                paths.remove(path);
                rebuild();
            });
            cell.addView(delete, new FrameLayout.LayoutParams(18 * dp, 18 * dp, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        // Below MAX the add cell follows the images, so it is always the last cell.
        if (paths.size() < MAX) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextColor(0xFF999999);
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            add.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFF7F7F7);
            // A 1 dp dashed border with 4 dp dashes and 3 dp gaps.
            border.setStroke(dp, 0xFFCCCCCC, 4 * dp, 3 * dp);
            border.setCornerRadius(4 * dp);
            add.setBackground(border);
            // The picked image comes back only through the host's call to onActivityResult with
            // this code.
            add.setOnClickListener(v -> BitmapTool.startPickImage(this, pickRequestCode()));
            addView(add);
        }
    }
}
