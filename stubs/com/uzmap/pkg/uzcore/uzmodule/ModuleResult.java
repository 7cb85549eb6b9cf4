/* Stand-in for the hybrid-app engine (not served anywhere): the answer of a synchronous call. */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleResult {
    private final Object value;

    public ModuleResult(JSONObject value) {
        this.value = value;
    }

    public ModuleResult(JSONArray value) {
        this.value = value;
    }

    /** The JSON text that the script gets. */
    @Override
    public String toString() {
        return value.toString();
    }
}
