package androidx.tvprovider.media.tv;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for androidx.tvprovider's PreviewChannelHelper, which no registry here serves: writes
 * preview channels, their logos and preview programs into the TV provider through the content
 * resolver.
 */
public final class PreviewChannelHelper {
    private final Context context;

    public PreviewChannelHelper(Context context) {
        this.context = context;
    }

    /** Inserts the channel and stores its logo; the new channel's id. */
    public long publishChannel(PreviewChannel channel) throws IOException {
        Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, channel.toContentValues());
        if (uri == null) {
            throw new IOException("Fail to publish channel");
        }
        long channelId = ContentUris.parseId(uri);
        if (channel.isLogoChanged() && !addChannelLogo(channelId, channel)) {
            // The inserted channel stays in the provider here, unlike the library, which deletes
            // it before throwing.
            throw new IOException("Fail to add logo to channel " + channelId);
        }
        return channelId;
    }

    /** Stores the channel's logo; whether it was written. */
    public boolean addChannelLogo(long channelId, PreviewChannel channel) {
        try (OutputStream out = context.getContentResolver().openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return out != null && channel.getLogo().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void updatePreviewProgram(long programId, PreviewProgram program) {
        ContentValues values = program.toContentValues();
        context.getContentResolver().update(TvContract.buildPreviewProgramUri(programId), values, null, null);
    }
}
