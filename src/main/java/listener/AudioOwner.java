/*
 * Ties a Recorder to a type-1 CallbackAdapter, so accepting a Throwable ends its open recording
 * with Recorder.ERROR_AUDIO.
 */
package listener;

import adapter.CallbackAdapter;

import function.ValueConsumer;

import video.Recorder;

public final class AudioOwner {
    public final Recorder recorder;
    public final ValueConsumer errorCallback;

    public AudioOwner(Recorder recorder) {
        this.recorder = recorder;
        this.errorCallback = new CallbackAdapter(recorder, 1, null);
    }
}
