/*
 * Drives BasePresenter.request against the in-process backend and records, in order, which
 * listener callbacks fire in a shared list. The login helper wraps the params map with
 * createParams under operation code 00010003. It then waits until modelComplete has been recorded,
 * so callers can read both the payload and the call list at once. One test covers a login with the
 * right and then a wrong password. The other covers an operation the server refuses.
 */
package lib.quasar.base.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.api.HttpClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.quasar.db.table.User;

public class BaseModelTest extends AppTest {

    /**
     * An empty anonymous subclass, so the tests exercise BasePresenter's own request and
     * createParams.
     */
    private final BasePresenter presenter = new BasePresenter() {
    };

    private User login(String account, String password, List<String> calls) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passwd", password);
        params.put("userid", account);
        params.put("user_type", "2");
        // A one-element array lets the anonymous listener hand the user back, since inner classes
        // can only capture effectively final locals.
        User[] result = new User[1];
        presenter.request(HttpClient.getSingleHolder().getHttpService().login(presenter.createParams(params, "00010003")),
                new OnModelAcceptChangeListener<User>() {
                    @Override
                    public void modelSucc(User data, String code) {
                        result[0] = data;
                        calls.add("succ " + code);
                    }

                    @Override
                    public void modelFail() {
                        calls.add("fail");
                    }

                    @Override
                    public void modelComplete() {
                        calls.add("complete");
                    }
                });
        // Returning only after complete is recorded makes result[0] and calls final for the
        // caller.
        await(() -> calls.contains("complete"));
        return result[0];
    }

    @Test
    public void replyPayloadAndResultCodeReachTheListener() {
        signIn("13800000001", "abc123");
        List<String> calls = new ArrayList<>();
        User user = login("13800000001", "abc123", calls);
        assertEquals("13800000001", user.getPhone());
        // With a user returned, the two entries are the succ line and complete; a modelFail would
        // make a third.
        assertEquals(2, calls.size());

        calls.clear();
        // A wrong password still reaches modelSucc, but with no user, and the reply's result code
        // arrives as the code argument.
        assertNull(login("13800000001", "wrong", calls));
        assertEquals("succ 00010004", calls.get(0));
    }

    @Test
    public void failedCallGivesModelFailThenModelComplete() {
        List<String> calls = new ArrayList<>();
        // the unknown operation is refused by the server (HTTP 400)
        presenter.request(HttpClient.getSingleHolder().getHttpService().uploadData(presenter.createParams(null, "99999999")),
                new OnModelChangeListener() {
                    @Override
                    public void modelSucc() {
                        calls.add("succ");
                    }

                    @Override
                    public void modelFail() {
                        calls.add("fail");
                    }

                    @Override
                    public void modelComplete() {
                        calls.add("complete");
                    }
                });
        await(() -> calls.contains("complete"));
        // modelSucc must not run, and fail must come before complete.
        assertEquals(List.of("fail", "complete"), calls);
    }
}
