/*
 * Enum with a single constant, ALLOWED, as its only access level value.
 */
package unnamed;

public enum AccessLevel {
    ALLOWED
}
