/*
 * Declares storage operations for tasks: inserting, updating, removing and copying tasks, listing
 * them by state, and querying run counts, last-run times and due status.
 */
package app.core;

import java.util.List;

public interface TaskDao {
    void deleteTask(long id);

    List<Task> getScheduledTasks();

    List<Task> getFinishedTasks();

    List<Task> getRunningTasks();

    List<Task> getAllTasks();

    int countTaskRuns(Task task);

    int removeTask(Task task);

    long insertTask(Task task);

    int updateTask(Task task);

    Task copyTask(Task task);

    boolean isEmpty();

    Task findTask(Task task);

    long getTaskId(Task task);

    boolean hasTask(Task task);

    long getTaskLastRun(Task task);

    long getLastRunTime();

    boolean isTaskDue(Task task);
}
