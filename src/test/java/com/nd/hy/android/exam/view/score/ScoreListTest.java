/*
 * Runs HomeActivity's My Score screen under Robolectric against the stub ExamServer. It checks
 * what the practice and exam list pages show and what they store in the local ScoreInfoItem table:
 * online, offline, with a withheld score and after a failed load-more. openMyScore sets mHome,
 * which page, rows and every later step read, so each test logs in first and opens the screen
 * after. page finds a list page among the child fragments of the fragment tagged home_module_3,
 * and rows flattens its recycler into one string that waitFor polls.
 */
package com.nd.hy.android.exam.view.score;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ScoreInfoItem;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import stubserver.ExamServer;

import static com.nd.hy.android.exam.view.score.ResultRecordTest.submitAttempt;
import static com.nd.hy.android.exam.view.score.ResultRecordTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the practice and exam score lists of My Score. */
public class ScoreListTest extends AppTestBase {

    /**
     * Null until openMyScore runs; page dereferences it, so it must be called after openMyScore.
     */
    private HomeActivity mHome;

    /** Opens My Score from the home menu. */
    private void openMyScore() {
        // The fourth child of the home menu layout is the entry that opens My Score.
        mHome = launch(HomeActivity.class);
        ((ViewGroup) mHome.findViewById(R.id.ll_home_menu)).getChildAt(3).performClick();
    }

    /** The list page of the given class, once My Score has made it. */
    private BaseScoreListFragment page(Class<? extends BaseScoreListFragment> type) {
        // A page counts only once its view exists; until then the loop finds nothing, null comes
        // back and rows yields "", so waitFor keeps polling instead of failing.
        for (Fragment f : mHome.getSupportFragmentManager().findFragmentByTag("home_module_3").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (BaseScoreListFragment) f;
        }
        return null;
    }

    /**
     * Each row's texts end in "|", e.g. one exam row reads "单元测验|语文|25|通过|".
     */
    private String rows(Class<? extends BaseScoreListFragment> type) {
        return page(type) == null ? "" : texts(page(type).mRvScoreList);
    }

    /**
     * The tests use type 0 for practice rows and 1 for exam rows, always for the logged-in user.
     */
    private List<ScoreInfoItem> stored(int type) {
        return new Select().from(ScoreInfoItem.class).where("userId = ? AND type = ?", AuthProvider.INSTANCE.getUserId(), type).execute();
    }

    @Test
    public void bothListsShowTheSubmittedScoresAndOpenTheDetail() throws Exception {
        loginAsSeededUser();
        // Submitted before the screen opens, so the first load of the list already includes this
        // attempt.
        submitAttempt(2101, "B", "AC", "对", "[\"北京\",\"上海\"]");
        openMyScore();
        // practices with a score, newest first; the rows are also stored for later
        waitFor(() -> rows(ExerciseScoreListFragment.class).equals("上周练习|语文|30|通过|基础练习|数学|40|通过|"));
        // Two stored rows match the two rows on the screen.
        assertEquals(2, stored(0).size());

        mHome.findViewById(R.id.rb_exam_score).performClick();
        // The exam tab switches the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) mHome.findViewById(R.id.vp_content)).getCurrentItem());
        BaseScoreListFragment exams = page(ExamScoreListFragment.class);
        waitFor(() -> rows(ExamScoreListFragment.class).equals("单元测验|语文|25|通过|"));
        assertEquals(1, stored(1).size());
        // The click target is the view_item_click area inside the first row, not the row itself.
        exams.mRvScoreList.getChildAt(0).findViewById(R.id.view_item_click).performClick();
        waitFor(() -> exams.getChildFragmentManager().findFragmentByTag(PracticeExamDetailDialogFragment.TAG) != null);
        // an exam opens on its result
        DialogFragment detail = (DialogFragment) exams.getChildFragmentManager().findFragmentByTag(PracticeExamDetailDialogFragment.TAG);
        // In the detail dialog the score carries the unit, 25 becoming "25分".
        waitFor(() -> texts(detail.getDialog().getWindow().getDecorView()).contains("单元测验|语文|25分|"));
    }

