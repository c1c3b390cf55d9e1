package com.welnorel.player.textureview;

import java.util.ArrayList;
import java.util.List;

/**
 * Work handed to the render thread from other threads.
 */
class RenderTasks {
    /**
     * Tasks posted from any thread, run in posting order by the render thread at the start of
     * its next loop pass.
     */
    static class RenderTaskQueue {
        private final List<Runnable> tasks = new ArrayList<>();

        void post(Runnable task) {
            synchronized (tasks) {
                tasks.add(task);
            }
        }

        void runPending() {
            List<Runnable> pending;
            synchronized (tasks) {
                if (tasks.isEmpty()) {
                    return;
                }
                pending = new ArrayList<>(tasks);
                tasks.clear();
            }
            for (Runnable task : pending) {
                task.run();
            }
        }
    }
}
