/*
 * Sets the runtime's default data collection state to the value given at construction. It logs
 * when that default already had this value, and warns when the actual state and the default
 * disagree. It then notifies the service.
 */
package unnamed;

import java.util.Objects;

public final class DataCollectionTask implements Runnable {
    public final boolean enabled;
    public final AnalyticsService service;

    public DataCollectionTask(AnalyticsService service, boolean enabled) {
        this.enabled = enabled;
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both states are read before the update so the checks below can compare old and new
        // values.
        boolean wasEnabled = this.service.runtime.isDataCollectionEnabled();
        boolean previousDefault = this.service.runtime.isDefaultDataCollectionEnabled();
        boolean my = this.enabled;
        this.service.runtime.setDefaultDataCollection(my);
        if (previousDefault == my) {
            this.service.runtime.getLog().verbose().log("Default data collection state already set to", my);
        }
        // Warns when the actual state did not change, or when it now differs from the new default.
        if (this.service.runtime.isDataCollectionEnabled() == wasEnabled || this.service.runtime.isDataCollectionEnabled() != this.service.runtime.isDefaultDataCollectionEnabled()) {
            this.service.runtime.getLog().warn().log("Default data collection is different than actual status", Boolean.valueOf(my), Boolean.valueOf(wasEnabled));
        }
        this.service.onDefaultDataCollectionSet();
    }
}
