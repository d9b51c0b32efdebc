/*
 * Calls the user, exam and message managers directly, blocking on their Observables, against the
 * stub server started for each test. Each test logs in first through the local login helper, which
 * stores the reply in AuthProvider so later requests carry its token. Two tests replace or alter
 * the server mid-test (a raw 408 responder, revoked sessions) to check how errors reach the
 * caller.
 */
package com.nd.hy.android.exam.data;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.data.exception.BizException;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.LoginReqBody;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.data.service.impl.MessageManager;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.LoginEncryptUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import stubserver.ExamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The data layer (managers over Retrofit) against the exam server stand-in. */
public class DataLayerTest extends AppTestBase {

    /**
     * Unlike loginAsSeededUser, this keeps the user name the server returns and takes the first
     * emitted item rather than requiring exactly one.
     */
    private UserLoginInfo login(String name) throws Exception {
        LoginReqBody body = new LoginReqBody();
        body.setUserName(name);
        body.setPassword(LoginEncryptUtil.encryptPassword("123456", System.currentTimeMillis()));
        UserLoginInfo info = new UserManager().login(body).toBlocking().first();
        AuthProvider.INSTANCE.setUserInfo(info);
        return info;
    }

    @Test
    public void loginThenExamListReturnsSeededExamsAndKeepsLocalCopy() throws Exception {
        UserLoginInfo info = login("zhangsan");
        assertEquals(1001, info.getUserId());
        assertNotNull(info.getAccessToken());
        // The request log shows neither the password sent nor the tokens returned.
        String log = ShadowLog.getLogsForTag("data log").toString();
        // The data log must show masked values for both the sent password and the returned refresh
        // token.
        assertTrue(log, log.contains("\"password\":\"***\"") && log.contains("\"refresh_token\":\"***\""));
        assertFalse(log, log.contains(info.getAccessToken()) || log.contains(info.getRefreshToken()));

        // Filters on exam type 1 and statuses 60 and 50, asking for the first page of 20 sorted by
        // start date ascending.
        Integer[] types = {1};
        Integer[] statuses = {60, 50};
        ExamResultInfoWrapper page = new ExamManager()
                .getExamResultInfoWrapper(types, statuses, 0, 20, "startDate", "asc").toBlocking().first();
        List<Long> ids = new ArrayList<>();
        for (ExamResultInfoWrapper.ExamResultInfo exam : page.getExamResultInfoList()) {
            ids.add(exam.getExamInfo().getExamId());
        }
        // The seed's exams 2001 and 2002 match the filter and 2003 must not; the id list is
        // printed if the check fails.
        assertTrue(ids.toString(), ids.contains(2001L) && ids.contains(2002L) && !ids.contains(2003L));
        // The local list is read from the copy the remote call stored, so its size must equal the
        // page just fetched.
        assertEquals(ids.size(), new ExamManager().getLocalExamResultInfoList(types, statuses)
                .toBlocking().first().size());
    }

    @Test
    public void messagesCountPageAndMarkRead() throws Exception {
        login("zhangsan");
        MessageManager messages = new MessageManager();
        int unread = messages.getUserMessageCount(false, null).toBlocking().first();
        assertTrue(unread > 0);
        MessageWrapper page = messages.getMessageWrapper(null, false, 0, 20).toBlocking().first();
        // Holds only while the seeded unread count fits in one page of 20.
        assertEquals(unread, page.getMessageList().size());

        // firstOrDefault(null) returns null instead of throwing when the call completes without
        // emitting an item.
        messages.makeMessageRead(page.getMessageList().get(0).getMessageId()).toBlocking().firstOrDefault(null);
        assertEquals(unread - 1, (int) messages.getUserMessageCount(false, null).toBlocking().first());
        messages.makeUserMessageRead().toBlocking().firstOrDefault(null);
        assertEquals(0, (int) messages.getUserMessageCount(false, null).toBlocking().first());
    }

    @Test
    public void requestTimeoutComesBackAsABizException() throws Exception {
        login("zhangsan");
        // The stub must release port 18080 before the raw server can bind it, since the app's
        // requests go to that port.
        sServer.stop();
        HttpServer timeout = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        timeout.createContext("/", ex -> {
            // A 408 status with length -1 sends headers only and no body.
            ex.sendResponseHeaders(408, -1);
            ex.close();
        });
        timeout.start();
        try {
            new UserManager().tokenVerify().toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            // The blocking call rethrows the failure as a RuntimeException; the test requires its
            // cause to be a BizException.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof BizException);
        } finally {
            timeout.stop(0);
            // A fresh stub is put back on the port even when the assertion fails, so the @After
            // stop has a server to stop.
            sServer = ExamServer.start(18080);
        }
    }

    @Test
    public void unknownUserAndRevokedTokenComeBackAsErrorEntries() throws Exception {
        try {
            // An account absent from the seed must be refused with an ErrorEntry as the cause.
            login("nobody");
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ErrorEntry);
        }
        UserLoginInfo info = login("zhangsan");
        // Revoking on the server leaves the client's stored token unchanged, so the next verify
        // reaches the server with it.
        sServer.revokeSessions(info.getUserId());
        try {
            new UserManager().tokenVerify().toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertEquals(ErrorEntry.SESSION_LOGOUT, ((ErrorEntry) e.getCause()).getCode());
        }
    }
}
