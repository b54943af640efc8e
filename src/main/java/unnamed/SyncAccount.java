/*
 * One shared Android Account, created once at class initialization with a fixed name and type.
 */
package unnamed;

import android.accounts.Account;

public abstract class SyncAccount {
   public static final Account account = new Account("shared", "mobstore");
}
