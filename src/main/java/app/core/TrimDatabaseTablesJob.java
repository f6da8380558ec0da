/*
 * Job that deletes stored job results older than the configured number of minutes. It then sends a
 * finished result to the listener, if one is set. The result carries the job id, the task name and
 * the completion time.
 */
package app.core;

import java.io.IOException;

import org.json.JSONException;

import app.collections.Intrinsics;
import jobs.JobType;
import status.JobStatus;

public final class TrimDatabaseTablesJob extends BaseJob {
    public final DatabaseJobResultRepository jobResultRepository;
    public final DateTimeRepository timeRepository;
    public final String jobName;

    public TrimDatabaseTablesJob(
            DatabaseJobResultRepository databaseJobResultRepository,
            DateTimeRepository dateTimeRepository, JobIdFactory jobIdFactory
    ) {
        super(jobIdFactory);
        Intrinsics.checkNotNullParameter(databaseJobResultRepository, "databaseJobResultRepository");
        Intrinsics.checkNotNullParameter(dateTimeRepository, "dateTimeRepository");
        Intrinsics.checkNotNullParameter(jobIdFactory, "jobIdFactory");
        this.jobResultRepository = databaseJobResultRepository;
        this.timeRepository = dateTimeRepository;
        this.jobName = JobType.TRIM_DATABASE_TABLES.name();
    }

    /**
     * The base runJob call runs before the age threshold is read. Deletion happens before the
     * status is set to FINISHED, so an exception from deleteResults propagates and no result is
     * sent.
     */
    @Override
    public final void runJob(long id, String taskName, String dataEndpoint, boolean isManualRun) throws IOException, InterruptedException, JSONException {
        Intrinsics.checkNotNullParameter(taskName, "taskName");
        Intrinsics.checkNotNullParameter(dataEndpoint, "dataEndpoint");
        super.runJob(id, taskName, dataEndpoint, isManualRun);
        long trim_LOGS_AND_RESULTS_OLDER_MINUTES = this.getDefaultTask().taskConfig.dataConfig.trimLogsAndResultsOlderMinutes;
        this.jobResultRepository.deleteResults(trim_LOGS_AND_RESULTS_OLDER_MINUTES);
        Intrinsics.checkNotNullParameter(taskName, "taskName");
        Intrinsics.checkNotNullParameter(taskName, "taskName");
        this.jobId = id;
        this.taskName = taskName;
        this.status = JobStatus.FINISHED;
        this.timeRepository.getClass();
        // Taken after deletion, so the timestamp marks when trimming ended.
        long nowMilli = System.currentTimeMillis();

        TrimDatabaseResult result = new TrimDatabaseResult(id, taskName, nowMilli);

        // Copied to a local so the null check and the call use the same reference.
        TestResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(this.jobName, result);
        }
    }

    @Override
    public final String getJobName() {
        return this.jobName;
    }
}
