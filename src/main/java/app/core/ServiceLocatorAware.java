/*
 * Holds a JobScheduler reference, and a nested table that turns Version constants into small ints
 * for switch dispatch.
 */
package app.core;

import app.versions.Version;

public final class ServiceLocatorAware {
    public final JobScheduler serviceLocator;

    public ServiceLocatorAware(JobScheduler serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    // Maps each Version to its switch case index.
    public abstract static class ApiLevelMap {
        /**
         * Indexed by Version.ordinal(), so V2 through V19 map to 1 through 18; e.g. V5 gives 4.
         * Any other constant keeps the default value of 0.
         */
        public static final int[] $SwitchMap$app$versions$Version;

        static {
            // Sized from Version.values(), so every ordinal is a valid index even when constants
            // are added.
            int[] mapping = new int[Version.values().length];
            mapping[Version.V2.ordinal()] = 1;
            mapping[Version.V3.ordinal()] = 2;
            mapping[Version.V4.ordinal()] = 3;
            mapping[Version.V5.ordinal()] = 4;
            mapping[Version.V6.ordinal()] = 5;
            mapping[Version.V7.ordinal()] = 6;
            mapping[Version.V8.ordinal()] = 7;
            mapping[Version.V9.ordinal()] = 8;
            mapping[Version.V10.ordinal()] = 9;
            mapping[Version.V11.ordinal()] = 10;
            mapping[Version.V12.ordinal()] = 11;
            mapping[Version.V13.ordinal()] = 12;
            mapping[Version.V14.ordinal()] = 13;
            mapping[Version.V15.ordinal()] = 14;
            mapping[Version.V16.ordinal()] = 15;
            mapping[Version.V17.ordinal()] = 16;
            mapping[Version.V18.ordinal()] = 17;
            mapping[Version.V19.ordinal()] = 18;
            $SwitchMap$app$versions$Version = mapping;
        }
    }
}
