/*
 * Tests Connection's HTTP round trips against a local PlatformServer that serves a 10-byte obb
 * under version "7", with mt.platform.dns pointed at its host list. Posts go to the server's
 * download path. The server records each request body in received and can be set to tamper with
 * its answer.
 */
package com.mt.platform;

import static org.junit.Assert.assertEquals;

import com.mt.platform.data.DataResponse;
import com.mt.platform.server.PlatformServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private PlatformServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        PlatformSingleton.setContext(Robolectric.setupActivity(MainActivity.class));
        File obb = File.createTempFile("main", ".obb");
        Files.write(obb.toPath(), new byte[10]);
        server = new PlatformServer(obb, "7");
        System.setProperty("mt.platform.dns", server.baseUrl() + PlatformServer.DNS_PATH);
        // A download-path URL for package com.mt.gb. Every post in these tests goes to it.
        url = server.baseUrl() + PlatformServer.DOWNLOAD_PATH + "com.mt.gb/link_downloader.php?1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postRoundTripFillsTheResponse() throws Exception {
        DataResponse resp = new Connection().sendHTTPPost(url, new JSONObject().put("timestamp", "1700000000").put("q", "x"));
        assertEquals("success", resp.result);
        assertEquals("OK", resp.msg);
        // The server answers with its file list under v7, a key built from the "7" given in setUp.
        assertEquals(server.files.toString(), resp.content.getJSONObject("v7").getJSONArray("files").toString());
        assertEquals("x", server.received.get(0).getString("q"));
    }

    @Test
    public void answerWithAWrongHashGivesAnEmptyResponse() throws Exception {
        // tamper makes the server's answer fail Connection's hash check. The request still
        // arrives, but the response comes back blank.
        server.tamper = true;
        DataResponse resp = new Connection().sendHTTPPost(url, new JSONObject());
        assertEquals(1, server.received.size());
        assertEquals("", resp.result);
        // content is an empty object, not null, so callers can read it without a null check.
        assertEquals(0, resp.content.length());
    }

    @Test
    public void aFailedHostListLeavesPostsOnTheDefaultLink() throws Exception {
        // Points the host list at a missing path, so the lookup fails and the post uses LINK as
        // set just below.
        System.setProperty("mt.platform.dns", server.baseUrl() + "/missing");
        Connection conn = new Connection();
        conn.LINK = server.baseUrl();
        DataResponse resp = conn.sendHTTPPost(url, new JSONObject().put("timestamp", "1700000000"));
        assertEquals("success", resp.result);
        assertEquals(1, server.received.size());
    }

    @Test
    public void getAnswersLinkOnAnError() {
        Connection conn = new Connection();
        // A working lookup returns the server's body, which here is its base URL. A failed one
        // returns the current LINK unchanged.
        assertEquals(server.baseUrl(), conn.sendHTTPGet(server.baseUrl() + PlatformServer.DNS_PATH));
        assertEquals(conn.LINK, conn.sendHTTPGet(server.baseUrl() + "/missing"));
    }
}
