/*
 * Maps helper objects to Android RemoteInput instances through Impl.toRemoteInput, either one at a
 * time or as an index-aligned array of the same length.
 */
package unnamed;

import android.app.RemoteInput;

public abstract class RemoteInputHelper {
    public static RemoteInput toRemoteInput(RemoteInputHelper remoteInput) {
        return Impl.toRemoteInput(remoteInput);
    }

    public static RemoteInput[] toRemoteInputs(RemoteInputHelper[] remoteInputCompats) {
        // A null array yields null, while null elements are still passed to toRemoteInput one by
        // one.
        if (remoteInputCompats == null) {
            return null;
        }

        RemoteInput[] inputs = new RemoteInput[remoteInputCompats.length];
        for (int i = 0; i < remoteInputCompats.length; i++) {
            RemoteInputHelper remoteInput = remoteInputCompats[i];
            inputs[i] = toRemoteInput(remoteInput);
        }

        return inputs;
    }

    public abstract static class Impl {
        public static RemoteInput toRemoteInput(final RemoteInputHelper remoteInput) {
            throw null;
        }
    }
}
