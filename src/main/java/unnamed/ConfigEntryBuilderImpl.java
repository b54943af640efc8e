/*
 * Mutable builder that collects a type, key and value through chainable setters and turns them
 * into an ImmutableConfigEntry.
 */
package unnamed;

public final class ConfigEntryBuilderImpl extends ConfigEntryBuilder {

    public String type;

    public String key;

    public String value;

    public ConfigEntryBuilderImpl() {
        super();
    }

    @Override
    public final ConfigEntry build() {
        // Any field not set stays null; the constructor takes key, value, type in that order, and
        // the fourth argument is always null.
        final ConfigEntry config = new ImmutableConfigEntry(key, value, type, null);
        return config;
    }

    @Override
    public final ConfigEntryBuilder setValue(String name) {
        value = name;
        return this;
    }


    @Override
    public final ConfigEntryBuilder setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public final ConfigEntryBuilder setKey(String name) {
        key = name;
        return this;
    }
}
