/*
 * Reports whether the last deep link referrer campaign setting is on, via a flag created once at
 * class load with false supplied alongside its name.
 */
package unnamed;

public final class DeepLinkReferrerFlag implements DeepLinkReferrerFlags {
    public static final Flag deepLinkReferrerFlag;

    @Override
    public final boolean isLastDeepLinkReferrerCampaignEnabled() {
        return (Boolean) deepLinkReferrerFlag.get();
    }

    static {
        deepLinkReferrerFlag = FlagFactory.getInstance().createFlag("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
    }
}
