/*
 * Describes a battery-state trigger by its fixed trigger type and a fixed list of the two battery
 * categories it covers. Both values are set once in the constructor, and the overrides return them
 * unchanged.
 */
package app.core;

import android.content.Context;

import collections.CollectionsKt;
import app.collections.Intrinsics;
import trigger.TriggerCategory;
import trigger.TriggerType;

import java.util.List;

public final class BatteryStateTrigger extends BaseTrigger {
    public TriggerType triggerType;
    public final List<TriggerCategory> triggerTypes;
    public final Context context;

    /**
     * The context is rejected if null and then stored. The trigger type and category list do not
     * depend on it.
     */
    public BatteryStateTrigger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super();
        this.context = context;
        this.triggerType = TriggerType.BATTERY_STATE_TRIGGER;
        // The order is fixed: BATTERY_LOW first, then BATTERY_OK.
        this.triggerTypes = CollectionsKt.listOf(new TriggerCategory[]{TriggerCategory.BATTERY_LOW, TriggerCategory.BATTERY_OK});
    }

    @Override
    public final List<TriggerCategory> getTriggerCategories() {
        return this.triggerTypes;
    }

    @Override
    public final TriggerType getType() {
        return this.triggerType;
    }
}
