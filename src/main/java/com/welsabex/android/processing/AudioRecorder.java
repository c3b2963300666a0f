/*
 * Records microphone audio to a WAV temp file through the omrecorder library. Callers run init,
 * then startRecording, then stopRecording, which returns the file path. Calling start or stop
 * before init would hit a null recorder.
 */
package com.welsabex.android.processing;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import omrecorder.AudioChunk;
import omrecorder.AudioSource;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

import timber.log.Timber;

public class AudioRecorder {
    private File outputFile;
    private Recorder recorder;

    private AudioSource mic() {
        // 16-bit PCM, mono, 44100 Hz.
        return new AudioSource.Smart(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.CHANNEL_IN_MONO, 44100);
    }

    public void init() throws IOException {
        try {
            // The nanoTime prefix gives each recording its own temp file name.
            outputFile = File.createTempFile(System.nanoTime() + "", "audio.wav");
        } catch (Exception e) {
            Timber.e(e, "unable to craete temp audio file");
            throw e;
        }
        // A recorder left from an earlier init is stopped before it is replaced.
        if (recorder != null) {
            recorder.stopRecording();
        }
        recorder = OmRecorder.wav(new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
            @Override
            public void onAudioChunkPulled(AudioChunk audioChunk) {
            }
        }), outputFile);
    }

    public void startRecording() {
        recorder.startRecording();
    }

    public String stopRecording() throws IOException {
        recorder.stopRecording();
        return outputFile.getAbsolutePath();
    }
}
