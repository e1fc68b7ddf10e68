// A small stand-in written for this app, not the ffmpeg wrapper library: process helpers.
package com.github.hiteshsondhi88.libffmpeg;

/** Helpers for the ffmpeg process CreateVideoService runs. */
public class Util {

    /** True once the process has ended (or there is none). */
    public static boolean isProcessCompleted(Process process) {
        if (process == null) {
            return true;
        }
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    /** Stops the process, if any. */
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
