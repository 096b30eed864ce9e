/*
 * Runnable that releases the cleaner's AudioRecord when built with type 3, and does nothing for
 * any other type.
 */
package audio;

public final class ReleaseTask implements Runnable {
    public final SourceCleaner cleaner;
    public final int type;

    public ReleaseTask(SourceCleaner cleaner, int type) {
        this.cleaner = cleaner;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 3:
                cleaner.record.release();
                return;
        }
    }
}
