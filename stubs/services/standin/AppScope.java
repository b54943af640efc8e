// Stand-in helper (no real counterpart): keeps the state of the service stand-ins (push token and
// topics, signed-in accounts, store purchases) per running Application, as the real services keep it per install.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

public final class AppScope {

    /** Name of the system property that says who signs in: "uid,email[,display name]". */
    public static final String SIGNIN_ACCOUNT_PROPERTY = "stub.signin.account";

    /** Who is signed in on this install: {uid, email, display name}, or null. */
    public static final class SignedIn {
        /** The Firebase Auth user. */
        public volatile String[] firebaseUser;
        /** The last Google account signed in. */
        public volatile String[] googleAccount;
    }

    private static final Object NO_APP = new Object();
    private static final Map<Object, Map<Class<?>, Object>> STATES = new WeakHashMap<>();

    private AppScope() {
    }

    /** The state of the given type for the running Application, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type, Supplier<T> create) {
        Object app = currentApplication();
        Map<Class<?>, Object> states = STATES.get(app == null ? NO_APP : app);
        if (states == null) {
            states = new HashMap<>();
            STATES.put(app == null ? NO_APP : app, states);
        }
        Object state = states.get(type);
        if (state == null) {
            state = create.get();
            states.put(type, state);
        }
        return (T) state;
    }

    public static SignedIn signedIn() {
        return get(SignedIn.class, SignedIn::new);
    }

    /** The running Application (the framework keeps it on its main thread object). */
    public static android.app.Application currentApplication() {
        try {
            return (android.app.Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The account the sign-in setting names, as {uid, email, display name}; null when none is named.
     * A missing email or name is empty.
     */
    public static String[] signInAccount() {
        String value = System.getProperty(SIGNIN_ACCOUNT_PROPERTY);
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split(",", 3);
        String uid = parts[0].trim();
        if (uid.isEmpty()) return null;
        return new String[]{uid, parts.length > 1 ? parts[1].trim() : "", parts.length > 2 ? parts[2].trim() : ""};
    }
}
