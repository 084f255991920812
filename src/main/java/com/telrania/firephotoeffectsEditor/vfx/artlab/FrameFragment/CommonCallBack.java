/*
 * Declares the two callbacks a frame list uses to report a chosen frame or an image refresh.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

public interface CommonCallBack {

    void call(FrameData frameData);
    void updateImage();
}
