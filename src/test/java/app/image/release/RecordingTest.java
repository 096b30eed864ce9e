/*
 * Drives a Recorder and its collaborators through dispatch types 8 to 18 on the test thread and
 * checks each side effect. Type 8 feeds video source state changes to the Recorder. Types 10 to 13
 * route events, surfaces and pool removals to their targets, and 15 and 18 pass audio errors and
 * levels through an AudioOwner. Types 16 and 17 swap the input on, or release, an AudioSource.
 * Events from the active recording are collected in a list, and the source cleaner queues its work
 * in scheduled rather than running it.
 */
package app.image.release;

import static app.image.release.Posted.run;
import static audio.AudioSourceState.*;
import static org.junit.Assert.*;
import static video.SourceState.*;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.Surface;
import audio.*;
import encoder.AudioInput;
import encoder.Encoder;
import future.Completer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import listener.AudioOwner;
import observable.PoolEntry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import processing.SourceSurface;
import video.*;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    final Recorder recorder = new Recorder();
    final List<RecordingEvent> events = new ArrayList<>();
    final ActiveRecording recording = new ActiveRecording(event -> events.add((RecordingEvent) event));
    final PendingTask task = new PendingTask();
    final CompletableFuture<Object> future = new CompletableFuture<>();
    final List<Runnable> scheduled = new ArrayList<>();
    /**
     * 8000 Hz mono 16-bit capture with a 1024-byte buffer; it is released only when a scheduled
     * clean-up runs.
     */
    final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024);
    final Completer completer = new Completer();

    @Before
    public void setUp() {
        // Every test starts from a streaming source with an active recording and a pending task
        // that holds the shared future.
        recorder.sourceState = ACTIVE_STREAMING;
        recorder.activeRecording = recording;
        recorder.pendingTask = task;
        task.future = future;
    }

    @Test
    public void inactiveSourceWithPendingRecordingFinishesActiveOne() {
        recorder.pendingRecording = new Object();
        run(recorder, 8, INACTIVE);
        assertEquals(INACTIVE, recorder.sourceState);
        // With a recording waiting, the active one is stopped and closed, reporting event code 4,
        // before it is dropped.
        assertTrue(recorder.stopPending && recording.closed);
        assertEquals(4, events.get(0).code);
        assertNull(recorder.activeRecording);
    }

    @Test
    public void inactiveSourceWithoutPendingRecordingCancelsTaskAndResets() {
        recorder.stopPending = true;
        run(recorder, 8, INACTIVE);
        // Without a waiting recording, the pending task is cancelled together with its future and
        // detached. stopPending is reset, and the active recording is dropped without being
        // closed.
        assertTrue(task.cancelled && future.isCancelled());
        assertNull(task.future);
        assertNull(recorder.pendingTask);
        assertFalse(recorder.stopPending || recording.closed);
        assertNull(recorder.activeRecording);
    }

    @Test
    public void cancelledTaskIsDroppedWithoutCancellingAgain() {
        task.cancelled = true;
        run(recorder, 8, INACTIVE);
        // An already cancelled task is removed, but its future is left untouched.
        assertFalse(future.isCancelled());
        assertNull(recorder.pendingTask);
    }

    @Test
    public void nonStreamingSourceResumesEncoderOnlyWhileTimeoutCancellable() {
        recorder.encoder = new Encoder();
        recorder.encoder.state = Encoder.State.PAUSED;
        // An already completed timeout can no longer be cancelled, so the paused encoder stays
        // paused.
        recorder.timeoutFuture = CompletableFuture.completedFuture(null);
        run(recorder, 8, ACTIVE_NON_STREAMING);
        assertEquals(Encoder.State.PAUSED, recorder.encoder.state);
        // The first dispatch moved the state to ACTIVE_NON_STREAMING, so it is reset here;
        // repeating the same state would only be logged.
        recorder.sourceState = ACTIVE_STREAMING;
        // A still pending timeout future lets the transition resume the encoder.
        recorder.timeoutFuture = future;
        run(recorder, 8, ACTIVE_NON_STREAMING);
        assertEquals(Encoder.State.STARTED, recorder.encoder.state);
    }

    @Test
    public void sameStateOnlyLogs() {
        recorder.pendingRecording = new Object();
        run(recorder, 8, ACTIVE_STREAMING);
        assertFalse(recorder.stopPending || recording.closed);
        assertEquals("Video source transitions to the same state: ACTIVE_STREAMING",
                ShadowLog.getLogsForTag("Recorder").get(0).msg);
    }

    @Test
    public void recordingEventReachesListener() {
        RecordingEvent event = new RecordingEvent(1, null);
        run(recording, 10, event);
        assertSame(event, events.get(0));
    }

    @Test
    public void controllerRefreshesOnlyForItsTarget() {
        int[] refreshed = {0};
        Controller controller = new Controller() {
            @Override
            public void refresh() {
                refreshed[0]++;
            }
        };
        controller.target = new SourceSurface();
        // A different SourceSurface instance does not refresh; only the controller's own target
        // does, which gives a count of 1.
        run(controller, 11, new SourceSurface());
        run(controller, 11, controller.target);
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void requestLeavesPool() {
        Request request = new Request();
        PoolEntry pool = new PoolEntry();
        pool.registry.entries.add(request);
        pool.members.add(request);
        // The request must be removed from both the registry entries and the pool members.
        run(request, 12, pool);
        assertTrue(pool.registry.entries.isEmpty() && pool.members.isEmpty());
    }

    @Test
    public void providerOutputIsGivenSurface() {
        Surface[] given = {null};
        SurfaceProvider provider = new SurfaceProvider();
        provider.owner = new SurfaceOwner();
        provider.owner.output = new MediaPlayer() {
            @Override
            public void setSurface(Surface surface) {
                given[0] = surface;
            }
        };
        Surface surface = new Surface(new SurfaceTexture(0));
        run(provider, 13, surface);
        assertSame(surface, given[0]);
    }

    @Test
    public void onlyAudioExceptionFinishesRecording() {
        AudioOwner owner = new AudioOwner(recorder);
        // A plain IllegalStateException leaves the recording running.
        run(owner, 15, new IllegalStateException());
        assertFalse(recording.closed);
        AudioException error = new AudioException("no input");
        run(owner, 15, error);
        assertSame(error, events.get(0).cause);
        assertEquals(Recorder.ERROR_AUDIO, events.get(0).code);
        // Exactly two Recorder log entries are expected across both dispatches.
        assertEquals(2, ShadowLog.getLogsForTag("Recorder").size());
    }

    @Test
    public void audioLevelFollowsAmplitude() {
        AudioSource source = new AudioSource();
        source.amplitude = 0.5;
        run(source, 18, new AudioOwner(recorder));
        assertEquals(0.5, recorder.audioLevel, 0);
    }

    AudioSource source(AudioSource source, AudioSourceState state) {
        source.state = state;
        source.input = new AudioInput();
        // Clean-up work is queued in scheduled instead of being run, so tests can count it and run
        // it by hand.
        source.cleaner = new SourceCleaner(scheduled::add, record);
        source.amplitude = 0.5;
        return source;
    }

    @Test
    public void sourceTakesNewInputUnlessReleased() {
        AudioSource source = source(new AudioSource(), STARTED);
        AudioInput input = new AudioInput();
        run(source, 16, input);
        assertSame(input, source.input);
        source.state = RELEASED;
        // Dispatching new input to a released source fails with an AssertionError.
        AssertionError error = assertThrows(AssertionError.class, () -> run(source, 16, new AudioInput()));
        assertEquals("AudioSource is released", error.getMessage());
    }

    @Test
    public void sourceIsReleasedOnceAndCompleted() throws Exception {
        AudioSource source = source(new AudioSource(), CONFIGURED);
        run(source, 17, completer);
        assertNull(completer.get());
        assertNull(source.input);
        assertTrue(source.stream.closed.get());
        assertEquals(0, source.amplitude, 0);
        assertEquals(RELEASED, source.state);
        // Forcing the state back and releasing again must still leave exactly one queued clean-up;
        // running that clean-up releases the AudioRecord.
        source.state = STARTED;
        run(source, 17, new Completer());
        assertEquals(1, scheduled.size());
        scheduled.get(0).run();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
    }

    @Test
    public void releasedSourceOnlyCompletes() throws Exception {
        AudioSource source = source(new AudioSource(), RELEASED);
        run(source, 17, completer);
        assertNull(completer.get());
        // A source that is already released only completes the completer, keeping its input and
        // queueing nothing.
        assertNotNull(source.input);
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void failingCleanUpFailsCompleterAndKeepsState() {
        RuntimeException failure = new RuntimeException("clean-up failed");
        AudioSource source = source(new AudioSource() {
            @Override
            public void cleanUp() {
                throw failure;
            }
        }, STARTED);
        run(source, 17, completer);
        // The clean-up failure surfaces as the completer's cause, and the state is not advanced to
        // RELEASED.
        assertSame(failure, assertThrows(ExecutionException.class, completer::get).getCause());
        assertEquals(STARTED, source.state);
    }
}
