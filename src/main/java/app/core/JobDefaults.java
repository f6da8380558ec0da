/*
 * Holds one shared default execution priority, BACKGROUND, for jobs.
 */
package app.core;

import scheduling.ExecutionPriority;

public abstract class JobDefaults {
    public static final ExecutionPriority defaultPriority = ExecutionPriority.BACKGROUND;
}
