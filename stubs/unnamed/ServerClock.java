// Stand-in for Firebase's server timestamp: the current time.
package unnamed;

import java.util.Date;

public final class ServerClock {
    public static Date now() {
        return new Date();
    }
}
