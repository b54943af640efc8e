/*
 * Adds nothing to SchemaBase, so all of its behaviour comes from the base class.
 */
package unnamed;

public final class EmptyExtensionSchema extends SchemaBase {
}
