/*
 * Robolectric tests for CameraSession and TextureSession driven through Posted.run. They cover
 * registering listeners and output surfaces, providing input surfaces for SurfaceRequests and
 * releasing them, and the GL checks that guard registration. Each test starts from sessions whose
 * GL state passes the checks, then breaks one piece or calls a stored callback to see the effect.
 */
package app.image.release;

import static app.image.release.Posted.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import camera.*;
import concurrent.DisplayHandle;
import dual.*;
import function.ValueConsumer;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import listener.PreviewSurface;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import processing.*;

@RunWith(RobolectricTestRunner.class)
public class CameraSessionTest {
    final CameraSession camera = new CameraSession();
    final TextureSession dual = new TextureSession();
    final OutputSurface output = new OutputSurface(new Surface(new SurfaceTexture(0)));
    final SurfaceRequest request = new SurfaceRequest(new Size(640, 480), false);

    @Before
    public void setUp() {
        // Both sessions post to the main looper and treat the test thread as their GL thread, so
        // GL checks pass unless a test changes glThread or initialized.
        camera.display = dual.display = new DisplayHandle(new Handler(Looper.getMainLooper()));
        camera.frameListener = dual.frameListener = new Handler(Looper.getMainLooper());
        camera.config = new GlConfig();
        dual.config = new TextureConfig();
        for (GlConfig config : new GlConfig[] {camera.config, dual.config}) {
            config.initialized = true;
            config.glThread = Thread.currentThread();
        }
    }

    @Test
    public void listenerHearsOfRequestThroughDeferredTask() {
        List<SurfaceRequest> heard = new ArrayList<>();
        run(camera, 1, (SessionListener) heard::add);
        // Providing an input does not call listeners directly. It adds a Runnable to the request,
        // and only running those Runnables tells the session listener.
        run(camera, 3, request);
        request.listeners.keySet().forEach(Runnable::run);
        assertEquals(List.of(request), heard);
    }

    @Test
    public void outputSurfaceIsRegisteredUntilClosed() {
        run(camera, 2, output);
        assertSame(output.surface, camera.surfaces.get(output));
        assertEquals(List.of(output.surface), camera.config.surfaces);
        // Calling the stored close callback unregisters the surface from both the session map and
        // the config list.
        output.closeCallback.accept(null);
        assertTrue(camera.surfaces.isEmpty() && camera.config.surfaces.isEmpty());
        // Type 6 does the same for the TextureSession with the same OutputSurface, whose close
        // callback this registration replaces.
        run(dual, 6, output);
        assertSame(output.surface, dual.surfaces.get(output));
        assertEquals(List.of(output.surface), dual.config.surfaces);
        output.closeCallback.accept(null);
        assertTrue(dual.surfaces.isEmpty() && dual.config.surfaces.isEmpty());
    }

    @Test
    public void registrationChecksGlStateAndLeavesNoEntry() {
        camera.config.initialized = false;
        assertThrows(IllegalStateException.class, () -> run(camera, 2, output));
        dual.config.glThread = new Thread();
        assertThrows(IllegalStateException.class, () -> run(dual, 6, output));
        // A failed check throws before the session map is written, so neither session keeps an
        // entry.
        assertTrue(camera.surfaces.isEmpty() && dual.surfaces.isEmpty());
    }

    @Test
    public void inputSurfaceIsProvidedThenReleased() {
        run(camera, 3, request);
        // Pending counts the input that was handed out; the result listener releases the surface
        // and brings the count back to 0.
        assertEquals(1, camera.pending);
        assertTrue(request.surface.isValid());
        request.resultListener.accept(null);
        assertFalse(request.surface.isValid());
        assertEquals(0, camera.pending);
    }

    @Test
    public void inputSurfaceOffGlThreadThrowsWithCountRaised() {
        camera.config.glThread = new Thread();
        assertThrows(IllegalStateException.class, () -> run(camera, 3, request));
        // The count is raised before the GL thread check throws, so it stays at 1 with no surface
        // to release.
        assertEquals(1, camera.pending);
    }

    @Test
    public void stateObserverReachesConsumer() {
        AtomicReference<Object> received = new AtomicReference<>();
        AtomicReference<ValueConsumer> consumer = new AtomicReference<>(received::set);
        // Type 4 hands the consumer a StateObserver wrapping the output; a null target throws
        // before the consumer is called.
        run(output, 4, consumer);
        assertSame(output, ((StateObserver) received.get()).surface);
        received.set(null);
        assertThrows(NullPointerException.class, () -> run(null, 4, consumer));
        assertNull(received.get());
    }

    @Test
    public void onlyBackSurfaceListensForFramesAndLatchesFront() {
        SurfaceRequest front = new SurfaceRequest(new Size(640, 480), true);
        run(dual, 5, front);
        SurfaceTexture frontTexture = dual.frontTexture;
        run(dual, 5, request);
        // The front request gets a PreviewSurface as its result listener.
        assertTrue(front.resultListener instanceof PreviewSurface);
        int[] latched = {0};
        // Replaces the front texture field with one that counts its updateTexImage calls.
        dual.frontTexture = new SurfaceTexture(0) {
            @Override
            public void updateTexImage() {
                latched[0]++;
            }
        };
        for (SurfaceTexture texture : new SurfaceTexture[] {dual.backTexture, frontTexture}) {
            // A frame arrives as the texture's native side reports it.
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Frames are raised on the back texture and on the original front one, yet the front is
        // latched only once. Only the back texture's frame reached onFrameAvailable.
        assertEquals(1, latched[0]);
        request.resultListener.accept(null);
        assertFalse(request.surface.isValid());
        // Two inputs were handed out and one was released, so one stays pending.
        assertEquals(1, dual.pending);
    }
}
