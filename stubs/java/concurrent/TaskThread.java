package concurrent;

import kotlin.jvm.functions.Function0;

/**
 * Adapter: the thread that kotlin.concurrent.thread { } starts (kotlin-stdlib), running a Kotlin
 * function once; threads.WorkerThread under the name SplashActivity calls.
 */
public final class TaskThread extends Thread {
    public TaskThread(Function0<?> block) {
        super(block::invoke);
    }
}
