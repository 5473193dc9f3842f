// Stand-in: the knobs that every ad-SDK stand-in in stubs/ reads, set by a run or a test.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandIn {
    /** The bid of each platform slot id; 0 when absent. */
    public static Map<String, Integer> price = new HashMap<>();
    /** Slot ids whose loads fail with no fill. */
    public static Set<String> noFill = new HashSet<>();
    /** The ad that was shown last; a run taps it through its click(), close() and complete(). */
    public static Object shown;
}
