package com.calritor.flashlight.LED.torch.mobile.call.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Microphone level meter: records from the microphone into nothing and reads the loudest level
 * since the last reading, scaled so that 7 (AlertService's threshold) is a loud clap.
 */
public class Soundst_Meter {

    /** MediaRecorder levels run up to 32767; one step of the scale is 2700 of them. */
    private static final double LEVEL_PER_STEP = 2700.0;

    private MediaRecorder recorder;

    /**
     * Does nothing while already recording. On any setup failure the recorder is released and left
     * null, so getAmplitude then reads 0.
     */
    public void start() {
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // /dev/null discards the recorded audio; only the levels are read.
            recorder.setOutputFile("/dev/null");
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                // stop throws if nothing has been recorded yet; release must still run after it.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Reads 0 while not recording. Example: a level of 18900 / 2700 = 7.0, the clap threshold.
     */
    public double getAmplitude() {
        if (recorder == null) {
            return 0;
        }
        return recorder.getMaxAmplitude() / LEVEL_PER_STEP;
    }
}
