/*
 * Drives the Tim plugin through AppHost the way cordova.exec would and checks the callback each
 * action sends back. call runs an action, matches the reply script with ANSWER, checks the success
 * flag and status, and returns the one message argument as a JSON value. Each test starts a new
 * app and runs init, and fresh() gives account names that no other test uses. Logging in as
 * another account switches the sender, since messages go out from the account that logged in last.
 */
package cordova.plugin.bakaan.tim;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tmsf.zhuhaiyoufang.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Tim plugin as the page calls it; the IM stand-in keeps its accounts for the JVM, so every test uses fresh names.
@RunWith(RobolectricTestRunner.class)
public class TimTest {
    /**
     * Matches the whole callback script and captures the success flag, the status and the text
     * inside the brackets. DOTALL lets that text span lines. For example,
     * cordova.callbackFromNative('Tim3',true,1,["success"],false); gives true, 1 and "success",
     * and a keep-callback flag of true would not match.
     */
    private static final Pattern ANSWER =
            Pattern.compile("cordova\\.callbackFromNative\\('[^']+',(true|false),(\\d+),\\[(.*)\\],false\\);", Pattern.DOTALL);
    /**
     * Static, so fresh() keeps counting across every test in the JVM.
     */
    private static int count;
    private AppHost app;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        // Each test body starts with init already answered.
        call(true, "init", "[]");
    }

    @Test
    public void initAnswersSuccess() throws Exception {
        assertEquals("success", call(true, "init", "[]"));
    }

    @Test
    public void loginAnswersSuccessOrErrors() throws Exception {
        assertEquals("success", call(true, "login", args("identifier", fresh())));
        // An empty identifier and an object with no identifier key give different error texts,
        // both with status 9.
        assertEquals("登录失败.", call(false, "login", args("identifier", "")));
        assertEquals("登录失败.数据异常.", call(false, "login", "[{}]"));
    }

    @Test
    public void afterLogoutSendFails() throws Exception {
        // b logs in first so its account exists, then a logs in to send. After logout the send
        // fails with the same text as sending to an account that never logged in.
        String a = fresh(), b = fresh();
        login(b);
        login(a);
        assertEquals("success", call(true, "logout", "[]"));
        assertEquals("该账号不存在.", send(false, b, "text", "hi"));
    }

    @Test
    public void sendAnswersTheMessageOfEachKind() throws Exception {
        String b = fresh();
        login(b);
        login(fresh());
        // element checks that the reply is the sent message in conversation b with isSelf 1, then
        // returns its first element.
        assertEquals("hello", element(send(true, b, "text", "hello"), b, "text").getString("Content"));
        String path = File.createTempFile("pic", ".jpg").getAbsolutePath();
        // The part after ? is dropped and the file path is used for both src and bigImgUrl. A path
        // to a file that does not exist gives the failure text as Content instead.
        assertEquals("<img src=\"file://" + path + "\" bigImgUrl=\"file://" + path + "\" />",
                element(send(true, b, "img", "file://" + path + "?v=1"), b, "image").getString("Content"));
        assertEquals("[图片加载失败]",
                element(send(true, b, "img", "file://" + path + ".gone"), b, "image").getString("Content"));
        // Each row holds the msgtype, the JSON data sent and the expected Content. The row index
        // plus one is the type expected in desc, so community, the second row, gives type 2.
        String[][] kinds = {
                {"property", "{\"propertyname\":\"P\",\"propertyaddr\":\"Addr\",\"id\":7}", "[新房]P Addr"},
                {"community", "{\"communityname\":\"C\",\"id\":8}", "[小区]C"},
                {"sellhouse", "{\"fwytvalue\":\"住宅\",\"fymc\":\"S\",\"id\":9}", "住宅 S"},
                {"renthouse", "{\"czfsValue\":\"整租\",\"fymc\":\"R\",\"id\":10}", "整租 R"}};
        for (int i = 0; i < kinds.length; i++) {
            JSONObject e = element(send(true, b, kinds[i][0], kinds[i][1]), b, "custom");
            assertEquals(kinds[i][2], e.getString("Content"));
            assertEquals(JSON.parseObject("{\"type\":" + (i + 1) + ",\"data\":" + kinds[i][1] + "}"),
                    JSON.parseObject(e.getString("desc")));
        }
        assertEquals("该账号不存在.", send(false, fresh(), "text", "hello"));
    }

    @Test
    public void sessionListHasLastMessageAndUnreadCount() throws Exception {
        // b sends a two messages and c sends one, then a logs in. The list puts the newest
        // conversation first: c with one unread, then b with two.
        String a = fresh(), b = fresh(), c = fresh();
        login(a);
        login(b);
        send(true, a, "text", "b1");
        send(true, a, "text", "b2");
        login(c);
        send(true, a, "text", "c1");
        login(a);
        JSONArray list = (JSONArray) call(true, "loadSessionlist", "[]");
        assertEquals(2, list.length());
        assertEntry(list.getJSONObject(0), c, "c1", 1);
        assertEntry(list.getJSONObject(1), b, "b2", 2);
    }

    @Test
    public void sessionAnswersLast30InOrder() throws Exception {
        String a = fresh(), b = fresh();
        login(b);
        login(a);
        // Sends 32 messages, m0 to m31. loadSession returns only the last 30 in oldest-first
        // order, so index 0 is m2.
        for (int i = 0; i < 32; i++) {
            send(true, b, "text", "m" + i);
        }
        // only the sessions of the last session list are found
        assertEquals(0, ((JSONArray) call(true, "loadSession", args("selto", b))).length());
        call(true, "loadSessionlist", "[]");
        JSONArray msgs = (JSONArray) call(true, "loadSession", args("selto", b));
        assertEquals(30, msgs.length());
        for (int i = 0; i < 30; i++) {
            assertEquals("m" + (i + 2), element(msgs.getJSONObject(i), b, "text").getString("Content"));
        }
    }

    @Test
    public void readClearsUnreadCount() throws Exception {
        String a = fresh(), b = fresh();
        login(a);
        login(b);
        send(true, a, "text", "hi");
        login(a);
        call(true, "loadSessionlist", "[]");
        call(true, "loadSession", args("selto", b));
        // read answers an empty object, and the next list shows that conversation's unread count
        // back at 0.
        assertEquals("{}", call(true, "read", args("sessionId", b)).toString());
        assertEntry(((JSONArray) call(true, "loadSessionlist", "[]")).getJSONObject(0), b, "hi", 0);
    }

    @Test
    public void incomingMessagesReachThePage() throws Exception {
        String a = fresh(), b = fresh();
        String data = "{\"communityname\":\"C\",\"id\":3}";
        login(b);
        login(a);
        send(true, b, "text", "hi b 100%22");
        send(true, b, "community", data);
        // Logging b back in delivers a's two messages, and the page gets both in a single
        // MessageListenerCallback call.
        login(b);
        // run as script: a javascript: URL would be percent-decoded first, %22 turning into a quote
        String js = shadowOf((WebView) app.webView.getView()).getLastEvaluatedJavascript();
        String prefix = "Tim.MessageListenerCallback(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(");"));
        // Cuts off the prefix and the trailing ");" to leave the JSON object passed to the
        // callback. Its msgs array holds both messages in the order sent.
        JSONArray msgs = new JSONObject(js.substring(prefix.length(), js.length() - 2)).getJSONArray("msgs");
        assertEquals(2, msgs.length());
        JSONObject text = msgs.getJSONObject(0);
        assertEquals(a, text.getString("ConversationId"));
        // isSelf 0 marks an incoming message, and its ConversationId is the sender, a.
        assertEquals(0, text.getInt("isSelf"));
        assertEquals("hi b 100%22", text.getJSONArray("elements").getJSONObject(0).getString("Content"));
        JSONObject custom = msgs.getJSONObject(1).getJSONArray("elements").getJSONObject(0);
        assertEquals("[小区]C", custom.getString("Content"));
        assertEquals(JSON.parseObject("{\"type\":2,\"data\":" + data + "}"), JSON.parseObject(custom.getString("desc")));
    }

    private static String fresh() {
        // The counter together with nanoTime keeps names unique within a run and across runs.
        return "user" + (++count) + "_" + System.nanoTime();
    }

    /**
     * Wraps one key and value as the single-object array the plugin reads as its arguments, e.g.
     * [{"selto":"x"}].
     */
    private static String args(String key, Object value) throws Exception {
        return new JSONArray().put(new JSONObject().put(key, value)).toString();
    }

    private void login(String account) throws Exception {
        assertEquals("success", call(true, "login", args("identifier", account)));
    }

    private Object send(boolean ok, String to, String type, String value) throws Exception {
        // An image carries its path under imgurl, and every other type puts its content under msg.
        JSONObject msg = new JSONObject().put("selto", to).put("msgtype", type).put("img".equals(type) ? "imgurl" : "msg", value);
        return call(ok, "send", new JSONArray().put(msg).toString());
    }

    // the message sent (isSelf 1) or listed, in conversation "with": its first element, of that Type
    private static JSONObject element(Object message, String with, String type) throws Exception {
        JSONObject m = (JSONObject) message;
        assertEquals(with, m.getString("ConversationId"));
        assertEquals(1, m.getInt("isSelf"));
        JSONObject e = m.getJSONArray("elements").getJSONObject(0);
        assertEquals(type, e.getString("Type"));
        return e;
    }

    private static void assertEntry(JSONObject entry, String with, String last, int unread) throws Exception {
        assertEquals(with, entry.getString("ConversationId"));
        assertEquals(last, entry.getJSONArray("elements").getJSONObject(0).getString("Content"));
        assertEquals(unread, entry.getInt("unRead"));
    }

    // calls a Tim action and answers the message the page gets; ok: status 1 (OK), else 9 (ERROR)
    private Object call(boolean ok, String action, String json) throws Exception {
        String js = app.answer(app.exec("Tim", action, json));
        Matcher m = ANSWER.matcher(js);
        assertTrue(js, m.matches());
        // The expected pair is compared as text, e.g. "false,9" for an error reply.
        assertEquals(js, ok ? "true,1" : "false,9", m.group(1) + "," + m.group(2));
        // Putting the captured text back inside brackets lets org.json parse any value, whether
        // string, object or array, as element 0.
        return new JSONArray("[" + m.group(3) + "]").get(0);
    }
}
