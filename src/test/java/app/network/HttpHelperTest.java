/*
 * Checks that HttpHelper.sendRequest reports each failure through onError with the expected code,
 * against a FakeBackEnd started and stopped around every test.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.project.xsigninstallsdk.model.Transfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.FakeBackEnd;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private FakeBackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        backEnd = new FakeBackEnd();
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    /**
     * Sends one request and returns the code given to onError. onSuccess sets -1, so an unexpected
     * success fails the equality check instead of timing out.
     */
    private int errorCode() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        HttpHelper.sendRequest("POST", backEnd.url, Collections.singletonMap("type", "register"), Transfer.class,
                new HttpHelper.ResponseCallback<Transfer>() {
                    @Override
                    public void onSuccess(Transfer transfer) {
                        code.set(-1);
                    }

                    @Override
                    public void onError(int errorcode, Exception e) {
                        code.set(errorcode);
                    }
                });
        return FakeBackEnd.await(code);
    }

    @Test
    public void failuresReachOnError() throws Exception {
        // Expected codes are 404, 0, 0: a non-2xx status arrives as itself, while an unparsable
        // body and a cut-off body both give 0.
        backEnd.status = 404;
        assertEquals(404, errorCode());
        backEnd.status = 200;
        backEnd.answer = "not json";
        assertEquals(0, errorCode());
        // Restoring valid JSON leaves the dropped connection as the only cause of the last
        // failure.
        backEnd.answer = "{}";
        backEnd.dropBody = true;
        assertEquals(0, errorCode());
    }
}
