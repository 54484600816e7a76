/*
 * Adapts a reason entry to DialogListInfo by returning its title from getContent.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.bean.DialogListInfo;

public class ReasonListInfo extends DialogListInfo {

    public String reason_id;
    public String title;

    @Override
    public String getContent() {
        return title;
    }

}
