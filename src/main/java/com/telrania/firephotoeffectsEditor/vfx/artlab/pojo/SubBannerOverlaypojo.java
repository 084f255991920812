package com.telrania.firephotoeffectsEditor.vfx.artlab.pojo;

/**
 * One overlay inside a category: name, change tag, image URL and product id.
 */
public class SubBannerOverlaypojo {
    private String name;
    private String changeTag;
    private String image;
    private String productId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
