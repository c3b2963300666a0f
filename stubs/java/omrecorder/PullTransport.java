/** Stand-in for OmRecorder's PullTransport: a source plus a listener told of each pulled chunk. */
package omrecorder;

public interface PullTransport {
    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        final AudioSource.Smart source;
        final OnAudioChunkPulledListener listener;

        public Default(AudioSource source, OnAudioChunkPulledListener listener) {
            this.source = (AudioSource.Smart) source;
            this.listener = listener;
        }
    }
}
