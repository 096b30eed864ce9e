/*
 * Exercises dispatch types 21 and 22 through Posted.run, which runs each DispatchTask on the test
 * thread so assertions can follow at once. Type 21 hands a PlaybackUpdate to a PlayerCore that
 * each test instance sets up with two period holders and a position listener. Type 22 hands a
 * PlayerMessage to a MessageQueue. Fields are rebuilt for every test, so holder counts and pending
 * operations always start from the same base.
 */
package app.image.release;

import static app.image.release.Posted.run;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import player.*;
import source.PeriodId;
import timeline.Period;
import timeline.Timeline;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    final Timeline first = new Timeline(new Period("a", 500));
    final Timeline second = new Timeline(new Period("b", 700));
    final TimelineData timeline = new TimelineData(first, second);
    final PlayerCore player = new PlayerCore(new PeriodInfo(timeline, new PeriodId("a", -1), 0, 1000));
    final List<Long> positions = new ArrayList<>();

    {
        player.holders.add(new PeriodHolder());
        player.holders.add(new PeriodHolder());
        // Packs reason and position into one number, reason times 10000 plus position, so a single
        // list comparison checks both; reason 2 with position 2700 gives 22700.
        player.listeners.add((reason, position) -> positions.add(reason * 10000 + position));
    }

    void update(int operationCount, boolean discontinuity, PeriodInfo info) {
        PlaybackUpdate update = new PlaybackUpdate();
        update.operationCount = operationCount;
        update.hasDiscontinuity = discontinuity;
        // Every update reports discontinuity reason 2, which is why each expected value starts at
        // 20000.
        update.discontinuityReason = 2;
        update.playbackInfo = info;
        run(player, 21, update);
    }

    @Test
    public void updateIsAppliedOnlyWhenCountReachesZero() {
        PeriodInfo info = new PeriodInfo(timeline, new PeriodId("b", -1), 2000, 2000);
        player.pendingOperations = 3;
        // With 3 pending operations, an update covering 2 leaves 1 outstanding, so its info must
        // not be applied yet.
        update(2, true, info);
        assertNotSame(info, player.playbackInfo);
        update(1, false, info);
        assertSame(info, player.playbackInfo);
        assertSame(first, player.holders.get(0).timeline);
        assertSame(second, player.holders.get(1).timeline);
        // Only one entry is expected. The discontinuity flagged by the first, unapplied update is
        // reported once the count reaches zero, at the 2000 start plus the 700 of period b, and
        // the pending flag is then cleared.
        assertEquals(List.of(20000L + 2000 + 700), positions);
        assertFalse(player.hasPendingDiscontinuity);
    }

    @Test
    public void adPeriodKeepsStartPosition() {
        // Ad group index 0 in the period id; the expected position stays at the 2000 start,
        // without the 700 the previous test adds.
        update(0, true, new PeriodInfo(timeline, new PeriodId("b", 0), 2000, 2000));
        assertEquals(List.of(20000L + 2000), positions);
    }

    @Test
    public void emptyTimelineClearsMaskingAndKeepsStartPosition() {
        player.maskingIndex = 1;
        player.maskingPosition = 300;
        update(0, true, new PeriodInfo(new Timeline(), new PeriodId("a", -1), 700, 700));
        assertEquals(-1, player.maskingIndex);
        assertEquals(0, player.maskingPosition);
        assertEquals(List.of(20000L + 700), positions);
    }

    @Test
    public void mismatchedHoldersThrow() {
        // A third holder set against a two-timeline TimelineData must make even a zero-count
        // update that carries the current info throw.
        player.holders.add(new PeriodHolder());
        assertThrows(IllegalStateException.class, () -> update(0, false, player.playbackInfo));
    }

    @Test
    public void messageIsDeliveredAndMarkedProcessed() {
        List<Object> received = new ArrayList<>();
        PlayerMessage message = new PlayerMessage(7, "seek", (type, payload) -> received.addAll(List.of(type, payload)));
        run(new MessageQueue(), 22, message);
        assertEquals(List.of(7, "seek"), received);
        assertTrue(message.processed);
    }

    @Test
    public void throwingHandlerIsLoggedAndStillMarksProcessed() {
        PlaybackException failure = new PlaybackException("bad message");
        PlayerMessage message = new PlayerMessage(1, null, (type, payload) -> {
            throw failure;
        });
        // The handler's exception comes back wrapped in a RuntimeException, yet processed is still
        // set and the failure is logged.
        assertSame(failure, assertThrows(RuntimeException.class, () -> run(new MessageQueue(), 22, message)).getCause());
        assertTrue(message.processed);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable == failure
                && log.msg.equals("Unexpected error delivering message on external thread.")));
    }
}
