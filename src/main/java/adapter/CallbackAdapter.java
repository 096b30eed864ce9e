/*
 * Passes one callback value on by a type code. Type 1 ends a Recorder's open recording with an
 * audio error. Types 2 and 3 unregister an OutputSurface from a CameraSession or a TextureSession.
 * AudioOwner builds the type-1 form, and any other type does nothing.
 */
package adapter;

import dual.TextureSession;

import function.ValueConsumer;

import processing.CameraSession;

import video.Recorder;

/** A callback in DispatchTask's form: the type picks how target and payload are cast. */
public final class CallbackAdapter implements ValueConsumer {
    public final int type;
    public final Object target;
    public final Object payload;

    public CallbackAdapter(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 1:
                {
                    Recorder recorder = (Recorder) target;
                    // Skips when no recording is open. finishRecording marks the recording closed
                    // and clears activeRecording, so a second error for the same recording stops
                    // here.
                    if (recorder.activeRecording != null && !recorder.activeRecording.closed) {
                        recorder.finishRecording(recorder.activeRecording, Recorder.ERROR_AUDIO, (Throwable) value);
                    }
                    return;
                }
            case 2:
                {
                    CameraSession session = (CameraSession) target;
                    // The map gives back the Surface registered for payload, and that Surface
                    // selects the remove(Object) overload on the config list. A payload that was
                    // never registered gives null, which removes nothing unless the list holds a
                    // null.
                    session.config.surfaces.remove(session.surfaces.remove(payload));
                    return;
                }
            case 3:
                {
                    TextureSession session = (TextureSession) target;
                    session.config.surfaces.remove(session.surfaces.remove(payload));
                    return;
                }
        }
    }
}
