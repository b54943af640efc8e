/*
 * Reports whether the background engagement setting is on, reading a flag created once at class
 * load with true supplied alongside its name.
 */
package unnamed;

public final class BackgroundEngagementFlag implements BackgroundEngagementFlags {
    public static final Flag backgroundEngagementFlag;

    @Override
    public final boolean isBackgroundEngagementFixEnabled() {
        return (Boolean) backgroundEngagementFlag.get();
    }

    static {
        backgroundEngagementFlag = FlagFactory.getInstance().createFlag("measurement.client.sessions.enable_fix_background_engagement", true);
    }
}
