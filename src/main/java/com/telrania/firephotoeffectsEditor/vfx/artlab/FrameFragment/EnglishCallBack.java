/*
 * Declares a single callback through which a frame list reports the chosen frame.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

public interface EnglishCallBack {

    void call(FrameData frameData);
}
