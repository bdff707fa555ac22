/*
 * Reads properties through the SystemPropertyReader singleton under Robolectric, whose emulated
 * SDK level gives "35"; a property that was never set reads as null.
 */
package app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertyReaderTest {
    @Test
    public void getPropertyReadsSetAndUnset() {
        SystemPropertyReader reader = SystemPropertyReader.PropertyHolder.instance;
        assertEquals("35", reader.getProperty("ro.build.version.sdk"));
        assertNull(reader.getProperty("xsign.unset.property"));
    }
}
