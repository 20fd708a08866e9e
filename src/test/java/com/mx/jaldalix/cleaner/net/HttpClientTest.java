/*
 * Checks HttpClient's get, post and download against a StandInServer started fresh for each test
 * and stopped after it. Heard records the ResultCallback events in order, together with the parsed
 * result; its await idles the main looper until "finish" arrives, because those callbacks are
 * posted to the main thread. Download callbacks are waited on with a CountDownLatch instead. setUp
 * sets standin.fileBytes to 300000, the byte count the download test expects, and tearDown clears
 * it.
 */
package com.mx.jaldalix.cleaner.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.net.base.BaseResult;
import com.mx.jaldalix.cleaner.remote.api.DownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * The same request is made twice: once answered, and once after the server is stopped, where
     * it must fail.
     */
    private static final String CONFIG = "https://config.example/cal?package=com.mx.jaldalix.cleaner&version=1";
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The download test asserts exactly this count, so this value and the 300000L assertion
        // must change together.
        System.setProperty("standin.fileBytes", "300000");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so later tests in the same JVM do not inherit the byte count.
        System.clearProperty("standin.fileBytes");
    }

    /** Records what a ResultCallback hears, in order ("ok", "error", "finish"). */
    private static class Heard<T> extends HttpClient.ResultCallback<T> {
        /**
         * Order matters: the tests compare the list's toString, for example "[ok, finish]".
         */
        final List<String> events = new ArrayList<>();
        T result;

        Heard() {
            super(Device.app());
        }

        @Override
        public void onSuccess(T t) {
            result = t;
            events.add("ok");
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        /** Runs the main looper until onFinish came (callbacks are posted to the main thread). */
        Heard<T> await() throws InterruptedException {
            // At most 300 rounds of 50 ms of looper time and a 20 ms sleep: 15 s on the looper and
            // at least 6 s of real time. It returns even without "finish" and leaves the failure
            // to the assertion on events.
            for (int i = 0; i < 300 && !events.contains("finish"); i++) {
                Device.idle(50);
                Thread.sleep(20);
            }
            return this;
        }
    }

    /** Get parses the JSON into the class, post sends the form and parses the answer; onFinish after each. */
    @Test
    public void getAndPostParseTheBody() throws Exception {
        Heard<CommonConfig> config = new Heard<>();
        HttpClient.getInstance().get(CONFIG, CommonConfig.class, config);
        // Comparing the whole string also proves onSuccess came once, onError never came, and
        // onFinish came last.
        assertEquals("[ok, finish]", config.await().events.toString());
        assertTrue(config.result.getData().getSwitchs().isSplash());
        assertEquals("8", config.result.getData().getSwitchs().getModel16().getSday());

        Map<String, String> form = new HashMap<>();
        form.put("package", "com.mx.jaldalix.cleaner");
        // The value carries non-ASCII text and an '&', which must survive form encoding, because
        // the map the server recorded is compared whole.
        form.put("content", "太卡了 & 慢");
        Heard<BaseResult> posted = new Heard<>();
        HttpClient.getInstance().post("https://api.example/cfk", form, BaseResult.class, posted);
        assertEquals("[ok, finish]", posted.await().events.toString());
        assertEquals("success", posted.result.getStatus());
        // posts are looked up by host and path; get(0) is the first form posted there.
        assertEquals(form, server.posts("api.example/cfk").get(0));
    }

    /** Download hands over the open body; reading it gives every byte the server sent. */
    @Test
    public void downloadStreamsTheBody() throws Exception {
        // -1 means onResponse never ran and -2 means reading threw; either fails the byte-count
        // check.
        final AtomicLong read = new AtomicLong(-1);
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().download("http://speed.example/file.bin", new DownloadCallback() {
            @Override
            public void onResponse(ResponseBody body) {
                long n = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream()) {
                    // Reads in 8 KB chunks until the stream ends and adds up each chunk's count.
                    for (int k; (k = in.read(buf)) != -1; ) n += k;
                } catch (Exception e) {
                    n = -2;
                }
                read.set(n);
                done.countDown();
            }

            @Override
            public void onError() {
                done.countDown();
            }
        });
        // If onError comes instead, the latch opens but read stays -1, so the next assertion
        // fails.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(300000L, read.get());
    }

    /** A body that is not JSON, and a server that is gone: onError then onFinish; download reports onError. */
    @Test
    public void failuresReportOnErrorThenOnFinish() throws Exception {
        Heard<BaseResult> notJson = new Heard<>();
        // file.bin is served as raw bytes, so JSON parsing fails and onError must come before
        // onFinish.
        HttpClient.getInstance().get("http://speed.example/file.bin", BaseResult.class, notJson);
        assertEquals("[error, finish]", notJson.await().events.toString());

        // With the server stopped, the connection fails and no body arrives.
        server.stop();
        Heard<CommonConfig> gone = new Heard<>();
        HttpClient.getInstance().get(CONFIG, CommonConfig.class, gone);
        assertEquals("[error, finish]", gone.await().events.toString());

        final CountDownLatch error = new CountDownLatch(1);
        HttpClient.getInstance().download("http://speed.example/file.bin", new DownloadCallback() {
            @Override
            public void onResponse(ResponseBody body) {
                // Closes the body if a response comes anyway; the test waits only for onError.
                body.close();
            }

            @Override
            public void onError() {
                error.countDown();
            }
        });
        assertTrue(error.await(20, TimeUnit.SECONDS));
    }
}
