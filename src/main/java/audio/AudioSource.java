/*
 * Mutable audio source: a lifecycle state starting at CONFIGURED, its input, stream and cleaner,
 * and the last amplitude.
 */
package audio;

import encoder.AudioInput;

public class AudioSource {
    public AudioSourceState state = AudioSourceState.CONFIGURED;
    public AudioInput input;
    public final AudioStream stream = new AudioStream();
    public SourceCleaner cleaner;
    public double amplitude;

    public void setInput(AudioInput input) {
        this.input = input;
    }

    public void setState(AudioSourceState state) {
        this.state = state;
    }

    /**
     * Only the amplitude is reset; state, input and cleaner stay as they are.
     */
    public void cleanUp() {
        amplitude = 0;
    }
}
