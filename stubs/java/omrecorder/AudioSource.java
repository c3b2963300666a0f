/** Stand-in for OmRecorder's AudioSource: the AudioRecord settings to record with. */
package omrecorder;

public interface AudioSource {
    class Smart implements AudioSource {
        final int audioSource;
        final int audioEncoding;
        final int channelConfig;
        final int frequency;

        /**
         * Only stores the settings, and the stub recorder builds the AudioRecord from them,
         * whereas OmRecorder's Smart source creates and holds the AudioRecord itself.
         */
        public Smart(int audioSource, int audioEncoding, int channelConfig, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelConfig = channelConfig;
            this.frequency = frequency;
        }
    }
}
