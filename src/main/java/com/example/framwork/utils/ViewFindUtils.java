package com.example.framwork.utils;

import android.support.annotation.IdRes;
import android.view.View;

public class ViewFindUtils {

    /**
     * root.findViewById(id), typed to whatever the caller assigns it to.
     */
    public static <T extends View> T find(View root, @IdRes int id) {
        return root.findViewById(id);
    }
}
