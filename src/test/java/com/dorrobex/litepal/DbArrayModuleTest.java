/*
 * Tests the song storage module against a real LitePal database on a fresh host for each test.
 * Items are written with addOrUpdateItems and read back either through the asynchronous answers or
 * through the "_sync" methods, whose JSON return values are compared as exact strings. The
 * comparisons therefore depend on key order as well as on content.
 */
package com.dorrobex.litepal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ScriptCall;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbArrayModuleTest {
    /**
     * Fills all eleven fields; the key order matches the order in which items are written back,
     * because the round trip is compared as text.
     */
    private static final String SONG = "{\"id\":\"7\",\"sid\":\"s7\",\"title\":\"Morning\",\"singer\":\"Li\",\"stat\":\"1\","
            + "\"hits\":\"10\",\"money\":\"0\",\"pic\":\"p.png\",\"src\":\"s.mp3\",\"is_vip\":\"0\",\"text\":\"first\"}";
    private static final List<String> OK = Collections.singletonList("success {\"status\":true}");

    private DbArrayModule module;

    @Before
    public void setUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The delegate's application start runs before the module is built, the same order
        // ModuleHost uses, so that storage is ready before any call.
        new DbArrayDelegate().onApplicationCreate(host.getApplicationContext(), new AppInfo(new JSONObject()));
        module = new DbArrayModule(new UZWebView(host));
    }

    private List<String> add(String data) throws Exception {
        ScriptCall call = new ScriptCall(data);
        module.jsmethod_addOrUpdateItems(call);
        return call.answers;
    }

    private List<String> getById(String id) throws Exception {
        ScriptCall call = new ScriptCall("{\"id\":\"" + id + "\"}");
        module.jsmethod_getItemById(call);
        return call.answers;
    }

    private String getByIdSync(String params) throws Exception {
        return module.jsmethod_getItemByIdSync_sync(new ScriptCall(params)).toString();
    }

    private String getAllSync() throws Exception {
        return module.jsmethod_getItemsAllSync_sync(new ScriptCall("{}")).toString();
    }

    private List<String> delete(String id) throws Exception {
        ScriptCall call = new ScriptCall("{\"id\":\"" + id + "\"}");
        module.jsmethod_deleteItemById(call);
        return call.answers;
    }

    @Test
    public void storedItemComesBackInTheSameShape() throws Exception {
        assertEquals(OK, add("{\"data\":[" + SONG + "]}"));

        // The asynchronous answer wraps the item under "data" next to "status"; the sync form
        // below returns the bare item.
        assertEquals(Collections.singletonList("success {\"status\":true,\"data\":" + SONG + "}"), getById("7"));
        assertEquals(SONG, getByIdSync("{\"id\":\"7\"}"));
    }

    @Test
    public void sameIdUpdatesAndMissingFieldsAreStoredEmpty() throws Exception {
        add("{\"data\":[" + SONG + "]}");
        // The second item carries only id and title, so the update clears the other fields: sid
        // "s7" becomes "" and does not keep its old value.
        add("{\"data\":[{\"id\":\"7\",\"title\":\"Night\"}]}");

        assertEquals("[{\"id\":\"7\",\"sid\":\"\",\"title\":\"Night\",\"singer\":\"\",\"stat\":\"\",\"hits\":\"\",\"money\":\"\","
                + "\"pic\":\"\",\"src\":\"\",\"is_vip\":\"\",\"text\":\"\"}]", getAllSync());
    }

    @Test
    public void allItemsComeBackInStoredOrderAndEntriesWithoutIdAreSkipped() throws Exception {
        // Of these four entries, the one without an id and the one with an empty id are skipped.
        // The rest come back as "2" then "1", which is stored order and not sorted order.
        assertEquals(OK, add("{\"data\":[{\"id\":\"2\",\"title\":\"b\"},{\"title\":\"no id\"},{\"id\":\"\"},{\"id\":\"1\"}]}"));

        String all = getAllSync();
        assertEquals("[{\"id\":\"2\",\"sid\":\"\",\"title\":\"b\",\"singer\":\"\",\"stat\":\"\",\"hits\":\"\",\"money\":\"\","
                + "\"pic\":\"\",\"src\":\"\",\"is_vip\":\"\",\"text\":\"\"},{\"id\":\"1\",\"sid\":\"\",\"title\":\"\",\"singer\":\"\","
                + "\"stat\":\"\",\"hits\":\"\",\"money\":\"\",\"pic\":\"\",\"src\":\"\",\"is_vip\":\"\",\"text\":\"\"}]", all);
        ScriptCall call = new ScriptCall("{}");
        module.jsmethod_getItemsAll(call);
        assertEquals(Collections.singletonList("success {\"status\":true,\"data\":" + all + "}"), call.answers);
    }

    @Test
    public void deleteOneThenAll() throws Exception {
        add("{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"}]}");

        assertEquals(OK, delete("2"));
        // Deleting an id that was never stored still answers success.
        assertEquals(OK, delete("99"));
        assertEquals("{}", getByIdSync("{\"id\":\"2\"}"));
        assertEquals(2, new org.json.JSONArray(getAllSync()).length());

        ScriptCall call = new ScriptCall("{}");
        module.jsmethod_deleteItemsAll(call);
        assertEquals(OK, call.answers);
        assertEquals("[]", getAllSync());
    }

    @Test
    public void missingInputIsAnError() throws Exception {
        List<String> noId = Collections.singletonList("error {\"status\":false} {\"msg\":\"id is null\"}");
        assertEquals(Collections.singletonList("error {\"status\":false} {\"msg\":\"data is null\"}"), add("{}"));
        // An empty id gives the "id is null" error in both the get and the delete call.
        assertEquals(noId, getById(""));
        assertEquals(noId, delete(""));
    }

    @Test
    public void unknownOrEmptyIdGivesAnEmptyItem() throws Exception {
        assertEquals(Collections.singletonList("success {\"status\":true,\"data\":{}}"), getById("99"));
        assertEquals("{}", getByIdSync("{\"id\":\"99\"}"));
        // The sync getter answers a missing id with an empty object and not with an error, unlike
        // the asynchronous getter.
        assertEquals("{}", getByIdSync("{}"));
    }
}
