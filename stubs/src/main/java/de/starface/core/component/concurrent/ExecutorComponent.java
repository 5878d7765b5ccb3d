// Stand-in for the STARFACE PBX: the PBX's thread pool, of daemon threads.
package de.starface.core.component.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorComponent {
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(4, task -> {
        Thread thread = new Thread(task, "pbx-executor");
        thread.setDaemon(true);
        return thread;
    });

    public ScheduledExecutorService getExecutorService() {
        return executorService;
    }
}
