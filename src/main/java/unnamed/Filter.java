/*
 * A one-method predicate: test decides whether a single Candidate passes.
 */
package unnamed;

public interface Filter {
    boolean test(Candidate candidate);
}
