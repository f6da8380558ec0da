/*
 * Adapts TaskManager.processTask into a one-argument function that receives TaskManager.TaskData,
 * so a task manager can be passed wherever a Function1 is expected.
 */
package app.core;

import functions.Function1;
import app.collections.Intrinsics;
import internal.Lambda;

public final class TaskDataMapper extends Lambda implements Function1 {
    public final TaskManager manager;

    public TaskDataMapper(TaskManager taskManager) {
        // The argument 1 gives the lambda's arity, matching the single parameter taken by invoke.
        super(1);
        this.manager = taskManager;
    }

    @Override
    public final Object invoke(Object p1) {
        // An argument of any other type fails here with a ClassCastException before the null
        // check.
        TaskManager.TaskData taskData = (TaskManager.TaskData) p1;
        Intrinsics.checkNotNullParameter(taskData, "taskData");
        return TaskManager.processTask(this.manager, taskData);
    }
}
