package com.example.framwork.bean;

import java.io.Serializable;

/**
 * An entry of a list dialog: getContent is the label shown for it.
 */
public abstract class DialogListInfo implements Serializable {

    public abstract String getContent();
}
