/*
 * Drives the XSignInstall entry points against a FakeBackEnd that answers every request with
 * channel ad7 and data page=3. setUp clears XSignInstall's static context and init flag, so each
 * test starts uninitialised. The init helper consumes the install report, so later next calls see
 * only the request under test. Tests pin down the form's fields, that nothing is sent before init,
 * that statistics goes out once, and which type each call sends.
 */
package com.project.xsigninstallsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.project.xsigninstallsdk.model.Transfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.FakeBackEnd;

@RunWith(RobolectricTestRunner.class)
public class XSignInstallTest {
    /**
     * Arrives as the type exactly as written: Uri.encode followed by URLDecoder gives back this
     * string, %3D included.
     */
    private static final String WAKE_UP = "xsign://open?channel=ad7&data=page%3D3";
    private FakeBackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test in the same JVM, so resetting them returns
        // XSignInstall to its uninitialised state.
        XSignInstall.mContext = null;
        XSignInstall.isinit = false;
        backEnd = new FakeBackEnd();
        backEnd.answer = "{\"channel\": \"ad7\", \"data\": \"page=3\"}";
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    private void init() throws Exception {
        XSignInstall.init(RuntimeEnvironment.getApplication());
        // Taking init's report off the queue means the next next() sees only the call under test.
        assertEquals("Installation_with_parameters", backEnd.next().get("type"));
    }

    private static void assertTransfer(AtomicReference<Transfer> got) throws Exception {
        Transfer transfer = FakeBackEnd.await(got);
        assertEquals("ad7", transfer.channel);
        assertEquals("page=3", transfer.data);
    }

    @Test
    public void initReportsTheInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XSignInstall.init(context);
        Map<String, String> form = backEnd.next();
        assertEquals("Installation_with_parameters", form.get("type"));
        assertEquals(context.getPackageName(), form.get("package"));
        // Model and os must match Robolectric's Build values, since InstallRequest reads them from
        // system properties.
        assertEquals("2.6.0", form.get("sdk_version"));
        assertEquals(Build.MODEL, form.get("model"));
        assertEquals(Build.VERSION.RELEASE, form.get("os"));
    }

    @Test
    public void callsBeforeInitSendNothing() throws Exception {
        // None of these calls may reach the back end before init; assertQuiet then waits 500 ms
        // for a stray request.
        XSignInstall.statistics();
        XSignInstall.getInstall(transfer -> { });
        XSignInstall.register();
        XSignInstall.register(transfer -> { });
        XSignInstall.getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse(WAKE_UP)), transfer -> { });
        backEnd.assertQuiet();
    }

    @Test
    public void statisticsIsSentOncePerProcess() throws Exception {
        // A statistics call before init is dropped, not queued: after init one call sends, and a
        // repeat sends nothing.
        XSignInstall.statistics();
        init();
        XSignInstall.statistics();
        assertEquals("statistics", backEnd.next().get("type"));
        XSignInstall.statistics();
        backEnd.assertQuiet();
    }

    @Test
    public void getInstallGivesTheAttribution() throws Exception {
        init();
        AtomicReference<Transfer> got = new AtomicReference<>();
        // got::set serves as the ReceiptCallBack, capturing the Transfer for assertTransfer.
        XSignInstall.getInstall(got::set);
        assertEquals("Get_config", backEnd.next().get("type"));
        assertTransfer(got);
    }

    @Test
    public void registerIsReported() throws Exception {
        init();
        XSignInstall.register();
        assertEquals("register", backEnd.next().get("type"));
    }

    @Test
    public void registerWithCallbackGivesTheAnswer() throws Exception {
        init();
        AtomicReference<Transfer> got = new AtomicReference<>();
        XSignInstall.register(got::set);
        assertEquals("register", backEnd.next().get("type"));
        assertTransfer(got);
    }

    @Test
    public void getWakeUpSendsTheUri() throws Exception {
        init();
        // An intent without data sends nothing. With the link, the full URI becomes the type and
        // the answer reaches the callback.
        XSignInstall.getWakeUp(new Intent(Intent.ACTION_VIEW), transfer -> { });
        backEnd.assertQuiet();
        AtomicReference<Transfer> got = new AtomicReference<>();
        XSignInstall.getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse(WAKE_UP)), got::set);
        assertEquals(WAKE_UP, backEnd.next().get("type"));
        assertTransfer(got);
    }
}
