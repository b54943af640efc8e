/*
 * Stores keysets in SharedPreferences as Base64 text under one key, either in the default
 * preferences or in a named file. One editor is made in the constructor and reused by both write
 * methods, so a plain keyset and an encrypted one overwrite each other under keysetName.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefKeysetWriter implements KeysetWriter {
    public final SharedPreferences.Editor editor;
    public final String keysetName;

    public PrefKeysetWriter(Context context, String keysetName, String prefName) {
        super();
        // A null keysetName is reported, and construction then fails with an exception.
        if(keysetName == null) {
            Reporter.report("keysetName cannot be null");
            throw null;
        }
        this.keysetName = keysetName;
        final Context applicationContext = context.getApplicationContext();
        // A null prefName selects the app's default preferences; otherwise the named file is
        // opened in private mode (0).
        if(prefName == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            editor = applicationContext.getSharedPreferences(prefName, 0).edit();
        }
    }

    @Override
    public final void writeEncryptedKeyset(EncryptedKeyset encryptedKeyset) {
        // commit() writes synchronously and returns false on failure; a failure is only logged and
        // no exception reaches the caller.
        if(!editor.putString(keysetName, Base64Encoder.encode(encryptedKeyset.serialize())).commit()) {
            Diagnostics.log("Failed to write to SharedPreferences");
        }
    }

    @Override
    public final void writeKeyset(Keyset keyset) {
        if(!editor.putString(keysetName, Base64Encoder.encode(keyset.serialize())).commit()) {
            Diagnostics.log("Failed to write to SharedPreferences");
        }
    }
}
