/*
 * Runnable that, built with type 2, runs its target as a CodecCallback on whatever thread runs
 * this task; other types do nothing.
 */
package component;

import encoder.CodecCallback;

public final class ObserverTask implements Runnable {
    public final int type;
    public final Object target;

    public ObserverTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 2:
                ((CodecCallback) target).run();
                return;
        }
    }
}
