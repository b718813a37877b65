/*
 * Static helpers for logging, HTTP and data conversion. The log methods write to Android Log under
 * customTagPrefix, do nothing once setDebug(false) has been called, and prefix each message with
 * the location of the code outside Tool that called them. HttpGet and HttpPost send asynchronous
 * OkHttp requests and report the outcome to an HttpListener. The remaining methods turn maps into
 * hand-built JSON, turn org.json values into maps and lists, read getters by reflection, and check
 * the debuggable flag.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
工具类
*/
public class Tool
{
    /**
     * Tag for every Log call; it is public and mutable, so changing it affects all later log
     * lines.
     */
    public static String customTagPrefix = "MBLSDK";

    /**
     * Defaults to true, so logging stays on until setDebug(false); the flag is global to the
     * process.
     */
    private static boolean debug = true;

    public static void setDebug(boolean _debug)
    {
         debug = _debug;
    }

    /**
     * Scans the current stack for a run of Tool frames and returns the first frame after them,
     * e.g. [Thread.getStackTrace, Tool.getTargetStackTraceElement, Tool.getLogPath, Tool.d,
     * Tool.printlnParams, Interaction_Bridge.javaCallLuaGloFun] yields the javaCallLuaGloFun
     * frame; it returns null if no such frame exists.
     */
    private static StackTraceElement getTargetStackTraceElement() {

        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            boolean isLogMethod = stackTraceElement.getClassName().equals(Tool.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTraceElement;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }

    private static String getLogPath() {

        StackTraceElement targetStackTraceElement = getTargetStackTraceElement();
        // Builds text like 【pkg.Class.method(File.java:42)】 from that frame.
        return "【" +
                targetStackTraceElement.getClassName() +
                "." +
                targetStackTraceElement.getMethodName() +
                "(" +
                targetStackTraceElement.getFileName() +
                ":" +
                targetStackTraceElement.getLineNumber() +
                ")" +
                "】";
    }

    public static void i(String format, Object... args) {
        if(!debug)return;
        // The location prefix is joined into the format string before formatting, so args fill
        // only the caller's placeholders.
        String log = String.format(getLogPath() + ":" + format, args);
        Log.i(customTagPrefix, log);
    }

    public static void i(Throwable ex, String format, Object... args) {
        if(!debug)return;
        String log = String.format(getLogPath() + ":" + format, args);
        Log.i(customTagPrefix, log, ex);
    }

    public static void d(String format, Object... args) {
        if(!debug)return;
        String log = String.format(getLogPath() + ":" + format, args);
        Log.d(customTagPrefix, log);
    }

    public static void d(Throwable ex, String format, Object... args) {
        if(!debug)return;
        String log = String.format(getLogPath() + ":" + format, args);
        Log.d(customTagPrefix, log, ex);
    }

    public static void e(String format, Object... args) {
        if(!debug)return;
        String log = String.format(getLogPath() + ":" + format, args);
        Log.e(customTagPrefix, log);
    }

    public static void e(Throwable ex, String format, Object... args) {
        if(!debug)return;
        String log = String.format(getLogPath() + ":" + format, args);
        Log.e(customTagPrefix, log, ex);
    }

    /**
     * The plain-content overloads skip String.format, so a '%' in content is logged literally
     * instead of being read as a placeholder.
     */
    public static void d(String content) {
         if(!debug)return;
        Log.d(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void d(String content, Throwable tr) {
          if(!debug)return;
        Log.d(customTagPrefix,  getLogPath() + ":" + content, tr);
    }

    public static void e(String content) {
         if(!debug)return;
        Log.e(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void e(String content, Throwable tr) {
         if(!debug)return;
        Log.e(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void i(String content) {
        if(!debug)return;
        Log.i(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void i(String content, Throwable tr) {
         if(!debug)return;
        Log.i(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void v(String content) {
         if(!debug)return;
        Log.v(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void v(String content, Throwable tr) {
        if(!debug)return;
        Log.v(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void w(String content) {
         if(!debug)return;
        Log.w(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void w(String content, Throwable tr) {
         if(!debug)return;
        Log.w(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void w(Throwable tr) {
         if(!debug)return;
        // Logs only the throwable, without the location prefix.
        Log.w(customTagPrefix, tr);
    }

    public static void wtf(String content) {
         if(!debug)return;
        Log.wtf(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void wtf(String content, Throwable tr) {
         if(!debug)return;
        Log.wtf(customTagPrefix, getLogPath() + ":" + content, tr);
    }
    public static void wtf(Throwable tr) {
                 if(!debug)return;
        Log.wtf(customTagPrefix, tr);
    }
    /**打印参数*/
    public static void printlnParams(String name, Map<String, Object> params) {
        // Each line is a separate d call, so each one works out the caller location again.
        d("╔════════════════════════════════════");
        d("║%s", name);
        d("╟────────────────────────────────────");
        // A null or empty map prints a single "no data" line between the borders.
        if (params != null && !params.isEmpty() && params.size() != 0) {
            for (String key : params.keySet()) {
                d("║key = %s value = %s", key, String.valueOf(params.get(key)));
            }
        } else {
            d("║没有数据");
        }
        d("╚════════════════════════════════════");
    }

    /**
     * The codes come from HttpGet and HttpPost: 404 on failure and 200 on any completed response.
     */
    public static abstract interface HttpListener {
        public abstract void onFailure(int code, String msg);

        public abstract void onResponse(int code, String info);
    }

    public static void HttpGet(String url, Map<String, Object> data, final HttpListener listener) {

        // Builds key=value& for each entry and then drops the final '&', e.g. {a:1, b:x} appends
        // "?a=1&b=x" in map order; values are inserted as their toString, URL-encoded.
        if (data != null && !data.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            String key = null;
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                key = entry.getKey();
                buf.append(key + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&");
            }

            url += "?" + buf.toString().substring(0, buf.toString().length() - 1);
        }

        // A new client is created for each request.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, and the listener is called later on an OkHttp worker thread,
        // not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure is reported as code 404 with the exception message.
                if (listener != null)
                    listener.onFailure(404, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every completed response is reported as 200 with its body text, whatever the
                // real HTTP status.
                if (listener != null)
                    listener.onResponse(200, response.body().string());
            }
        });


    }

    public static void HttpPost(String url, final Map<String, Object> data, Tool.HttpListener listener) {
        // The body is the map's JSON sent under this declared media type; a null or empty map
        // posts an empty body.
        MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        String postBody = "";
        if (data == null) {
            postBody = "";
        } else {
            postBody = maptoJsonString(data);
        }

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, postBody))
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null)
                    listener.onFailure(404, e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null)
                    listener.onResponse(200, response.body().string());
            }
        });
    }

    /**
     * map 转 json
     * */
    public static String maptoJsonString(Map<String, Object> params) {
        // Serializes recursively: a nested Map becomes an object ({} when empty), a List an array
        // of its maps as objects and its other items as text, and anything else becomes its
        // toString, quoted and escaped, e.g. {a:1, b:{c:true}} gives {"a":"1","b":{"c":"true"}};
        // a null or empty map gives "".
        StringBuffer jsonBuffer = new StringBuffer();
        if (params != null && !params.isEmpty() && params.size() != 0) {
            jsonBuffer.append("{");
            Object obj = null;
            for (String key : params.keySet()) {
                obj = params.get(key);
                if (obj instanceof Map<?, ?>) {
                    String mapStr = maptoJsonString((Map<String, Object>) obj);
                    jsonBuffer.append("\"" + key + "\":" + (mapStr.isEmpty() ? "{}" : mapStr) + ",");
                } else if (obj instanceof List<?>) {
                    List<?> list = (List<?>) obj;
                    jsonBuffer.append("\"" + key + "\":[");
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        Object item = list.get(i);
                        String itemMapStr = item instanceof Map<?, ?> ? maptoJsonString((Map<String, Object>) item)
                                : JSONObject.quote(String.valueOf(item));
                        if (itemMapStr.isEmpty())
                            itemMapStr = "{}";
                        // A comma goes between array items but not after the last one.
                        if (len - 1 == i)
                            jsonBuffer.append(itemMapStr);
                        else
                            jsonBuffer.append(itemMapStr + ",");
                    }
                    jsonBuffer.append("],");
                } else {
                    jsonBuffer.append("\"" + key + "\":" + JSONObject.quote(String.valueOf(obj)) + ",");
                }
            }
            // Every entry ends with a comma, so the last one is removed before the brace closes
            // the object.
            jsonBuffer.deleteCharAt(jsonBuffer.lastIndexOf(","));
            jsonBuffer.append("}");
        }
        return jsonBuffer.toString();
    }

    /**
     * Bean转Map
     * */
    public static Map<String, Object> beanToMap(Object data) {
        // Only methods declared on the class itself are read, inherited getters are not, and every
        // value is stored as its toString or "" when it is null or the call failed.
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> dataClass = data.getClass();
        Method[] methods = dataClass.getDeclaredMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (methodName.startsWith("get")) {
                // The whole name is lowercased before "get" is cut off, so getUserName gives the
                // key "username".
                String key = methodName.toLowerCase(Locale.ENGLISH).substring(3);
                Object value = null;
                try {
                    value = method.invoke(data);
                } catch (Exception e) {
                    e("error" + e.toString());
                }
                map.put(key, value == null ? "" : value.toString());
            }
        }
        return map;
    }

    /**
     * JSONObject转Map
     * */
    public static Map<String, Object> jsonObjectToMap(Object jsObj) {
        Map<String, Object> maps = null;
        // Returns null unless the input is a JSONObject; values are copied raw, so nested
        // JSONObject, JSONArray and JSONObject.NULL are not converted.
        if (jsObj != null && jsObj instanceof JSONObject) {
            JSONObject jsObject = (JSONObject) jsObj;
            try {
                maps = new HashMap<String, Object>();
                String key = null;
                Iterator<String> it = jsObject.keys();
                while (it.hasNext()) {
                    key = String.valueOf(it.next());
                    maps.put(key, jsObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return maps;
    }


    /**
     * JSONArray转List
     * */
    public static List<Map<String, Object>> jsonArrayToList(Object jsArray) {
        List<Map<String, Object>> result = null;
        if (jsArray != null && jsArray instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) jsArray;
            try {
                result = new ArrayList<Map<String, Object>>();
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws for an element that is not an object; the catch then
                    // returns null rather than the elements converted before it.
                    result.add(jsonObjectToMap(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }



    /**
     * json转Map
     * */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> maps = null;

        // Returns null for null, "", the exact text "{}", or a parse error; "{ }" with a space
        // parses to an empty map instead.
        if (json != null && json.length() > 0 && !"{}".equals(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                maps = new HashMap<String, Object>();
                String key = null;
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    key = String.valueOf(it.next());
                    maps.put(key, jsonObject.get(key));
                }

            } catch (JSONException e) {
                e("error:json->%s", e.toString());
            }

        }
        return maps;
    }

    /**
     * jsonArray转StringArray
     * */
    public static String[] jsonArrayToStringArray(String json) {
        String[] result = null;

        if (json != null && json.length() > 0) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);
                // Each element becomes String.valueOf, so nested arrays or objects become their
                // JSON text and a JSON null becomes "null"; a parse error returns null.
                result = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    result[i] = String.valueOf(jsonArray.get(i));
                }
            } catch (JSONException e) {
                e("error:jsonArray->%s", e.toString());
            }
        }

        return result;
    }

    /**
     * jsonArray转List
     * */
    public static List<Map<String, Object>> jsonObjectToList(String jsonarray) {
        List<Map<String, Object>> result = null;
        if (jsonarray != null && jsonarray.length() > 0) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonarray);
                result = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Copies each element's keys into a new HashMap with values left as raw
                    // org.json types; a parse error of the whole text, or an element that is not
                    // an object, returns null.
                    JSONObject jsObject = jsonArray.getJSONObject(i);
                    Iterator<String> it = jsObject.keys();
                    Map<String, Object> maps = new HashMap<String, Object>();
                    String key = null;
                    while (it.hasNext()) {
                        key = String.valueOf(it.next());
                        maps.put(key, jsObject.get(key));
                    }
                    result.add(maps);
                }
            } catch (JSONException e) {
                e("error:jsonObject->%s", e.toString());
                result = null;
            }

        }
        return result;
    }

    public static boolean isApkDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the debuggable flag from the application info, and any exception falls through
            // to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

}
