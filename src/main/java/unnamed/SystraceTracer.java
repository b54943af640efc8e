package unnamed;

/**
 * Every instance has the same traceName, so it cannot tell tracers apart.
 */
public abstract class SystraceTracer {
    public final String traceName;

    // The given name is ignored; every tracer uses the same trace name.
    public SystraceTracer(String name) {
        this.traceName = "tiktok_systrace";
    }

    public final String getTraceName() {
        return this.traceName;
    }
}
