/*
 * Runs one of many small deferred actions chosen by an integer code, so a single Runnable class
 * can carry a target object and one payload onto an executor or handler. The constructor stores
 * the three values, and run() switches on the code, casting target and payload to the types that
 * branch expects. The branches add or remove listeners, create and register output surfaces, move
 * recorder, audio source or player state forward, or forward events and errors. Callers must pair
 * each code with matching target and payload types, because a mismatch fails with
 * ClassCastException only when the task runs. Codes without their own case fall to the codec error
 * branch at the end.
 */
package app.image.release;

import adapter.CallbackAdapter;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.view.Surface;

import audio.AudioException;
import audio.AudioSource;
import audio.AudioSourceState;
import audio.ReleaseTask;
import audio.SourceCleaner;

import camera.SessionHolder;
import camera.SessionOwner;
import camera.StateObserver;
import camera.SurfaceRequest;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import component.ObserverTask;
import component.Result;
import component.ResultTask;

import concurrent.DisplayHandle;
import concurrent.TaskExecutor;

import dual.TextureConfig;
import dual.TextureSession;

import encoder.AudioInput;
import encoder.CodecCallback;
import encoder.Encoder;
import encoder.EncoderListener;

import event.DataEvent;

import function.ValueConsumer;

import future.Completer;

import gl.GlUtils;

import holder.ItemHolder;

import image.ImageReleaseCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import listener.AudioOwner;
import listener.PreviewSurface;

import logging.Logger;

import observable.Pool;
import observable.PoolEntry;
import observable.Subscriber;

import player.MessageQueue;
import player.PlaybackException;
import player.PlaybackUpdate;
import player.PlayerCore;
import player.PlayerMessage;
import player.TimelineData;

import processing.CameraSession;
import processing.FrameListener;
import processing.GlConfig;
import processing.OutputSurface;
import processing.SessionListener;
import processing.SourceSurface;

import signal.IntCallback;

import task.DeferredTask;

import timeline.Timeline;

import util.IdSource;
import util.PlayerUtil;

