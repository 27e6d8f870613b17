package com.ixtetor.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.TestApp;
import com.ixtetor.dialog.ApplyActorDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.home.ActorListFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The main screen's actor tab: new actors and following one, the rank, a casting and its vote. */
@RunWith(RobolectricTestRunner.class)
public class ActorsTest extends ProfileTestBase {

    /** The actor tab of the seed user, once its sections arrived. */
    private static RecyclerView actorTab() throws Exception {
        return actors(tab("13800000001", "123456", R.string.tab_actor, ActorListFragment.class));
    }

    private static RecyclerView actors(View tab) throws Exception {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(list).contains("夏小满"));
        return list;
    }

    /** Taps the "more" of the tab's section that shows the title, and opens its screen. */
    private static Activity more(RecyclerView tab, int title, int more) throws Exception {
        Screens.scrollTo(tab, main.getString(title)).findViewById(more).performClick();
        return Screens.open(Screens.nextStarted(main));
    }

    @Test
    public void aUserFollowsANewActorAndSeesTheRank() throws Exception {
        RecyclerView tab = actorTab();
        Activity fresh = more(tab, R.string.actor_rookie, R.id.more_cartoon);
        RecyclerView rows = (RecyclerView) fresh.findViewById(R.id.recycler);
        Screens.until(() -> Screens.texts(rows).contains("白夜"));
        List<String> texts = Screens.texts(rows);
        assertTrue(texts.toString(), texts.indexOf("夏小满") < texts.indexOf("白夜") && !texts.contains("林深"));
        Screens.tapText(Screens.scrollTo(rows, "白夜"), fresh.getString(R.string.attentionit));
        Screens.until(() -> Screens.texts(Screens.scrollTo(rows, "白夜")).contains(fresh.getString(R.string._attention)));
        assertTrue(server.store().user("13800000001").following.contains("13800000013"));

        Activity rank = more(tab, R.string.actor_hot_week_rank, R.id.more_cartoon);
        RecyclerView ranked = (RecyclerView) rank.findViewById(R.id.recycler);
        awaitTexts(ranked, "林深");
        assertTrue(Screens.texts(Screens.scrollTo(ranked, "林深")).contains("1"));
        assertTrue(Screens.texts(Screens.scrollTo(ranked, "夏小满")).contains("2"));
        assertTrue(Screens.texts(Screens.scrollTo(ranked, "白夜")).contains("3"));
    }

    /** A guest sees the new actors, but following one asks for a login first. */
    @Test
    public void aGuestIsAskedToLogInBeforeFollowingAnActor() throws Exception {
        main = (MainActivity) StartProgram.walkToMain(line -> { });
        Activity fresh = more(actors(tab(R.string.tab_actor, ActorListFragment.class)), R.string.actor_rookie, R.id.more_cartoon);
        RecyclerView rows = (RecyclerView) fresh.findViewById(R.id.recycler);
        Screens.until(() -> Screens.texts(rows).contains("白夜"));
        Screens.tapText(Screens.scrollTo(rows, "白夜"), fresh.getString(R.string.attentionit));
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof TouristsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(Screens.scrollTo(rows, "白夜")).contains(fresh.getString(R.string.attentionit)));
    }

    /**
     * A VIP votes twice for a candidate, the day's limit; signing up needs an actor, so the user
     * who is none is offered the actor application instead. The detail's header and candidates
     * share one column, so the screen is a tall one.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void aVipVotesForACandidateButCannotSignUpWithoutBeingAnActor() throws Exception {
        Activity castings = more(actorTab(), R.string.new_casting, R.id.more_role);
        RecyclerView list = (RecyclerView) castings.findViewById(R.id.rv_casting);
        Screens.until(() -> Screens.texts(list).contains("猫咪侦探外传"));
        Screens.scrollTo(list, "星河旅人·番外").performClick();
        Activity detail = Screens.open(Screens.nextStarted(castings));
        RecyclerView candidates = (RecyclerView) detail.findViewById(R.id.recycler);
        // The vote buttons show once the casting's detail, which also joins the sign-up, arrived.
        Screens.until(() -> candidates.getAdapter().getItemCount() > 2
                && Screens.texts(Screens.scrollTo(candidates, "林深")).contains(detail.getString(R.string.vote_for_ta)));
        assertTrue(Screens.texts(Screens.scrollTo(candidates, "林深")).contains("12" + detail.getString(R.string.piao)));
        // The list's footer and the detail's reply each ask for page 1: the later answer would
        // replace the counts that the votes raise on the screen, so both are in first.
        TestApp.awaitCalls();
        Screens.idle();

        detail.findViewById(R.id.tv_sign).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyActorDialog);
        ShadowDialog.getLatestDialog().dismiss();

        for (int vote = 0; vote < 2; vote++) {
            Screens.tapText(Screens.scrollTo(candidates, "白夜"), detail.getString(R.string.vote_for_ta));
            awaitToast(detail.getString(R.string.vote_success));
        }
        // Each vote's answer raises the row's counts on the screen.
        Screens.until(() -> Screens.texts(Screens.scrollTo(candidates, "白夜")).contains("7" + detail.getString(R.string.piao)));
        List<String> row = Screens.texts(Screens.scrollTo(candidates, "白夜"));
        assertTrue(row.toString(), row.contains("7" + detail.getString(R.string.piao)) && row.contains(detail.getString(R.string.today_has_been_cast)));
        assertFalse(row.contains(detail.getString(R.string.vote_for_ta)));
    }

    /**
     * The rules' countdown, then the form: a phone number not starting with 1 and a form without
     * photos are refused; with a photo from the camera the application goes in and waits.
     */
    @Test
    public void aUserAppliesToBecomeAnActor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView tab = actorTab();
        Screens.tapText(Screens.scrollTo(tab, main.getString(R.string.apply_to_be_a_actor)), main.getString(R.string.apply_to_be_a_actor));
        Activity rules = Screens.open(Screens.nextStarted(main));
        View agree = rules.findViewById(R.id.tv_agree);
        assertFalse(agree.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(agree.isEnabled());
        agree.performClick();
        Activity form = Screens.open(Screens.nextStarted(rules));

        ((TextView) form.findViewById(R.id.et_phone)).setText("23900000001");
        ((TextView) form.findViewById(R.id.et_wx)).setText("xiaoyu_wx");
        ((TextView) form.findViewById(R.id.et_address)).setText("上海");
        form.findViewById(R.id.tv_commit).performClick();
        awaitToast(form.getString(R.string.phone_number_starting_with_1));
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900000001");
        form.findViewById(R.id.tv_commit).performClick();
        awaitToast(form.getString(R.string.please_upload_one_to_nine_pictures));

        RecyclerView photos = (RecyclerView) form.findViewById(R.id.gv_photo);
        Screens.until(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.takePhoto(form);
        form.findViewById(R.id.tv_commit).performClick();
        awaitToast(form.getString(R.string.commit_success));

        // Pulled down, the tab shows the application under review.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActorListFragment) {
                ((ActorListFragment) fragment).onRefresh();
            }
        }
        Screens.until(() -> Screens.texts(tab).contains(main.getString(R.string.auditing)));
    }
}
