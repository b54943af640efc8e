/*
 * Content-URI loader typed for ParcelFileDescriptor. openFile goes through the inherited
 * openAssetFileDescriptor and unwraps the parcel descriptor from it. When that gives null,
 * openFile reports the URI to ErrorReporter and returns null. deliver closes whatever descriptor
 * it is handed, through closeDescriptor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDescriptorLoader extends ContentUriLoader {

    public FileDescriptorLoader(ContentResolver contentResolver, Uri uri, boolean isVideoDescriptor) {
        super(contentResolver, uri, isVideoDescriptor);
    }

    @Override
    public Class<ParcelFileDescriptor> getDataType() {
        return ParcelFileDescriptor.class;
    }

    /**
     * The result must be a ParcelFileDescriptor, or the cast throws before anything is closed.
     */
    @Override
    public void deliver(Object result) throws IOException {
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) result;
        closeDescriptor(pfd);
    }

    public void closeDescriptor(ParcelFileDescriptor pfd) throws IOException {
        pfd.close();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, ContentResolver res) throws FileNotFoundException {
        AssetFileDescriptor afd = openAssetFileDescriptor(uri);

        if (afd != null) {
            return afd.getParcelFileDescriptor();
        } else {
            ErrorReporter.report("FileDescriptor is null for: ", uri);
            return null;
        }
    }
}
