package com.nd.hy.android.exam.view.exampractice;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.exam.ExamListFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the exam list on the home screen, its local copy and its pages. */
public class ExamListTest extends AppTestBase {

    private ActivityController<HomeActivity> mController;

    @Test
    public void showsSeededExamsAndTheirLocalCopyOffline() throws Exception {
        loginAsSeededUser();
        RecyclerView list = examList(openHome());
        // In progress and not started, by start date; ended (2003) and invalid (2004) ones are not listed.
        waitFor(() -> titles(list).equals("期中考试|期末考试|"));
        assertEquals("已开始", text(list.getChildAt(0), R.id.tv_time_tip));
        assertEquals(2, stored(1, 60).size());

        sServer.stop();
        RecyclerView offline = examList(openHome());
        waitFor(() -> titles(offline).equals("期中考试|期末考试|"));
        // The failed fetch keeps the stored rows instead of the failure view.
        View fail = ((View) offline.getParent().getParent()).findViewById(R.id.rl_loading_fail);
        waitFor(() -> toastShown("请检查您的网络设置！"));
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(2, rows(offline));
    }

    @Test
    public void loadMoreAppendsPagesUntilAllAreShownAndRefreshKeepsTheFirst() throws Exception {
        restartServer(seed -> {
            ObjectNode first = (ObjectNode) seed.get("exams").get(0);
            for (int i = 1; i <= 23; i++) {
                ((ArrayNode) seed.get("exams")).add(first.deepCopy().put("id", 2200 + i).put("name", "加考" + i).put("_start", -1));
                ((ArrayNode) seed.get("users").get(0).get("_exams")).add(2200 + i);
            }
        });
        loginAsSeededUser();
        HomeActivity home = openHome();
        RecyclerView list = examList(home);
        waitFor(() -> rows(list) == 20);
        list.scrollBy(0, 100_000);
        waitFor(() -> rows(list) == 25);
        // Only the first page is kept locally.
        assertEquals(20, stored(1, 60).size());
        // All 25 shown: scrolling to the end again asks for nothing and hides the footer.
        list.scrollBy(0, 100_000);
        View more = list.getLayoutManager().findViewByPosition(25);
        waitFor(() -> more.getVisibility() == View.INVISIBLE);
        assertEquals(25, rows(list));
        assertTrue(titles(list).endsWith("加考23|期末考试|"));

        // Pull to refresh (the layout calls onRefresh once its spinner animation ends, which
        // Robolectric does not draw): back to the first page.
        refresh(home.getSupportFragmentManager().findFragmentByTag("home_module_0"));
        waitFor(() -> rows(list) == 20);
        assertEquals(20, stored(1, 60).size());
    }

    @Test
    public void noExamsOrPracticesShowTheEmptyViews() throws Exception {
        restartServer(seed -> ((ObjectNode) seed.get("users").get(0)).putArray("_exams").add(2003).add(2004));
        loginAsSeededUser();
        HomeActivity home = openHome();
        View exams = home.findViewById(R.id.fl_exam_list_container);
        waitFor(() -> exams.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无考试", text(exams, R.id.tv_empty));
        assertEquals(0, rows(exams.findViewById(R.id.rv_exam_practice_list)));

        ((ViewGroup) home.findViewById(R.id.ll_home_menu)).getChildAt(1).performClick();
        View practices = home.findViewById(R.id.vp_practice_list_container);
        waitFor(() -> practices.findViewById(R.id.ll_empty) != null && practices.findViewById(R.id.ll_empty).isShown());
        assertEquals("暂无练习", text(practices, R.id.tv_empty));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletShowsTheDetailBesideTheListUntilTheListEmpties() throws Exception {
        loginAsSeededUser();
        HomeActivity home = openHome();
        RecyclerView list = examList(home);
        Fragment module = home.getSupportFragmentManager().findFragmentByTag("home_module_0");
        // The first exam is opened at once, beside the list.
        waitFor(() -> titles(list).equals("期中考试|期末考试|") && detailName(module).equals("期中考试"));
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(1).performClick();
        waitFor(() -> detailName(module).equals("期末考试") && list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());

        // Refreshed when the user has no exams left, the answer coming after the user left the
        // app (its state saved): the empty view, and the detail goes.
        restartServer(seed -> ((ObjectNode) seed.get("users").get(0)).putArray("_exams"));
        loginAsSeededUser();
        refresh(module);
        mController.saveInstanceState(new Bundle());
        waitFor(() -> module.getChildFragmentManager().findFragmentById(R.id.fl_exam_detail_container) == null);
        assertEquals("暂无考试", text(module.getView(), R.id.tv_empty));
    }

    /** What the exam module's pull to refresh does. */
    private static void refresh(Fragment module) {
        ((SwipeRefreshLayout.OnRefreshListener) module.getChildFragmentManager().findFragmentByTag(ExamListFragment.TAG)).onRefresh();
    }

    private static String detailName(Fragment module) {
        Fragment detail = module.getChildFragmentManager().findFragmentById(R.id.fl_exam_detail_container);
        View name = detail == null || detail.getView() == null ? null : detail.getView().findViewById(R.id.tv_name);
        return name == null ? "" : ((TextView) name).getText().toString();
    }

    @After
    public void closeHome() {
        if (mController != null) {
            mController.pause().stop().destroy();
            mController = null;
        }
    }

    /** The home screen (exam module first), replacing one opened before. */
    HomeActivity openHome() {
        closeHome();
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mController.get();
    }

    static RecyclerView examList(HomeActivity home) {
        return home.findViewById(R.id.fl_exam_list_container).findViewById(R.id.rv_exam_practice_list);
    }

    /** The titles of the rows laid out, each followed by "|". */
    static String titles(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) sb.append(title.getText()).append('|');
        }
        return sb.toString();
    }

    /** Rows held by the list, without its footer. */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }


    /** The local copy for the signed-in user, type and status. */
    static List<ExamResultInfoWrapper.ExamResultInfo> stored(int type, int status) {
        return new Select().from(ExamResultInfoWrapper.ExamResultInfo.class)
                .where("userId=? and type=? and status=?", AuthProvider.INSTANCE.getUserId(), type, status).execute();
    }
}
