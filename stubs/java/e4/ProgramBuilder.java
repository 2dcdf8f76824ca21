package e4;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Stand-in for androidx.tvprovider's BasePreviewProgram.Builder, which no registry here serves:
 * a TV preview program's columns (android.media.tv.TvContract.PreviewPrograms), gathered in
 * values for the TV provider.
 */
public class ProgramBuilder {
    public final ContentValues values = new ContentValues();

    public ProgramBuilder setPosterArtUri(Uri uri) {
        values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
        return this;
    }

    public ProgramBuilder setThumbnailUri(Uri uri) {
        values.put(TvContract.PreviewPrograms.COLUMN_THUMBNAIL_URI, uri == null ? null : uri.toString());
        return this;
    }

    public ProgramBuilder setPosterArtAspectRatio(int ratio) {
        values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio);
        return this;
    }

    public ProgramBuilder setThumbnailAspectRatio(int ratio) {
        values.put(TvContract.PreviewPrograms.COLUMN_THUMBNAIL_ASPECT_RATIO, ratio);
        return this;
    }
}
