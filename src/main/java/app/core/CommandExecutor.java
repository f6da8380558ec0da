/*
 * Turns an execution type plus a Bundle of parameters into a command and runs it asynchronously.
 * dispatch reads the values each type needs from the bundle and replaces missing strings with
 * empty ones. It then builds a command around the shared JobScheduler and passes it to
 * runOnExecutor. runOnExecutor runs the command on the scheduler's executor, then calls the
 * subclass's onCommandFinished on that same thread. Two branches finish on the calling thread
 * without running anything: an empty API key, and a consent value that already matches. A null
 * execution type, or a type with no case here, never reaches onCommandFinished.
 */
package app.core;

import android.os.Bundle;
import android.os.Looper;

import execution.ExecutionType;
import app.collections.Intrinsics;

/**
 * Dispatches commands by execution type and runs them on the service locator's executor.
 */
public abstract class CommandExecutor {
    /**
     * Supplies the executor, SDK state and consent state, and is passed into every command built
     * here.
     */
    public final JobScheduler serviceLocator;

    public CommandExecutor(JobScheduler serviceLocator) {
        Intrinsics.checkNotNullParameter(serviceLocator, "serviceLocator");
        this.serviceLocator = serviceLocator;
    }

    /**
     * Holds the parameters used to thread off work.
     */
    public static abstract class CommandParameters {
        /**
         * The keys read from this bundle depend on the execution type, for example API_KEY for
         * INITIALISE_SDK or TASK_NAME for STOP_TASK.
         */
        public final Bundle bundle;

        public CommandParameters(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            this.bundle = bundle;
        }
    }

