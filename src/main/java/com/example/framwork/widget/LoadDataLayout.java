/*
 * Wraps a list's XML content and, once inflated, adds one state page on top whose image, text and
 * button setStatus switches. A page tap reloads only in the ERROR state, the button reports to the
 * login listener, and SUCCESS hides the page so the content shows.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list's content and lays a state page over it: loading, empty, error (tap to retry) or
 * not logged in (with a login button).
 */
public class LoadDataLayout extends FrameLayout {
    /**
     * The codes setStatus accepts; any other value shows the page with empty text.
     */
    public static final int SUCCESS = 0;
    public static final int LOADING = 1;
    public static final int EMPTY = 2;
    public static final int ERROR = 3;
    public static final int NO_LOGIN = 4;

    /**
     * Built in onFinishInflate, so setStatus, setLoginButton and setAllPageBackgroundColor need
     * the layout inflated from XML first.
     */
    private LinearLayout page;
    private ImageView image;
    private TextView text;
    private Button button;
    private int status = SUCCESS;
    /**
     * Used only by the EMPTY state; changes through setEmptyText show at the next
     * setStatus(EMPTY).
     */
    private String emptyText = "空空如也~";
    /**
     * 0 means no image, and the EMPTY page then shows text alone.
     */
    private int emptyImage;
    private OnClickListener reloadListener;
    private OnClickListener loginListener;

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        // Clickable so touches on the page never reach the content underneath.
        page.setClickable(true);
        image = new ImageView(getContext());
        page.addView(image);
        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        page.addView(text);
        button = new Button(getContext());
        page.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Taps in the other states do nothing, so only the error page retries.
        page.setOnClickListener(v -> {
            if (status == ERROR && reloadListener != null) {
                reloadListener.onClick(v);
            }
        });
        button.setOnClickListener(v -> {
            if (loginListener != null) {
                loginListener.onClick(v);
            }
        });
        // Added after the XML children, so it draws above them.
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden at first; the status field also starts at SUCCESS.
        page.setVisibility(GONE);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Every call resets the visibility of the page, image and button, so the result depends
        // only on the new status.
        page.setVisibility(status == SUCCESS ? GONE : VISIBLE);
        image.setVisibility(status == EMPTY && emptyImage != 0 ? VISIBLE : GONE);
        button.setVisibility(status == NO_LOGIN ? VISIBLE : GONE);
        if (status == EMPTY && emptyImage != 0) {
            image.setImageResource(emptyImage);
        }
        text.setText(status == LOADING ? "加载中..." : status == EMPTY ? emptyText
                : status == ERROR ? "加载失败，点击重试" : status == NO_LOGIN ? "请先登录" : "");
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
    }

    /**
     * Also sets the button's label; the resources are colour and drawable ids, not raw values.
     */
    public void setLoginButton(int textColorRes, int backgroundRes) {
        button.setText("登录");
        button.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        button.setBackgroundResource(backgroundRes);
    }

    public void setOnReloadListener(OnClickListener listener) {
        reloadListener = listener;
    }

    public void setOnLoginListener(OnClickListener listener) {
        loginListener = listener;
    }

    /**
     * The background of every state page, as a colour resource.
     */
    public void setAllPageBackgroundColor(int colorRes) {
        // Replaces the default white for all states at once.
        page.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
