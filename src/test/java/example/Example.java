/*
 * Acts as a host app under Robolectric: it initialises XSignInstall, fires each API call once and
 * prints every answer a callback gets. Requests go to InstallRequest.url's default address, and
 * the uri system property replaces the wake-up link.
 */
package example;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.project.xsigninstallsdk.XSignInstall;
import com.project.xsigninstallsdk.inter.ReceiptCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An app's part, with Robolectric as the Android host: run as `mvn -q test -Dtest=Example` while the
 * back end's stand-in runs (`-Duri=...` sets the wake-up's link).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Three calls take a ReceiptCallBack (getInstall, register and getWakeUp), so 3 means every
     * answer came.
     */
    private final AtomicInteger answers = new AtomicInteger();

    /**
     * Labels each answer with its call, e.g. getWakeUp: channel=ad7 data=page=3 for the default
     * link.
     */
    private ReceiptCallBack print(String call) {
        return transfer -> {
            System.out.println(call + ": channel=" + transfer.channel + " data=" + transfer.data);
            answers.incrementAndGet();
        };
    }

    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        XSignInstall.init(context);
        XSignInstall.statistics();
        XSignInstall.getInstall(print("getInstall"));
        XSignInstall.register();
        XSignInstall.register(print("register"));
        Uri uri = Uri.parse(System.getProperty("uri", "xsign://open?channel=ad7&data=page%3D3"));
        XSignInstall.getWakeUp(new Intent(Intent.ACTION_VIEW, uri), print("getWakeUp"));
        // Up to 100 rounds of 100 ms, about 10 s, each running main-looper tasks so the callbacks
        // can fire; the loop ends once all three have.
        for (int i = 0; i < 100 && answers.get() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Missing answers are only printed, so the test passes even with no back end.
        if (answers.get() < 3) {
            System.out.println("gave up after 10 s with " + answers.get() + " of 3 answers: is the back end running?");
        }
    }
}
