package doubtserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A server replacement of its own for the test class that extends this: started before its tests, stopped after. */
abstract class OwnServer {
    static DoubtServer server;

    @BeforeClass
    public static void start() {
        // One server serves every test of the subclass, so what one test changes the next one
        // sees.
        server = DoubtServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }
}
