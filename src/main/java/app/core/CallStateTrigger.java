/*
 * Decides whether a task should run based on the user's phone-call state. The data source is read
 * on every check, and the result is compared against the call-state type fixed at construction.
 * Each decision is logged with both inputs and the outcome.
 */
package app.core;

import app.collections.Intrinsics;
import trigger.CallStateType;
import trigger.TriggerCategory;

public final class CallStateTrigger extends DataSourceTrigger {
    public final TriggerDataSource dataSource;
    public final CallStateType callStateType;
    public final TriggerCategory triggerKind;

    public CallStateTrigger(CallStateType callStateTriggerType, TriggerDataSource dataSource) {
        Intrinsics.checkNotNullParameter(callStateTriggerType, "callStateTriggerType");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        super(dataSource);
        this.callStateType = callStateTriggerType;
        this.dataSource = dataSource;
        // The category is taken from the call-state type once, so getTriggerCategory never changes
        // for this instance.
        this.triggerKind = callStateTriggerType.getCategory();
    }

    @Override
    public final TriggerCategory getTriggerCategory() {
        return this.triggerKind;
    }

    @Override
    public final boolean shouldExecute(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // The call state is read fresh each time rather than cached.
        boolean isOnCall = this.dataSource.isUserOnPhoneCall();
        // With ON_CALL, the result follows the current call state: on a call gives true. With any
        // other call-state type it is inverted, so not being on a call gives true.
        boolean shouldExecute = this.callStateType == CallStateType.ON_CALL ? isOnCall : !isOnCall;
        AppLog.info("CallStateTrigger", "callStateTriggerType: " + this.callStateType + " isUserOnPhoneCall: " + isOnCall + " shouldExecute: " + shouldExecute);
        return shouldExecute;
    }
}
