/*
 * Signs in, opens drama 109's page and waits for the guardian count 共2人, then checks that 白夜 is
 * listed before 糖果屋. Tapping the guardian row starts a container activity that names PapaFragment
 * in its "class" extra. Once opened, that list shows a rank number and a name for each guardian.
 * Tapping a row starts the user-info page with that guardian's account.
 */
package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.SHContainerActivity;
import com.ixtetor.Screens;
import com.ixtetor.jnwtv.papa.view.PapaFragment;
import com.ixtetor.jnwtv.personal.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The guardians of an episode (who crowdfunded it most), on its page and in their list (movie/papalist). */
@RunWith(RobolectricTestRunner.class)
public class GuardiansTest extends DramaTestBase {

    @Test
    public void theEpisodesGuardiansShowMostFundedFirstAndARowOpensTheirPage() throws Exception {
        signIn("13800000001");
        Activity page = openDrama("109");
        Screens.until(() -> Screens.texts(page).contains("共2人"));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("白夜", "糖果屋")));
        // The order of the page's texts follows the screen, so 白夜 coming first means the bigger
        // funder is shown first.
        assertTrue(texts.indexOf("白夜") < texts.indexOf("糖果屋"));

        page.findViewById(R.id.guardian_ll).performClick();
        Intent next = Screens.nextStarted(page);
        assertEquals(SHContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PapaFragment.class.getName(), next.getStringExtra("class"));
        Activity list = Screens.open(next);
        // The fragment's list is found as the container's first child rather than by id.
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) list.findViewById(R.id.fragment_container)).getChildAt(0);
        // Four texts means both rows are bound: each row gives its rank and its name.
        Screens.until(() -> Screens.texts(rows).size() == 4);
        assertEquals(java.util.Arrays.asList("1", "白夜", "2", "糖果屋"), Screens.texts(rows));
        assertTrue(Screens.texts(list).contains("守护榜"));
        // Child 1 is the second row, 糖果屋's, so the started page carries that guardian's account.
        rows.getChildAt(1).performClick();
        Intent user = Screens.nextStarted(list);
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("13800000014", user.getStringExtra("applyAccount"));
    }
}
