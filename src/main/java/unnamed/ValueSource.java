/*
 * Contract for resolving and decoding values and reporting name, readiness, enablement, count,
 * timestamp and ratio.
 */
package unnamed;

public interface ValueSource {

    ResolvedValue resolve(Dependency beforeForceUpdateDependency);

    boolean isReady();

    int getCount();

    public Void readNothing();

    Object decode(DecodeConfig v2Config);

    String getName();

    long getTimestamp();

    boolean isEnabled();

    double getRatio();
}
