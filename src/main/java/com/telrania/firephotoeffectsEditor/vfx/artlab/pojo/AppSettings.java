package com.telrania.firephotoeffectsEditor.vfx.artlab.pojo;

/**
 * One promoted app from the server's "promoAds" list: name, icon URL and store link.
 */
public class AppSettings {
    private String appName;
    private String appiconImage;
    private String storeUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
