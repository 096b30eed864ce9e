/*
 * Robolectric tests that call Posted.run with a target, a type code and a payload, then check the
 * effect. The effect is a task recorded on the executor, an entry removed from a list or map, or
 * values reaching a listener. The shared executor only records tasks, so each test can assert that
 * nothing ran yet and then run the recorded task itself. heard collects whatever any callback
 * receives, in order.
 */
package app.image.release;

import static app.image.release.Posted.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import camera.SessionHolder;
import camera.SessionOwner;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import component.ObserverTask;
import component.Result;
import concurrent.TaskExecutor;
import encoder.*;
import event.DataEvent;
import future.Completer;
import holder.ItemHolder;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import observable.Subscriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import signal.IntCallback;
import util.IdSource;

@RunWith(RobolectricTestRunner.class)
public class CallbackTest {
    final Encoder encoder = new Encoder();
    final List<Runnable> executed = new ArrayList<>();
    final TaskExecutor executor = executed::add;
    final List<Object> heard = new ArrayList<>();
    /**
     * Records itself, so heard shows whether and how often the codec callback ran.
     */
    final CodecCallback callback = new CodecCallback(encoder) {
        @Override
        public void run() {
            heard.add(this);
        }
    };

    @Test
    public void imageReleaseReachesCallbackOnExecutor() {
        ImageWriter writer = ImageWriter.newInstance(new Surface(new SurfaceTexture(0)), 1);
        writer.setOnImageReleasedListener(new ImageReleaseListener(executor, heard::add),
                new Handler(Looper.getMainLooper()));
        // Calls the platform's static native-event entry by reflection to raise the image-released
        // event for this writer, which is passed in a WeakReference.
        ReflectionHelpers.callStaticMethod(ImageWriter.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(writer)));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper delivers the event, but the listener only posts to the recording
        // executor. Nothing is heard until the recorded task runs.
        assertTrue(heard.isEmpty());
        executed.get(0).run();
        assertEquals(List.of(writer), heard);
    }

    @Test
    public void runnableIsExecuted() {
        Runnable runnable = () -> { };
        run(executor, 9, runnable);
        assertEquals(List.of(runnable), executed);
    }

    @Test
    public void listenerAndCompleterAreRemoved() {
        EncoderListener listener = (code, message, cause) -> { };
        Completer completer = new Completer();
        encoder.listeners.add(listener);
        encoder.completers.add(completer);
        // Types 23 and 25 take the listener and the completer out of the encoder's lists.
        run(encoder, 23, listener);
        run(encoder, 25, completer);
        assertTrue(encoder.listeners.isEmpty() && encoder.completers.isEmpty());
    }

    @Test
    public void codecCallbackRunsOnExecutor() {
        run(executor, 24, callback);
        // The callback is wrapped in an ObserverTask, whose type-2 branch calls it when the
        // recorded task is run.
        assertTrue(heard.isEmpty() && executed.get(0) instanceof ObserverTask);
        executed.get(0).run();
        assertEquals(List.of(callback), heard);
    }

    @Test
    public void subscribersReceiveEventsAndLeave() {
        DataEvent event = new DataEvent();
        Subscriber subscriber = heard::add;
        run(subscriber, 28, event);
        run(Map.entry(subscriber, executor), 26, event);
        // Both the bare subscriber and the subscriber-executor entry deliver the event without any
        // recorded task being run, so heard holds it twice.
        assertEquals(List.of(event, event), heard);
        AudioInput input = new AudioInput();
        input.subscribers.put(subscriber, executor);
        // Type 27 drops the subscriber from the input's map.
        run(input, 27, subscriber);
        assertTrue(input.subscribers.isEmpty());
    }

    @Test
    public void codecErrorIsReportedInRunningStatesOnly() {
        encoder.listeners.add((code, message, cause) -> heard.addAll(List.of(code, message, cause)));
        // Built by reflection with error code 1 and a detail message. The listener receives the
        // code, the message and the exception itself.
        MediaCodec.CodecException error = ReflectionHelpers.callConstructor(MediaCodec.CodecException.class,
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "codec failed"));
        run(callback, 29, error);
        encoder.state = Encoder.State.RELEASED;
        // Type 29 in the CONFIGURED state reports nothing, and neither does type -1 in the
        // RELEASED state.
        run(callback, -1, error);
        assertTrue(heard.isEmpty());
        encoder.state = Encoder.State.PENDING_RELEASE;
        // In PENDING_RELEASE the error is reported once and the encoder moves to ERROR. The next
        // report in ERROR adds nothing, so heard stays at three items.
        run(callback, 29, error);
        assertEquals(List.of(1, error.getMessage(), error), heard);
        assertEquals(Encoder.State.ERROR, encoder.state);
        run(callback, 29, error);
        assertEquals(3, heard.size());
    }

    @Test
    public void ownerMustHoldSessionHolder() {
        SessionOwner owner = new SessionOwner();
        owner.holder = new SessionHolder();
        run(new ItemHolder(), 7, owner);
        // The target may be an ItemHolder or null; only the owner's holder matters, and an
        // ItemHolder there fails the cast.
        run(null, 7, owner);
        owner.holder = new ItemHolder();
        assertThrows(ClassCastException.class, () -> run(null, 7, owner));
    }

    @Test
    public void idSourceGivesSuccessiveIds() {
        IdSource ids = new IdSource();
        run(ids, 14, (IntCallback) heard::add);
        // Each run takes the next id, so the callback gets 0 and then 1.
        run(ids, 14, (IntCallback) heard::add);
        assertEquals(List.of(0, 1), heard);
    }

    @Test
    public void jobFinishesWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        // Type 19 marks the job finished without asking for a reschedule.
        run(service, 19, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void resultReachesEachConsumer() {
        ResultBus bus = new ResultBus(executed::add);
        bus.consumers.add(heard::add);
        bus.consumers.add(heard::add);
        Result result = new Result();
        // Delivery goes through the bus dispatcher, which records it. Running the recorded task
        // gives the result to each consumer, and the consumer added twice hears it twice.
        run(bus, 20, result);
        assertTrue(heard.isEmpty());
        executed.get(0).run();
        assertEquals(List.of(result, result), heard);
    }
}
