/*
 * Each get() builds a new ConfiguredService from the BaseConfig and Dependency that the two
 * InstanceProviders currently return.
 */
package unnamed;

public final class ProviderFactory implements InstanceFactory {
    public final InstanceProvider configProvider;
    public final InstanceProvider dependencyProvider;

    public ProviderFactory(InstanceProvider configProvider, InstanceProvider dependencyProvider) {
        this.configProvider = configProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProviderFactory create(InstanceProvider configProvider, InstanceProvider dependencyProvider) {
        return new ProviderFactory(configProvider, dependencyProvider);
    }

    public static ConfiguredService newInstance(BaseConfig config, Dependency dependency) {
        return new ConfiguredService(config, dependency);
    }

    @Override
    public ConfiguredService get() {
        // The provider results are cast, so a provider that yields another type throws
        // ClassCastException here.
        return newInstance((BaseConfig) this.configProvider.get(), (Dependency) this.dependencyProvider.get());
    }
}
