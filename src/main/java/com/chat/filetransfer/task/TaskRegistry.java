/*
 * Maps task ids to running transfer tasks so they can be cancelled by id or all at once.
 */
package com.chat.filetransfer.task;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 任务注册表
 */
public class TaskRegistry {
    private final Map<String, TransferTask> tasks = new HashMap<>();

    /**
     * registers a task
     */
    void register(String taskId, TransferTask task) {
        // Registering an id that is already present replaces the old task without cancelling it.
        tasks.put(taskId, task);
    }

    void cancelAll() {
        for (TransferTask task : tasks.values()) {
            task.cancel();
        }
        // Each task is cancelled first, and then every entry is dropped.
        tasks.clear();
    }

    public void cancel(String taskId) {
        // The entry is removed before cancel is called. An unknown id does nothing.
        TransferTask remove = tasks.remove(taskId);
        if (remove != null) {
            remove.cancel();
        }
    }
}