    @Test
    public void storedRowsShowOfflineAndTheFirstPageReplacesThem() throws Exception {
        loginAsSeededUser();
        ScoreInfoItem old = ObjectMapperUtils.getMapperInstance().readValue(
                "{\"exam\":{\"name\":\"旧练习\",\"subject_name\":\"历史\",\"type\":0},\"examinee\":{\"exam_id\":1,\"total_score\":50,\"is_passed\":true}}",
                ScoreInfoItem.class);
        old.setUserId(AuthProvider.INSTANCE.getUserId());
        old.setType(0);
        // The exam part is also kept as JSON text in examInfoString, besides the mapped object.
        old.setExamInfoString(ObjectMapperUtils.getMapperInstance().writeValueAsString(old.getExamInfo()));
        old.save();
        // offline: the stored rows show
        sServer.stop();
        openMyScore();
        waitFor(() -> rows(ExerciseScoreListFragment.class).equals("旧练习|历史|50|通过|"));

        // back online, a pull to refresh: page 0 replaces the stored rows
        sServer = ExamServer.start(18080);
        loginAsSeededUser();
        // Called directly, as a pull to refresh would call it.
        page(ExerciseScoreListFragment.class).onRefresh();
        waitFor(() -> rows(ExerciseScoreListFragment.class).equals("上周练习|语文|30|通过|"));
        // One row, not two: the fetched page replaced the stored row instead of being added to it.
        assertEquals(1, stored(0).size());
    }

    @Test
    public void examScoreIsHiddenWhenNotAllowed() throws Exception {
        // the seed with the score of exam 2003 withheld
        restartServer(seed -> {
            for (JsonNode exam : seed.get("exams")) {
                if (exam.get("id").asInt() == 2003) ((ObjectNode) exam).put("allow_view_score", false);
            }
        });
        loginAsSeededUser();
        openMyScore();
        mHome.findViewById(R.id.rb_exam_score).performClick();
        // The row ends with the notice instead of a score and a pass status.
        waitFor(() -> rows(ExamScoreListFragment.class).equals("单元测验|语文|不允许查看成绩|"));
    }

    @Test
    public void aFailedLoadMoreIsLoadedByTheNextOne() throws Exception {
        // 31 more ended exams: with the seed's one, 32 rows in two pages of 30
        Consumer<ObjectNode> moreExams = seed -> {
            // Ids 2201 to 2231 inclusive give 31 exams, each also added to the first user's _exams
            // so the seeded user sees it.
            for (int id = 2201; id <= 2231; id++) {
                ((ArrayNode) seed.get("exams")).addObject().put("id", id).put("name", "测验" + id).put("type", 1)
                        .put("subject_name", "语文").put("_start", -72).put("_end", -48).put("_paper", 3002)
                        .put("answer_number", 1).put("pass_mark", 24);
                ((ArrayNode) seed.get("users").get(0).get("_exams")).add(id);
            }
        };
        restartServer(moreExams);
        loginAsSeededUser();
        openMyScore();
        mHome.findViewById(R.id.rb_exam_score).performClick();
        waitFor(() -> page(ExamScoreListFragment.class) != null);
        BaseScoreListFragment exams = page(ExamScoreListFragment.class);
        // mIsRemoteData turning false is taken as the first request having finished with 30 rows.
        waitFor(() -> exams.mScoreListIntermediary.getItemCount() == 30 && !exams.mIsRemoteData);

        // offline, the second page fails
        sServer.stop();
        // With the server down this page fails and the count stays at 30.
        loadMore(exams);
        // online again, the next load-more brings it
        restartServer(moreExams);
        loginAsSeededUser();
        loadMore(exams);
        // 30 + 2 = 32 rows; the last, index 31, is the seed's own exam.
        assertEquals(32, exams.mScoreListIntermediary.getItemCount());
        assertEquals("单元测验", ((ScoreInfoItem) exams.mScoreListIntermediary.getItem(31)).getExamInfo().getName());
    }

    /** A load-more, as the list's end asks for it; the request leaves 400 ms later. */
    private static void loadMore(BaseScoreListFragment list) {
        list.onLoadingMore();
        // onLoadingMore only schedules the request; advancing the main looper by 400 ms lets it
        // start before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> !list.mIsRemoteData);
    }
}
