package com.nd.hy.android.exam.view.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.service.impl.MessageManager;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 20: a pushed message reaches the handler ExamApp set, and home acts on its key. */
public class PushMessageTest extends AppTestBase {

    static UMessage push(String displayType) {
        UMessage message = new UMessage();
        message.display_type = displayType;
        message.text = "新消息";
        return message;
    }

    @Test
    public void pushShowsTheDotAndReloadsTheMessageList() throws Exception {
        loginAsSeededUser();
        HomeActivity home = launch(HomeActivity.class);
        View dot = home.findViewById(R.id.v_message_red_dot);
        ((ViewGroup) home.findViewById(R.id.ll_home_menu)).getChildAt(2).performClick();
        RecyclerView rcv = (RecyclerView) home.findViewById(R.id.rcv_message);
        waitFor(() -> rcv.getAdapter().getItemCount() == 10 && dot.getVisibility() == View.VISIBLE);
        // Read elsewhere: the shown list and the dot are stale until a custom push reloads them.
        new MessageManager().makeUserMessageRead().toBlocking().lastOrDefault(null);
        PushAgent.getInstance(home).deliver(home, push(UMessage.DISPLAY_TYPE_CUSTOM));
        waitFor(() -> dot.getVisibility() == View.GONE
                && rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_red_dot).getVisibility() != View.VISIBLE);
        // A notification: the dot tells of it at once.
        PushAgent.getInstance(home).deliver(home, push(UMessage.DISPLAY_TYPE_NOTIFICATION));
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
