package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model;

/**
 * One spiral, border, wing or stroke overlay: the URIs of its thumbnail and of the layers drawn
 * in front of and behind the person.
 */
public class SpiralPojo {
    private String mThumbNail;
    private String mFrontImage;
    private String mBackImage;

    public String getmThumbNail() {
        return mThumbNail;
    }

    public void setmThumbNail(String mThumbNail) {
        this.mThumbNail = mThumbNail;
    }

    public String getmFrontImage() {
        return mFrontImage;
    }

    public void setmFrontImage(String mFrontImage) {
        this.mFrontImage = mFrontImage;
    }

    public String getmBackImage() {
        return mBackImage;
    }

    public void setmBackImage(String mBackImage) {
        this.mBackImage = mBackImage;
    }
}
