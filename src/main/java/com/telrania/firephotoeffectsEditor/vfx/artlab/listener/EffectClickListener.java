package com.telrania.firephotoeffectsEditor.vfx.artlab.listener;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Receives the filter built for the picked effect.
 */
public interface EffectClickListener {
    void onEffectClicked(GPUImageFilter filter);
}
