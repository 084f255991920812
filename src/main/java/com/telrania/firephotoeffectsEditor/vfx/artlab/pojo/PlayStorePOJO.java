package com.telrania.firephotoeffectsEditor.vfx.artlab.pojo;

/**
 * One app of the server's "promoAds2" list: name, icon URL, store link (storeUrl) and bare package
 * name (packageName).
 */
public class PlayStorePOJO {
    private String name;
    private String icon;
    private String storeUrl;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
