/*
 * Declares an empty class with no fields or methods.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

public class MoreEnglishFrame {
}
