/*
 * Tests reporting: the report requests sent by reward shows and the logging of their failures, and
 * WebAccessThread against a local HttpServer, including how it sends parameters and how a failed
 * request comes back as a result.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oo.sdk.utils.net.WebAccessThread;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lsposed.lsparanoid.DeobfuscatorHelper;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import account.RewardVideoAdapter;
import manager.RewardListener;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /**
     * Looks up the text stored under an id in StringTable.CHUNKS, so the log can be matched
     * against that text.
     */
    private static String hidden(long id) {
        return DeobfuscatorHelper.getString(id, StringTable.CHUNKS);
    }

    private static long count(String prefix) {
        return TestApp.log().stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    public void theFirstThreeRewardShowsEachSendTheirReportsTheFourthNoneAndEachFailureIsLogged() {
        TestApp.start();
        // Four shows, each half a second after the last so the reward has time to load again; per
        // the test name, only the first three send reports.
        for (int show = 0; show < 4; show++) {
            TestApp.run(500);
            RewardVideoAdapter.instance.showReward(new RewardListener());
        }
        TestApp.run(500);

        // One ad_show event across the four shows, while the line under the first id appears six
        // times, which over three reporting shows is two each.
        assertEquals(1, count("event ad_show "));
        assertEquals(6, count(hidden(5563329625904775873L)));
        List<String> log = TestApp.log();
        // The text stored under each of these six ids must appear somewhere in the log.
        for (long id : new long[]{5563330016746799809L, 5563329969502159553L, 5563329917962552001L,
                5563330162775687873L, 5563330115531047617L, 5563330063991440065L}) {
            assertTrue(log.stream().anyMatch(l -> l.contains(hidden(id))));
        }
        // The failures are logged from network threads, so the loop settles up to 1000 times until
        // six lines have arrived rather than trusting one fixed wait.
        for (int wait = 0; wait < 1000 && count(hidden(5563330562207646401L)) < 6; wait++) {
            TestApp.settle();
        }
        assertEquals(6, count(hidden(5563330562207646401L)));
    }

    @Test
    public void aRequestSendsItsParamsAndHandsBackTheAnswerAndAFailureArrivesAsAResult() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the raw query string, so the answer shows exactly how the parameters were
        // encoded.
        server.createContext("/report", exchange -> {
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BlockingQueue<WebAccessThread.Result> results = new LinkedBlockingQueue<>();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
            // The map is sent as a query, with the space in "a b" form-encoded as a plus:
            // mode=a+b.
            new WebAccessThread(url, false, results::add).executeSafe(Collections.singletonMap("mode", "a b"));
            // Results come back on another thread through the callback; the queue and its 10 s
            // poll wait for them.
            WebAccessThread.Result answer = results.poll(10, TimeUnit.SECONDS);
            assertEquals(200, answer.getResponseCode());
            assertEquals("mode=a+b", answer.getResult());
        } finally {
            server.stop(0);
        }
        // Text that is no URL still yields a result instead of an exception: code -1 and an empty
        // body.
        new WebAccessThread("no address", false, results::add).executeSafe(Collections.emptyMap());
        WebAccessThread.Result failure = results.poll(10, TimeUnit.SECONDS);
        assertEquals(-1, failure.getResponseCode());
        assertEquals("", failure.getResult());
    }
}
