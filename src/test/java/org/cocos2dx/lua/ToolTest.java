/*
 * Tests Tool's helpers. Log lines go under Tool.customTagPrefix, start with the caller's class,
 * method and source line, and stop while debug is off. HttpGet and HttpPost run against a local
 * JDK HttpServer. Map, JSON and list conversions give null or "" on empty or bad input. The
 * remaining tests turn bean getters into a map and check the debuggable flag.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.InteractionBridgeTest.mapOf;
import static org.cocos2dx.lua.LuaHost.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    @Test
    public void logsCarryTheCallersLocationUntilDebugIsOff() {
        // i formats its arguments, while e logs its text as is, so "100%" survives.
        Tool.i("coins %d", 3);
        Tool.e("100%");
        Tool.printlnParams("empty", new HashMap<>());
        Tool.printlnParams("full", mapOf("a", 1));
        List<String> lines = logs(Tool.customTagPrefix);
        String at = "【" + ToolTest.class.getName() + ".logsCarryTheCallersLocationUntilDebugIsOff(ToolTest.java:";
        assertTrue(lines.get(0), lines.get(0).startsWith(at) && lines.get(0).endsWith("】:coins 3"));
        assertTrue(lines.get(1).endsWith("】:100%"));
        assertTrue(lines.get(5).endsWith(":║没有数据"));
        assertTrue(lines.get(10).endsWith(":║key = a value = 1"));
        assertEquals(12, lines.size());

        // Tool.setDebug is called statically, so finally turns debug back on for later tests.
        Tool.setDebug(false);
        try {
            Tool.d("hidden");
            Tool.w(new Exception());
            // Neither d nor w adds a line while debug is off, so the count stays twelve.
            assertEquals(12, logs(Tool.customTagPrefix).size());
        } finally {
            Tool.setDebug(true);
        }
    }

    /**
     * Wraps one Tool request in a future that the first callback completes as code and text. A GET
     * that the server echoes gives "200 GET a=1&b=x ".
     */
    private static CompletableFuture<String> listen(HttpConsumer request) {
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.send(new Tool.HttpListener() {
            @Override
            public void onFailure(int code, String msg) {
                answer.complete(code + " " + msg);
            }

            @Override
            public void onResponse(int code, String info) {
                answer.complete(code + " " + info);
            }
        });
        return answer;
    }

    private interface HttpConsumer {
        void send(Tool.HttpListener listener);
    }

    @Test
    public void httpGetAndPostSendTheMapAndReportTheBody() throws Exception {
        // Port 0 lets the system pick a free port. The handler echoes method, raw query and body,
        // so the test sees exactly what Tool sent.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        try {
            // Map entries go into the query in the map's order, joined by &.
            assertEquals("200 GET a=1&b=x ", listen(l -> Tool.HttpGet(url, mapOf("a", 1, "b", "x"), l)).get(10, TimeUnit.SECONDS));
            // Reserved characters in values are percent-encoded: & as %26, = as %3D, + as %2B and
            // # as %23.
            assertEquals("200 GET a=x%26y%3D1%2B2%233&b=2 ", listen(l -> Tool.HttpGet(url, mapOf("a", "x&y=1+2#3", "b", 2), l)).get(10, TimeUnit.SECONDS));
            // POST sends the map as JSON in the body with values as strings, and no query, hence
            // "null".
            assertEquals("200 POST null {\"a\":\"1\"}", listen(l -> Tool.HttpPost(url, mapOf("a", 1), l)).get(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        // The server is stopped, so the request cannot connect. The test expects code 404 with a
        // non-empty message.
        String refused = listen(l -> Tool.HttpGet(url, null, l)).get(10, TimeUnit.SECONDS);
        assertTrue(refused, refused.startsWith("404 ") && refused.length() > 4);
    }

    @Test
    public void mapsBecomeJsonAndEmptyMapsNothing() throws Exception {
        Map<String, Object> nested = mapOf("a", 1, "b", mapOf("c", true), "l", Arrays.asList(mapOf("x", 1), mapOf("y", 2)));
        // Every scalar is written as a string, and nested maps and lists are kept.
        assertEquals("{\"a\":\"1\",\"b\":{\"c\":\"true\"},\"l\":[{\"x\":\"1\"},{\"y\":\"2\"}]}", Tool.maptoJsonString(nested));
        assertEquals("say \"hi\" \\ bye", new JSONObject(Tool.maptoJsonString(mapOf("q", "say \"hi\" \\ bye"))).getString("q"));
        // Empty maps nested inside stay {}, but an empty or null top-level map gives "".
        assertEquals("{\"e\":{},\"l\":[\"a\",\"1\",{}]}", Tool.maptoJsonString(mapOf("e", new HashMap<>(), "l", Arrays.asList("a", 1, new HashMap<>()))));
        assertEquals("", Tool.maptoJsonString(new HashMap<>()));
        assertEquals("", Tool.maptoJsonString(null));
    }

    @Test
    public void jsonObjectsBecomeMapsAndBadInputNull() throws Exception {
        Map<String, Object> map = Tool.jsonToMap("{\"a\":1,\"b\":{\"c\":\"d\"}}");
        // Top-level values stay as parsed: 1 is an Integer, and a nested object stays a JSONObject
        // until jsonObjectToMap converts it.
        assertEquals(1, map.get("a"));
        assertEquals("d", ((JSONObject) map.get("b")).getString("c"));
        assertEquals(Collections.singletonMap("c", "d"), Tool.jsonObjectToMap(map.get("b")));
        // A JSON string, rather than a JSONObject, gives null.
        assertNull(Tool.jsonObjectToMap("{\"c\":\"d\"}"));
        assertNull(Tool.jsonToMap(""));
        // Empty text, an empty object and cut-off JSON all give null.
        assertNull(Tool.jsonToMap("{}"));
        assertNull(Tool.jsonToMap("{\"a\":"));
    }

    @Test
    public void jsonArraysBecomeListsAndBadInputNull() throws Exception {
        List<Map<String, Object>> list = Tool.jsonArrayToList(new JSONArray("[{\"a\":1},{\"b\":2},3,{\"c\":4}]"));
        // One non-object element, 3 here, makes the whole list null. An empty array gives null
        // too.
        assertNull(list);
        assertNull(Tool.jsonArrayToList("[]"));

        // Each element becomes its string form: a nested array stays "[2]" and JSON null becomes
        // "null".
        assertArrayEquals(new String[]{"1", "a", "[2]", "null"}, Tool.jsonArrayToStringArray("[1,\"a\",[2],null]"));
        assertNull(Tool.jsonArrayToStringArray(""));
        assertNull(Tool.jsonArrayToStringArray("{}"));

        // Empty objects inside the array become empty maps. Bad JSON or any non-object element
        // gives null.
        assertEquals(Arrays.asList(Collections.singletonMap("a", 1), Collections.emptyMap()), Tool.jsonObjectToList("[{\"a\":1},{}]"));
        assertNull(Tool.jsonObjectToList(""));
        assertNull(Tool.jsonObjectToList("[{"));
        assertNull(Tool.jsonObjectToList("[{\"a\":1},3]"));
    }

    /**
     * Getter names lose "get" and are lowercased, so getUserName gives "username". A null result
     * or a getter that throws gives "". isSet has no get prefix and is left out.
     */
    public static class Bean {
        public String getUserName() {
            return "ann";
        }

        public Integer getAge() {
            return null;
        }

        public String getBroken() {
            throw new IllegalStateException("broken");
        }

        public boolean isSet() {
            return true;
        }
    }

    @Test
    public void beanGettersBecomeLowercaseKeys() {
        assertEquals(mapOf("username", "ann", "age", "", "broken", ""), Tool.beanToMap(new Bean()));
    }

    @Test
    public void apkIsDebugOnlyWhenDebuggable() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric's application is not debuggable by default. Setting FLAG_DEBUGGABLE on its
        // ApplicationInfo changes the answer.
        assertFalse(Tool.isApkDebug(application));
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(Tool.isApkDebug(application));
    }
}