    /**
     * Builds the command for the given execution type and runs it on the executor.
     *
     * @param commandParameters Parameters read by the command
     */
    public final void dispatch(ExecutionType executionType, CommandParameters commandParameters) {
        Intrinsics.checkNotNullParameter(commandParameters, "commandParameters");
        // Only the parameters are logged, and onCommandFinished is not called for a null type.
        if (executionType == null) {
            AppLog.warning("CommandExecutor", "executionType is null");
            AppLog.warning("CommandExecutor", CommandParameterFormatter.format(commandParameters.bundle));
        } else {
        switch (executionType) {
            case INITIALISE_SDK:
                AppLog.info("CommandExecutor", "Initialise SDK");

                String key = commandParameters.bundle.getString("API_KEY", "");
                // Normalises the key to a non-null string so the length check below cannot throw.
                if (key == null) {
                    key = "";
                }

                // An empty key never builds an init command. The call completes at once on the
                // calling thread.
                if (key.length() == 0) {
                    ApiKeyChecker checker = (ApiKeyChecker) this.serviceLocator.getSdkState();
                    checker.getClass();
                    Intrinsics.checkNotNullParameter("Api key is empty", "message");
                    onCommandFinished(commandParameters);
                } else {
                    runOnExecutor(commandParameters, new InitialiseSdkCommand(serviceLocator, key));
                }

                break;

            // INITIALISE_TASKS falls through to START_MONITORING, so both run the same
            // ServiceInitializer.
            case INITIALISE_TASKS:
            case START_MONITORING:
                AppLog.info("CommandExecutor", "Start monitoring");

                runOnExecutor(commandParameters, new ServiceInitializer(this.serviceLocator));
                break;

            case STOP_MONITORING:
                AppLog.info("CommandExecutor", "Stop monitoring");
                runOnExecutor(commandParameters, new StopMonitoringCommand(this.serviceLocator));
                break;

            case SCHEDULE_TASK:
                AppLog.info("CommandExecutor", "scheduleTask");
                // A missing SCHEDULE_TASK_ID reads as 0, as Bundle.getLong does for absent keys.
                long scheduleTaskId = commandParameters.bundle.getLong("SCHEDULE_TASK_ID");
                String scheduleTaskType = commandParameters.bundle.getString("SCHEDULE_TASK_TYPE", "");

                String str = "";

                if (scheduleTaskType == null) {
                    scheduleTaskType = str;
                }

                String jobName = commandParameters.bundle.getString("SCHEDULE_JOB_NAME", "");

                if (jobName == null) {
                    jobName = str;
                }

                String safeTaskName = commandParameters.bundle.getString("TASK_NAME_OVERRIDE", "");

                if (safeTaskName == null) {
                    safeTaskName = str;
                }

                // All three string values are non-null here, and any missing key is passed as an
                // empty string.
                runOnExecutor(commandParameters, new ScheduleTaskCommand(this.serviceLocator, scheduleTaskId, scheduleTaskType, jobName, TaskDefaults.DEFAULT, safeTaskName));
                break;

            case RESCHEDULE_TASKS:
                AppLog.info("CommandExecutor", "Reschedule Tasks");
                runOnExecutor(commandParameters, new RescheduleTasksCommand(serviceLocator));
                break;

            case SET_CONSENT:
                AppLog.info("CommandExecutor", "consentUpdated");
                // A missing CONSENT_GIVEN key is treated as consent withheld.
                boolean consentGiven = commandParameters.bundle.getBoolean("CONSENT_GIVEN", false);

                // The command runs only when the requested consent differs from the stored state.
                // When they match, nothing runs and onCommandFinished is called on the calling thread.
                if (ConsentUtils.isGiven(this.serviceLocator.getConsentState()) != consentGiven) {
                    runOnExecutor(commandParameters, new ConsentUpdatedCommand(this.serviceLocator, consentGiven));
                } else {
                    AppLog.info("CommandExecutor", "Data Consent is already updated. Do nothing.");
                    onCommandFinished(commandParameters);
                }

                break;

            case SET_APP_VISIBLE:
                AppLog.info("CommandExecutor", "appVisibilityUpdated");
                // A missing APP_VISIBLE key reads as false, so the app is reported as not visible.
                boolean appVisible = commandParameters.bundle.getBoolean("APP_VISIBLE", false);
                runOnExecutor(commandParameters, new AppVisibilityCommand(serviceLocator, appVisible));
                break;

            case POKE_SDK_AFTER_UPGRADE:
                AppLog.info("CommandExecutor", "pokeSdkAfterUpgrade");
                runOnExecutor(commandParameters, new PokeSdkCommand(serviceLocator));
                break;

            case SDK_TASK_CONFIG:
                AppLog.info("CommandExecutor", "updateSdkConfigJsonCommand");
                String sdkTaskConfig = commandParameters.bundle.getString("SDK_TASK_CONFIG", "");

                if (sdkTaskConfig == null) {
                    sdkTaskConfig = "";
                }

                // The config is passed to the command as a raw string and is not parsed here.
                // Missing config becomes an empty string.
                runOnExecutor(commandParameters, new UpdateSdkConfigCommand(serviceLocator, sdkTaskConfig));
                break;

            case STOP_TASK:
                AppLog.info("CommandExecutor", "stopTask");

                String taskName = commandParameters.bundle.getString("TASK_NAME", "");
                if (taskName == null) {
                    taskName = "";
                }

                // A missing task name is passed on as an empty string rather than being rejected.
                runOnExecutor(commandParameters, new StopTaskCommand(serviceLocator, taskName));
                break;
        }
        }
    }


    /**
     * Runs the command on the executor, then calls the finished method.
     *
     * @param commandParameters Parameters used to build the command
     * @param command           work to be done which implements run
     */
    public final void runOnExecutor(CommandParameters commandParameters, Command command) {
        // This returns at once, and the command and the completion callback run later on an
        // executor thread.
        this.serviceLocator.getExecutor().execute(() -> {
        AppLog.info("CommandExecutor", Intrinsics.stringPlus("Run command ", command.getClass().getSimpleName()));
        // Commands may need a Looper on the executor thread.
        if (Looper.myLooper() == null) {
            // Looper.prepare may be called only once per thread, so the check keeps reused pool
            // threads from failing on a later command.
            Looper.prepare();
        }
        // If run throws, the exception leaves the lambda before the next line, so
        // onCommandFinished is not called for this command.
        command.run();

        // complete
        onCommandFinished(commandParameters);
        });
    }

    /**
     * Called once the command for the given parameters has finished or was skipped.
     */
    public abstract void onCommandFinished(CommandParameters commandParameters);
}
