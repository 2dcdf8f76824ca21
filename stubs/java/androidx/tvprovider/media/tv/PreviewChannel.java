/*
 * Keeps the channel row in a ContentValues that build() and toContentValues() copy, with an
 * optional logo alongside.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Stand-in for androidx.tvprovider's PreviewChannel, which no registry here serves: a home-screen
 * channel's row of the TV provider (android.media.tv.TvContract.Channels) and the logo to store
 * with it.
 */
public final class PreviewChannel {
    public static final class Columns {
        public static final String[] PROJECTION = {
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_PACKAGE_NAME,
                TvContract.Channels.COLUMN_TYPE,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_DESCRIPTION,
                TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
                TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
                TvContract.Channels.COLUMN_BROWSABLE,
        };
    }

    private final ContentValues values;
    private final Bitmap logo;

    private PreviewChannel(ContentValues values, Bitmap logo) {
        this.values = values;
        this.logo = logo;
    }

    public static PreviewChannel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new PreviewChannel(values, null);
    }

    public long getId() {
        Long id = values.getAsLong(TvContract.Channels._ID);
        return id == null ? -1L : id;
    }

    public String getInternalProviderId() {
        return values.getAsString(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID);
    }

    public boolean isBrowsable() {
        Integer browsable = values.getAsInteger(TvContract.Channels.COLUMN_BROWSABLE);
        return browsable != null && browsable == 1;
    }

    /** Whether a new logo is to be stored with the channel. */
    public boolean isLogoChanged() {
        return logo != null;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values;
        private Bitmap logo;

        public Builder() {
            values = new ContentValues();
            values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        }

        public Builder(PreviewChannel channel) {
            values = channel.toContentValues();
            logo = channel.logo;
        }

        public Builder setInternalProviderId(String id) {
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, id);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setDisplayName(CharSequence name) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name == null ? null : name.toString());
            return this;
        }

        public Builder setDescription(CharSequence description) {
            values.put(TvContract.Channels.COLUMN_DESCRIPTION, description == null ? null : description.toString());
            return this;
        }

        public Builder setLogo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public PreviewChannel build() {
            return new PreviewChannel(new ContentValues(values), logo);
        }
    }
}
