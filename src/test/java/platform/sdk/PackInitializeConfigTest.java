/*
 * Plain JUnit check that PackInitializeConfig keeps name, type, value triples: a later setter for
 * an existing name replaces its value in place, a new name is appended, and the incomplete "Odd"
 * is dropped.
 */
package platform.sdk;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PackInitializeConfigTest {
    @Test
    public void aLaterValueReplacesTheEarlierInItsPlace() {
        PackInitializeConfig config = new PackInitializeConfig();
        config.addArgsFromArray(new Object[] { "Agent", "String", "1", "Debug", "Boolean", "false", "Odd" });
        config.setAgent("500");
        config.AppWillCheckExit(true);
        assertArrayEquals(new String[] { "Agent", "String", "500", "Debug", "Boolean", "false", "AppWillCheckExit",
                "Boolean", "true" }, config.toArray());
    }
}