import video.ActiveRecording;
import video.Controller;
import video.PendingTask;
import video.Recorder;
import video.RecordingEvent;
import video.Request;
import video.SourceState;
import video.SurfaceProvider;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch run() executes; any value without a case of its own is handled as a codec
     * error report.
     */
    public final int type;
    /**
     * Receiver of the action; the class it must have depends on type.
     */
    public final Object target;
    public final Object payload;

    /**
     * Takes the target first and the code second, so a call such as new DispatchTask(callback, 0,
     * writer) fills target, type and payload in that order.
     */
    public DispatchTask(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Every branch returns on its own, so one task performs exactly one action.
        switch (this.type) {
            case 0:
                ((ImageReleaseCallback) this.target).onImageReleased((ImageWriter) this.payload);
                return;
            case 1:
                {
                    CameraSession session = (CameraSession) this.target;
                    session.listeners.add((SessionListener) this.payload);
                    return;
                }
            case 2:
                {
                    CameraSession session = (CameraSession) this.target;
                    DisplayHandle display = session.display;
                    OutputSurface surface = (OutputSurface) this.payload;
                    // The created Surface is registered with the GL config and also stored under
                    // its OutputSurface key, so both places hold the same instance; case 6 repeats
                    // these steps for the texture session with adapter code 3.
                    Surface surf = surface.create(display, new CallbackAdapter(session, 2, surface));
                    session.config.registerSurface(surf);
                    session.surfaces.put(surface, surf);
                    return;
                }
            case 3:
                {
                    CameraSession session = (CameraSession) this.target;
                    // Raises the session's pending count before the GL checks and texture creation
                    // below.
                    session.pending++;
                    GlConfig config = session.config;
                    // The GL checks come first because a SurfaceTexture attaches to the given
                    // texture id in the GL context current on the calling thread.
                    GlUtils.checkInitialized(config.initialized, true);
                    GlUtils.checkGlThread(config.glThread);
                    SurfaceTexture texture = new SurfaceTexture(config.textureId);
                    SurfaceRequest req = (SurfaceRequest) this.payload;
                    // Sizes the producer buffers to the request, e.g. a 1920 by 1080 request makes
                    // frames arrive at 1920 by 1080.
                    texture.setDefaultBufferSize(req.size.getWidth(), req.size.getHeight());
                    Surface surf = new Surface(texture);
                    req.addListener(session.display, new DeferredTask(session, 22, req));
                    req.provideSurface(surf, session.display, new FrameListener(session, req, texture, surf));
                    // The session itself is the frame-available listener, and frameListener is the
                    // handler on which those callbacks are delivered.
                    texture.setOnFrameAvailableListener(session, session.frameListener);
                    return;
                }
            case 4:
                {
                    AtomicReference ref = (AtomicReference) this.payload;
                    OutputSurface surface = (OutputSurface) this.target;
                    surface.getClass();
                    ((ValueConsumer) ref.get()).accept(new StateObserver(surface));
                    return;
                }
            case 5:
                {
                    TextureSession session = (TextureSession) this.target;
                    session.pending++;
                    SurfaceRequest req = (SurfaceRequest) this.payload;

                    TextureConfig config = session.config;
                    GlUtils.checkInitialized(config.initialized, true);
                    GlUtils.checkGlThread(config.glThread);
                    // Front requests bind to the front texture id and the rest to the back one, so
                    // the two streams fill separate GL textures.
                    SurfaceTexture texture = new SurfaceTexture(
                            req.front ? config.frontTextureId : config.backTextureId
                    );
                    texture.setDefaultBufferSize(req.size.getWidth(), req.size.getHeight());
                    Surface surf = new Surface(texture);
                    PreviewSurface preview = new PreviewSurface(session, texture, surf);
                    req.provideSurface(surf, session.display, preview);

                    // Only the back texture gets a frame listener, so frame-available callbacks
                    // come from the back stream while the front texture is just kept on the
                    // session.
                    if (req.front) {
                        session.frontTexture = texture;
                    } else {
                        session.backTexture = texture;
                        texture.setOnFrameAvailableListener(session, session.frameListener);
                    }
                    return;
                }
            case 6:
                {
                    TextureSession session = (TextureSession) this.target;
                    DisplayHandle display = session.display;
                    OutputSurface surface = (OutputSurface) this.payload;
                    Surface surf = surface.create(display, new CallbackAdapter(session, 3, surface));
                    session.config.registerSurface(surf);
                    session.surfaces.put(surface, surf);
                    return;
                }
            case 7:
                {
                    Set<Object> items = new HashSet<>();
                    ItemHolder holder = (ItemHolder) this.target;

                    if (holder != null) {
                        items.addAll(holder.items);
                    }

                    ((SessionHolder) ((SessionOwner) this.payload).holder).getClass();
                    return;
                }
            case 8:
                {
                    Recorder recorder = ((Recorder) this.target);
                    // The old state is read before the new one is stored so the transition can be
                    // compared; a repeat of the same state only logs.
                    SourceState oldState = recorder.sourceState;
                    SourceState state = (SourceState) this.payload;
                    recorder.sourceState = state;
                    if (oldState != state) {
                        Logger.debug("Recorder", "Video source has transitioned to state: " + state);
                        // An inactive source with a pending recording marks that recording to stop
                        // and finishes any open active recording with code 4; with nothing
                        // pending, any scheduled task is cancelled and the recorder resets.
                        if (state == SourceState.INACTIVE) {
                            if (recorder.pendingRecording != null) {
                                recorder.stopPending = true;
                                if (recorder.activeRecording != null && !recorder.activeRecording.closed) {
                                    recorder.finishRecording(recorder.activeRecording, 4, null);
                                }
                            } else {
                                if (recorder.pendingTask != null) {
                                    PendingTask pendingTask = recorder.pendingTask;
                                    // The cancelled flag makes cancellation happen once, and
                                    // cancel(false) lets a task that is already running finish
                                    // rather than interrupting it.
                                    if (!pendingTask.cancelled) {
                                        pendingTask.cancelled = true;
                                        Future future = pendingTask.future;
                                        if (future != null) {
                                            future.cancel(false);
                                            pendingTask.future = null;
                                        }
                                    }
                                    recorder.pendingTask = null;
                                }
                                recorder.reset(false);
                            }
                        } else if (state == SourceState.ACTIVE_NON_STREAMING) {
                            // The encoder resumes only when a timeout future exists and cancel
                            // succeeds, that is, when the timeout had neither run nor been
                            // cancelled yet.
                            if (recorder.timeoutFuture != null && recorder.timeoutFuture.cancel(false) && recorder.encoder != null)
                                Recorder.resumeEncoder(recorder.encoder);
                        }
                    } else {
                        Logger.debug("Recorder", "Video source transitions to the same state: " + state);
                    }
                    return;
                }
            case 9:
                {
                    ((TaskExecutor) this.target).execute((Runnable) this.payload);
                    return;
                }
            case 10:
                ((ActiveRecording) this.target).eventListener.accept((RecordingEvent) this.payload);
                return;
            case 11:
                {
                    Controller controller = ((Controller) this.target);
                    SourceSurface surface = (SourceSurface) this.payload;
                    // Identity comparison: the controller refreshes only if this surface is still
                    // its current target, so a notice for a surface that was replaced meanwhile is
                    // dropped.
                    if (surface == controller.target) {
                        controller.refresh();
                    }
                    return;
                }
            case 12:
                {
                    Request request = (Request) this.target;
                    // The getClass() call null-checks the request before it is removed from both
                    // the registry entries and the pool members, so neither keeps a reference to
                    // it.
                    request.getClass();
                    Pool pool = (PoolEntry) this.payload;
                    pool.registry.entries.remove(request);
                    pool.members.remove(request);
                    return;
                }
            case 13:
                {
                    ((SurfaceProvider) this.target).owner.output.setSurface((Surface) this.payload);
                    return;
                }
            case 14:
                {
                    IdSource source = (IdSource) this.target;
                    // The id is read when the task runs, not when it was built, and then passed to
                    // the callback.
                    int i = source.getId();
                    ((IntCallback) this.payload).accept(i);
                    return;
                }
            case 15:
                {
                    AudioOwner owner = (AudioOwner) this.target;
                    owner.getClass();
                    Throwable throwable = (Throwable) this.payload;
                    Logger.error("Recorder", "Error occurred after audio source started.", throwable);
                    // Every throwable is logged, but only an AudioException reaches the owner's
                    // error callback.
                    if (throwable instanceof AudioException) {
                        owner.errorCallback.accept(throwable);
                    }
                    return;
                }
            case 16:
                {
                    AudioSource source = ((AudioSource) this.target);
                    // states 0 and 1 take a new input, state 2 means the source is released
                    int ordinal = source.state.ordinal();
                    if (ordinal != 0 && ordinal != 1) {
                        if (ordinal == 2) {
                            throw new AssertionError("AudioSource is released");
                        }
                    } else {
                        AudioInput current = source.input;
                        AudioInput input = (AudioInput) this.payload;
                        // An identical input is skipped so setInput runs only on a real change.
                        if (current != input) {
                            source.setInput(input);
                        }
                    }
                    return;
                }
            case 17:
                {
                    Completer completer = (Completer) this.payload;
                    AudioSource source = ((AudioSource) this.target);
                    source.getClass();
                    try {
                        int ordinal = source.state.ordinal();
                        // Release work runs only in states 0 and 1; in any other state, including
                        // an already released source, the completer still completes with null, so
                        // a second release also succeeds.
                        if (ordinal == 0 || ordinal == 1) {
                            source.setInput(null);
                            source.stream.closed.getAndSet(true);
                            SourceCleaner cleaner = source.cleaner;
                            // getAndSet(true) lets only the first release schedule the
                            // ReleaseTask, however many times this path is reached.
                            if (!cleaner.released.getAndSet(true))
                                cleaner.executor.execute(new ReleaseTask(cleaner, 3));
                            source.cleanUp();
                            source.setState(AudioSourceState.RELEASED);
                        }
                        completer.set(null);
                    } catch (Throwable t) {
                        // Any throwable from the cleanup goes to the completer instead of escaping
                        // onto the executor thread.
                        completer.setException(t);
                    }
                    return;
                }
            case 18:
                {
                    double amplitude = ((AudioSource) this.target).amplitude;
                    AudioOwner owner = (AudioOwner) this.payload;
                    // Copies the source's amplitude at run time into the recorder's audio level.
                    owner.recorder.audioLevel = amplitude;
                    return;
                }
            case 19:
                {
                    ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                    return;
                }
            case 20:
                {
                    ResultBus bus = (ResultBus) this.target;
                    Result result = (Result) this.payload;
                    // Wraps the result together with the bus in a ResultTask and hands it to the
                    // bus's dispatcher.
                    bus.dispatcher.dispatch(new ResultTask(result, bus));
                    return;
                }
            case 21:
                {
                    PlayerCore player = (PlayerCore) this.target;
                    PlaybackUpdate update = (PlaybackUpdate) this.payload;
                    // Subtracts the operations this update covers and applies it only once the
                    // count reaches zero; e.g. with 3 pending and an update covering 2, the count
                    // drops to 1 and nothing is applied yet.
                    player.pendingOperations -= update.operationCount;
                    // The discontinuity flag and reason persist across partial updates, so one
                    // seen earlier is still reported when the count finally reaches zero.
                    if (update.hasDiscontinuity) {
                        player.discontinuityReason = update.discontinuityReason;
                        player.hasPendingDiscontinuity = true;
                    }
                    if (player.pendingOperations == 0) {
                        Timeline timeline = update.playbackInfo.timeline;
                        // A change from a non-empty timeline to an empty one clears the masking
                        // index and position.
                        if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            player.maskingIndex = -1;
                            player.maskingPosition = 0;
                        }
                        if (!timeline.isEmpty()) {
                            List<Timeline> timelines = Arrays.asList(((TimelineData) timeline).timelines);
                            // Each holder gets the child timeline at its own index, which requires
                            // the two counts to match.
                            PlayerUtil.checkState(timelines.size() == player.holders.size());
                            for (int i = 0; i < timelines.size(); i++)
                                player.holders.get(i).timeline = timelines.get(i);
                        }
                        boolean positionDiscontinuity = false;
                        long discontinuityPosition = -9223372036854775807L;
                        if (player.hasPendingDiscontinuity) {
                            // A position discontinuity exists when the period changed or the new
                            // start position differs from the current position.
                            positionDiscontinuity = !update.playbackInfo.periodId.equals(player.playbackInfo.periodId) || update.playbackInfo.startPosition != player.playbackInfo.currentPosition;
                            if (positionDiscontinuity) {
                                // For a non-ad period in a non-empty timeline the period's offset
                                // is added, e.g. start 5000 with offset 2000 reports 7000;
                                // otherwise the start position is used as is.
                                if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                    timeline.getPeriod(update.playbackInfo.periodId.uid, player.period);
                                    discontinuityPosition = update.playbackInfo.startPosition + player.period.offset;
                                } else {
                                    discontinuityPosition = update.playbackInfo.startPosition;
                                }
                            }
                        }
                        // The flag is cleared before applying, so the next batch of updates starts
                        // without a pending discontinuity.
                        player.hasPendingDiscontinuity = false;
                        player.applyUpdate(update.playbackInfo, 1, positionDiscontinuity, player.discontinuityReason, discontinuityPosition, -1, false);
                    }
                    return;
                }
            case 22:
                {
                    PlayerMessage message = (PlayerMessage) this.payload;
                    ((MessageQueue) this.target).getClass();
                    try {
                        // take and release the message's lock before delivering it
                        synchronized (message) {}
                        try {
                            message.handler.handleMessage(message.type, message.payload);
                        } finally {
                            // Marking in finally means the message counts as processed even when
                            // its handler throws.
                            message.markProcessed(true);
                        }
                    } catch (PlaybackException t) {
                        PlayerUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", t);
                        // The PlaybackException is logged and rethrown unchecked, since run()
                        // cannot declare checked exceptions.
                        throw new RuntimeException(t);
                    }
                    return;
                }
            // Cases 23, 25 and 27 remove a listener, completer or subscriber from its owner, while
            // 26 and 28 deliver a data event to a subscriber, taken from a map entry's key in case
            // 26.
            case 23:
                ((Encoder) this.target).listeners.remove((EncoderListener) this.payload);
                return;
            case 24:
                // Wraps the codec callback in an ObserverTask with code 2 and runs it on the
                // executor held as target.
                ObserverTask task = new ObserverTask(2, (CodecCallback) this.payload);
                ((TaskExecutor) target).execute(task);
                return;
            case 25:
                ((Encoder) this.target).completers.remove((Completer) this.payload);
                return;
            case 26:
                ((Subscriber) ((Map.Entry) this.target).getKey()).onEvent((DataEvent) this.payload);
                return;
            case 27:
                ((AudioInput) this.target).subscribers.remove((Subscriber) this.payload);
                return;
            case 28:
                ((Subscriber) this.target).onEvent((DataEvent) this.payload);
                return;
            default:
                {
                    // Every code not matched above lands here, treating target as a codec callback
                    // and payload as a CodecException.
                    Encoder encoder = ((CodecCallback) this.target).encoder;
                    // states 1 to 6 report the codec error, states 0, 7 and 8 ignore it
                    switch (encoder.state.ordinal()) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // The payload is cast only in the reporting states, so ignored states
                            // never touch it.
                            MediaCodec.CodecException codecException = (MediaCodec.CodecException) this.payload;
                            encoder.reportError(1, codecException.getMessage(), codecException);
                            break;
                        default:
                            // An encoder state ordinal above 8 is rejected as unknown.
                            throw new IllegalStateException("Unknown state: " + encoder.state);
                    }
                    return;
                }
        }
    }
}
