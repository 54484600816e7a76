package com.example.framwork.base;

import java.io.Serializable;
import java.util.List;

/**
 * A response that carries one page of a list.
 */
public abstract class BaseListBean implements Serializable {
    /**
     * The page's rows; null counts as empty.
     */
    public abstract List<?> getList();
}
