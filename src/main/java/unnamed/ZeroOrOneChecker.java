/*
 * A stateless IntChecker shared through INSTANCE that accepts exactly 0 and 1.
 */
package unnamed;

public final class ZeroOrOneChecker implements IntChecker {
    public static final IntChecker INSTANCE = new ZeroOrOneChecker();

    @Override
    public final boolean isZeroOrOne(int x) {
        return x == 0 || x == 1;
    }
}
