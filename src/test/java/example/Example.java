/*
 * Shows a caller wiring an ImageReleaseListener and a DispatchTask onto one single-thread
 * executor. An image-released event is raised on the writer, delivered through a main-looper
 * Handler and forwarded to the executor. Afterwards, on that same executor, a Recorder with a
 * waiting recording is told its source went INACTIVE, and the outcome is printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import app.image.release.DispatchTask;
import app.image.release.ImageReleaseListener;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import video.*;

/** A caller's part: an image release reaches its callback, then a Recorder's source goes INACTIVE. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Surface surface = new Surface(new SurfaceTexture(0));
        // Writer with room for one image.
        ImageWriter writer = ImageWriter.newInstance(surface, 1);
        writer.setOnImageReleasedListener(new ImageReleaseListener(executor::execute, w -> System.out.println(
                "Image release of " + w + " reached the callback on " + Thread.currentThread().getName())),
                new Handler(Looper.getMainLooper()));
        // Calls ImageWriter's static postEventFromNative through reflection with a weak reference
        // to the writer, raising the release event that native code would normally raise.
        ReflectionHelpers.callStaticMethod(ImageWriter.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(writer)));
        // Runs the message posted to the main looper, so the listener is invoked and hands the
        // callback to the executor.
        shadowOf(Looper.getMainLooper()).idle();

        Recorder recorder = new Recorder();
        recorder.sourceState = SourceState.ACTIVE_STREAMING;
        recorder.pendingRecording = new Object();
        recorder.activeRecording = new ActiveRecording(
                event -> System.out.println("Recording finished with code " + ((RecordingEvent) event).code));
        // Waiting on the future ensures the state printed below is read after the dispatch has
        // finished.
        executor.submit(new DispatchTask(recorder, 8, SourceState.INACTIVE)).get();
        System.out.println("Source is " + recorder.sourceState + ", stop pending: " + recorder.stopPending);
        executor.shutdown();
        writer.close();
        surface.release();
    }
}
