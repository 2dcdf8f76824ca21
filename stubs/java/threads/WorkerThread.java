package threads;

import kotlin.jvm.functions.Function0;

/**
 * Adapter: the thread that kotlin.concurrent.thread { } starts (kotlin-stdlib), running a Kotlin
 * function once.
 */
public class WorkerThread extends Thread {
    private final Function0<?> block;

    public WorkerThread(Function0<?> block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.invoke();
    }
}
