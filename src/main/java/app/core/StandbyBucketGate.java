/*
 * Decides whether a scheduled task may run from the app's current standby bucket. The task is
 * allowed when the bucket value read from the data source is at or below the trigger type's
 * threshold. The trigger category is taken from the trigger type once, at construction.
 */
package app.core;

import trigger.AppStandbyBucketTriggerType;
import trigger.TriggerCategory;

public final class StandbyBucketGate extends DataSourceTrigger {
    public final StandbyBucketDataSource dataSource;
    public final AppStandbyBucketTriggerType triggerType;
    public final TriggerCategory bucket;

    public StandbyBucketGate(StandbyBucketDataSource dataSource, AppStandbyBucketTriggerType appStandbyBucketTriggerType) {
        super(dataSource);
        ib.l_2.f(dataSource, "dataSource");
        ib.l_2.f(appStandbyBucketTriggerType, "appStandbyBucketTriggerType");
        this.dataSource = dataSource;
        this.triggerType = appStandbyBucketTriggerType;
        this.bucket = appStandbyBucketTriggerType.getCategory();
    }

    @Override
    public TriggerCategory getBucket() {
        return this.bucket;
    }

    @Override
    public boolean isAllowed(ScheduledTask task) {
        ib.l_2.f(task, "task");
        int thresholdValue = this.triggerType.getThreshold();
        Number currentBucket = this.dataSource.bucketReader.read();
        // When the reader returns null, the task is allowed.
        return currentBucket == null || currentBucket.intValue() <= thresholdValue;
    }
}
