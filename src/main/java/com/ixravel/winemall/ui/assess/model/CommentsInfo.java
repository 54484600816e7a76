/*
 * A serialisable item handed to CommentsActivity in its intent; productId keys both the item's
 * review and its image file names there, while name and imag describe the item.
 */
package com.ixravel.winemall.ui.assess.model;

import java.io.Serializable;
import java.util.List;

/**
 * One purchased item to review: its order item id, name and cover.
 */
public class CommentsInfo implements Serializable {
    private Integer productId;
    private String name;
    private String imag;
    private List<String> commentImgs;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImag() {
        return imag;
    }

    public void setImag(String imag) {
        this.imag = imag;
    }

    public void setCommentImgs(List<String> commentImgs) {
        this.commentImgs = commentImgs;
    }
}
