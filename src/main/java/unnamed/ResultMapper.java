package unnamed;

/**
 * Subclasses decide which objects match and which MatchPart array each one yields.
 */
public abstract class ResultMapper {

    public abstract boolean matches(Object x);

    public abstract MatchPart[] getParts(Object x);
}
