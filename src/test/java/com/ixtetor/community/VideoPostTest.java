/*
 * Tests a video post's comment page: following its author, commenting, sending a gift, saving the
 * video, and voting with a top-up path. openVideo signs in, finds the post in the community feed
 * and waits until the page shows the post's description. The save needs Wi-Fi and FileDownloader's
 * service, so onWifiWithDownloadService sets the active network and binds a service built by
 * Robolectric. The static downloads field holds that service, and stopDownloadService, which runs
 * after each test, unbinds and destroys it. Gifts and votes go through the same chooser, and vote
 * wraps the steps of choosing and sending.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.home.MainActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.User;

/**
 * A video post's page: follow its author, comment and give a gift, and save the video; on a video
 * post canvassing votes, vote, and top up J-points from the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest extends CommunityTestBase {

    /**
     * The phone is on Wi-Fi (the save asks for it), and FileDownloader's download service is bound
     * when asked, as the system binds it (Robolectric binds no service by itself).
     */
    private static void onWifiWithDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a connected Wi-Fi network, the state the save
        // looks for before downloading.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create();
        // Registering the service's binder under the intent's component means a later bindService
        // for that component connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads.get().onBind(bind));
    }

    private static ServiceController<FileDownloadService.SeparateProcessService> downloads;

    /** The download service goes, with its threads and database, as it does when the app is closed. */
    @After
    public void stopDownloadService() {
        // Tests that never saved leave the field null and skip the teardown.
        if (downloads != null) {
            // The client is unbound first, then the service is destroyed, and the field is cleared
            // so the next test starts without it.
            FileDownloader.getImpl().unBindService();
            downloads.destroy();
            downloads = null;
        }
    }

    /** Signs in and opens the video post with the text from the watershed feed, once its page shows it. */
    private static Activity openVideo(String account, String text) throws Exception {
        MainActivity main = signInToMain(account);
        RecyclerView feed = shownList(openCommunity(main), "猫咪侦探的新案子，大家猜猜谁是凶手？");
        Screens.scrollTo(feed, text).findViewById(R.id.fl_video_layout).performClick();
        Activity screen = Screens.open(Screens.nextStarted(main));
        assertTrue(screen instanceof VideoCommentActivity);
        // The page fills in its description only after loading, so this wait ensures the post's
        // data is there before the test touches the page.
        Screens.until(() -> text.equals(text(screen.getWindow().getDecorView(), R.id.videocomment_tv_desc)));
        return screen;
    }

    @Test
    public void followCommentGiftAndSaveAVideo() throws Exception {
        User me = server.store().user("13800000001");
        Activity screen = openVideo("13800000001", "雨夜来信的配音花絮");
        View video = screen.getWindow().getDecorView();
        assertEquals("白夜", text(video, R.id.videocomment_tv_nickname));

        video.findViewById(R.id.videocomment_tv_attention).performClick();
        // The follow is checked in the stub server's record of the signed-in user, not on screen.
        Screens.until(() -> me.following.contains("13800000013"));

        video.findViewById(R.id.videocomment_iv_comments).performClick();
        RecyclerView comments = (RecyclerView) video.findViewById(R.id.pop_rcv_videocomment_comments);
        Screens.until(() -> video.findViewById(R.id.pop_ll_layout).getVisibility() == View.VISIBLE);
        // Sending with neither text nor a gift is refused.
        video.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getString(R.string.please_fill_in_the_reply_content_or_gift), awaitToast());
        ((TextView) video.findViewById(R.id.edit)).setText("配音太好听了");
        video.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getString(R.string.reply_to_success), awaitToast());
        Screens.scrollTo(comments, "配音太好听了");
        // The page's comment count reads 1 after the single accepted comment.
        assertEquals("1", text(video, R.id.videocomment_tv_commentcount));

        video.findViewById(R.id.btn_gift).performClick();
        View chooser = video.findViewById(R.id.gift_chooser);
        Screens.until(() -> chooser.getVisibility() == View.VISIBLE && Screens.texts(chooser).contains("玫瑰"));
        Screens.tapText(video.findViewById(R.id.viewPager), "玫瑰");
        video.findViewById(R.id.btn_send).performClick();
        // The success toast ends with the intimacy gained, 5 here, and the sender's J-points in
        // the store are expected to be 70 after the rose.
        assertEquals(screen.getString(R.string.gifts_to_send_success_increase_intimacy) + 5, awaitToast());
        assertEquals(70, me.jpoint);

        onWifiWithDownloadService();
        // Granting ACCESS_NETWORK_STATE lets the network check read the Wi-Fi state set above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        video.findViewById(R.id.videocomment_iv_more).performClick();
        video.findViewById(R.id.videocomment_tv_save).performClick();
        // The save waits for the storage permission it asks for; refused, nothing is saved.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Both requested permissions are denied through the activity's own callback, using the
        // last request's code so the activity matches it to its request.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.save_failed_please_make_sure_has_the_authority_to_read_the_file_system), awaitToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video.findViewById(R.id.videocomment_tv_save).performClick();
        String toast = awaitToast();
        // The toast carries the saved file's path after the full-width colon, and everything after
        // that colon is taken as the path.
        File saved = new File(toast.substring(toast.indexOf('：') + 1));
        assertTrue(toast, saved.isFile());
        // The file's bytes are compared with the body expected from the stub server for this
        // video.
        assertEquals("3 video_3.mp4", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        // A single file in the folder shows that the denied attempt saved nothing.
        assertEquals(1, saved.getParentFile().list().length);
    }

    /** Opens the chooser, once its list names the vote, and sends that vote. */
    private static void vote(View video, String name) throws InterruptedException {
        video.findViewById(R.id.btn_gift).performClick();
        View chooser = video.findViewById(R.id.gift_chooser);
        // The chooser's list fills in after it opens, so the wait covers both its visibility and
        // the named item.
        Screens.until(() -> chooser.getVisibility() == View.VISIBLE && Screens.texts(chooser).contains(name));
        Screens.tapText(video.findViewById(R.id.viewPager), name);
        video.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void voteOnAVideoPostAndTopUp() throws Exception {
        User me = server.store().user("13800000013");
        Activity screen = openVideo("13800000013", "年度最佳剧星投票开始啦，为我投上一票吧！");
        View video = screen.getWindow().getDecorView();
        video.findViewById(R.id.videocomment_iv_comments).performClick();
        Screens.until(() -> video.findViewById(R.id.pop_ll_layout).getVisibility() == View.VISIBLE);

        // The day's free vote goes out; a super vote costs more J-points than the user has.
        ((TextView) video.findViewById(R.id.edit)).setText("支持夏小满");
        // The comment text is set before the vote, and the vote carries it, which is why the same
        // text is then found among the comments.
        vote(video, "免费票");
        assertEquals(screen.getString(R.string.ballots_were_sent), awaitToast());
        Screens.scrollTo((RecyclerView) video.findViewById(R.id.pop_rcv_videocomment_comments), "支持夏小满");
        vote(video, "超级票");
        // Without enough J-points, the super vote starts the charge screen instead of being sent.
        Intent charge = Screens.nextStarted(screen);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The balance is unchanged at 80 because the free vote cost nothing and the super vote was
        // never sent.
        assertEquals(80, me.jpoint);

        // The chooser's charge button starts payment with a list of at least two products.
        video.findViewById(R.id.btn_charge).performClick();
        Intent pay = Screens.nextStarted(screen);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(((List<?>) pay.getSerializableExtra("products")).size() >= 2);
    }
}
