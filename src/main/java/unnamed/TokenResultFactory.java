package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class TokenResultFactory {
    public static final TaggedLogger LOGGER = new TaggedLogger("GetTokenResultFactory");

    /**
     * Builds a TokenResult from the given token and its parsed claims.
     *
     * @return the built TokenResult, never null.
     */
    public static TokenResult createTokenResult(String token) {
        Map<String, Object> claims;
        try {
            claims = ClaimsParser.parse(token);
        } catch (ClaimsParseException e) {
            // In case some unexpected error, avoid crashing. Continue with empty Map.
            LOGGER.error("Error parsing token claims", e);
            // A mutable empty map means the result always carries claims, never null, even when
            // parsing fails.
            claims = new HashMap<>();
        }
        // The raw token is kept even when its claims could not be parsed.
        return new TokenResult(token, claims);
    }
}
