// Stand-in for TensorFlow Lite's Interpreter, which is served only with native code for Android devices.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

/**
 * Runs no model: it writes a score of 0 for every output value, so each pixel's labels tie and a
 * caller that keeps the first best label labels every pixel 0, background.
 */
public final class Interpreter {

    /** The model bytes are not read. */
    public Interpreter(ByteBuffer model) {
    }

    public void run(Object input, Object output) {
        ByteBuffer scores = (ByteBuffer) output;
        scores.rewind();
        while (scores.hasRemaining()) {
            scores.put((byte) 0);
        }
    }
}
