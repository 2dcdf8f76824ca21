package tvprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the system's TV provider (authority android.media.tv, android.media.tv.TvContract),
 * a device part: the home-screen channels and preview programs are rows kept in memory, a channel's
 * logo is a file. A query gives the asked columns of the rows of content://android.media.tv/channel
 * or /preview_program, of one row with /ID, or of one channel's programs with ?channel=ID; insert
 * adds a row and gives its URI; update and delete change those rows; /channel/ID/logo opens the
 * channel's logo file.
 */
public class TvProvider extends ContentProvider {
    public final Map<Long, ContentValues> channels = new TreeMap<>();
    public final Map<Long, ContentValues> programs = new TreeMap<>();
    private long nextId = 1;

    /** Registers a new stand-in for TvContract's authority and gives it. */
    public static TvProvider install() {
        return org.robolectric.Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private Map<Long, ContentValues> table(Uri uri) {
        return "channel".equals(uri.getPathSegments().get(0)) ? channels : programs;
    }

    /** The ids of the rows that a URI names. */
    private List<Long> rows(Uri uri) {
        List<Long> ids = new ArrayList<>();
        String channel = uri.getQueryParameter("channel");
        for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
            if (uri.getPathSegments().size() > 1 ? row.getKey() == Long.parseLong(uri.getPathSegments().get(1))
                    : channel == null || channel.equals(row.getValue().getAsString(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID))) {
                ids.add(row.getKey());
            }
        }
        return ids;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (long id : rows(uri)) {
            ContentValues values = table(uri).get(id);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = values.get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put(TvContract.BaseTvColumns._ID, id);
        row.put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, getContext().getPackageName());
        table(uri).put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Long> ids = rows(uri);
        for (long id : ids) {
            table(uri).get(id).putAll(values);
        }
        return ids.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Long> ids = rows(uri);
        table(uri).keySet().removeAll(ids);
        return ids.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The logo file of content://android.media.tv/channel/ID/logo. */
    public File logo(long channelId) {
        return new File(getContext().getCacheDir(), "channel-logo-" + channelId + ".png");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(logo(ContentUris.parseId(Uri.parse(uri.toString().replace("/logo", "")))),
                ParcelFileDescriptor.parseMode(mode));
    }
}
