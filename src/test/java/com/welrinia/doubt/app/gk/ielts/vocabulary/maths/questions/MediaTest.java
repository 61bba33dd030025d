/*
 * Checks a post's audio and picture across Info_screen, the Myque feed and Search_screen. Each
 * audio test grants storage and registers the cache path under external storage (app name, then
 * 1/p1audio.mp3) with ShadowMediaPlayer. It then switches Host.online to make the download fail or
 * succeed, and reads the screen's mPlayer field to see whether a player was made. The audio cases
 * cover a failed download, which is neither kept nor played, a cached file reused with no new
 * fetch, and a file the player cannot open, which closes the player dialog. The picture test
 * checks the loaded bitmap and the zoom overlay that back closes.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.questions;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Host;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.host.Screens;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Info_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Myque;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Search_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio clip and the picture of a post (Asha's post 1, in her list of questions). */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void audioIsFetchedCachedPlayedPausedAndStopped() throws IOException {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Info_screen asha = Questions.ashaQuestions(home);
        File mp3 = new File(Environment.getExternalStorageDirectory(), asha.getString(R.string.app_name) + "/1/p1audio.mp3");
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. This
        // registers a 1000 ms clip with no preparation delay at the cache path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // a download that fails is neither kept nor played
        Host.online(false);
        // Offline, the tap shows the failure toast, creates no player and leaves no file at the
        // cache path.
        Screens.tap(Questions.postOne(asha), "rel_audio");
        assertEquals("Audio file Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(asha.mPlayer);
        assertFalse(mp3.exists());
        Host.online(true);

        Screens.tap(Questions.postOne(asha), "rel_audio");
        // The player is not set when the tap returns, so Screens.await waits for mPlayer before
        // the cached file is compared.
        Screens.await(() -> asha.mPlayer != null);
        // The cached file is byte for byte the server's stub media file.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/media/1/p1audio.mp3")), Files.readAllBytes(mp3.toPath())));
        MediaPlayer player = asha.mPlayer;

        // playImage toggles. The first click starts the player and shows the pause icon, and the
        // next one pauses it and shows the play icon.
        asha.playImage.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_pause, shadowOf(asha.playImage.getDrawable()).getCreatedFromResId());
        asha.playImage.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_play, shadowOf(asha.playImage.getDrawable()).getCreatedFromResId());

        // Playback is started again so that close is tried on a started player. Closing ends it,
        // clears mPlayer and detaches the dialog that holds closeImage.
        asha.playImage.performClick();
        ImageView close = asha.closeImage;
        assertTrue(close.isAttachedToWindow());
        close.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(asha.mPlayer);
        assertFalse(close.isAttachedToWindow()); // the dialog is closed

        // the second time the cached file plays, with no new download over it
        byte[] cached = "cached".getBytes(StandardCharsets.US_ASCII);
        // The cached file is overwritten with marker bytes, so a new download would show as
        // changed bytes.
        Files.write(mp3.toPath(), cached);
        Screens.tap(Questions.postOne(asha), "rel_audio");
        // No await is needed here: with the file already cached, the player exists at once and
        // points at that path.
        assertNotNull(asha.mPlayer);
        assertEquals(DataSource.toDataSource(mp3.getAbsolutePath()), shadowOf(asha.mPlayer).getDataSource());
        assertTrue(Arrays.equals(cached, Files.readAllBytes(mp3.toPath())));
    }

    /**
     * The feed's audio (Asha's post 1, the oldest under "Grammar", below the ad row): a download that
     * fails is not played, and the next tap fetches it again.
     */
    @Test
    public void feedAudioIsFetchedAgainAfterAFailedDownload() {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Myque feed = Questions.feed(home, "Grammar");
        File mp3 = new File(Environment.getExternalStorageDirectory(), feed.getString(R.string.app_name) + "/1/p1audio.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Questions.postRow finds post 1 by its id, wherever it sits among the rows.
        View one = Questions.postRow(feed, p -> p.getId() == 1);
        assertEquals("When do we use the present perfect instead of the past simple?", Screens.text(one, "txt_content_data"));

        Host.online(false);
        Screens.tap(one, "rel_audio");
        assertEquals("Audio file Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(feed.mPlayer);
        assertFalse(mp3.exists());

        Host.online(true);
        // Back online, the same row fetches the clip again, so the failed try left nothing that
        // blocks a retry.
        Screens.tap(one, "rel_audio");
        Screens.await(() -> feed.mPlayer != null);
        assertTrue(mp3.exists());
    }

    /** Audio in search results: a failed download is not played, nor is a kept copy the player cannot open. */
    @Test
    public void searchAudioThatCannotBePlayedClosesThePlayer() throws IOException {
        Activity home = Screens.launch();
        Questions.grantStorage();
        Search_screen search = Questions.search(home, "Grammar", "present perfect");
        // Row 0 of the Grammar search for "present perfect" is Asha's post 1, so it shares the
        // same cache path.
        View one = Screens.row(Screens.view(Screens.root(search), "my_recycleview"), 0);
        File mp3 = new File(Environment.getExternalStorageDirectory(), search.getString(R.string.app_name) + "/1/p1audio.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Host.online(false);
        Screens.tap(one, "rel_audio");
        assertEquals("Audio file Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(search.mPlayer);
        assertFalse(mp3.exists());

        // With a file already at the cache path, the tap gives the play failure rather than the
        // download failure even though the host is still offline. addException makes the shadow
        // player throw when given that path.
        Files.write(mp3.toPath(), "broken".getBytes(StandardCharsets.US_ASCII));
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3.getAbsolutePath()), new IOException("not audio"));
        Screens.tap(one, "rel_audio");
        // The failure shows a toast, leaves mPlayer null and dismisses the player dialog.
        assertEquals("Audio file cannot be played", ShadowToast.getTextOfLatestToast());
        assertNull(search.mPlayer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pictureLoadsAndZoomsUntilBack() {
        Activity home = Screens.launch();
        Info_screen asha = Questions.ashaQuestions(home);
        ImageView picture = Screens.view(Questions.postOne(asha), "img_file");
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth()); // media/1/p1img.png

        // The click opens the rel_zoom overlay, holding one TouchImageView with the same
        // 64-pixel-wide bitmap. Screens.idle lets the overlay build before it is read.
        picture.performClick();
        Screens.idle();
        View root = asha.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Screens.view(root, "rel_zoom").getVisibility());
        RelativeLayout zoom = Screens.view(root, "img_zoom");
        assertEquals(1, zoom.getChildCount());
        TouchImageView zoomed = (TouchImageView) zoom.getChildAt(0);
        assertEquals(64, ((BitmapDrawable) zoomed.getDrawable()).getBitmap().getWidth());

        // Back closes the overlay and empties img_zoom instead of finishing the screen.
        asha.onBackPressed();
        assertEquals(View.GONE, Screens.view(root, "rel_zoom").getVisibility());
        assertEquals(0, zoom.getChildCount());
        assertFalse(asha.isFinishing());
    }
}
