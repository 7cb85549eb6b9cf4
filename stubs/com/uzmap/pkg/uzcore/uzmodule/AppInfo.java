/* Stand-in for the hybrid-app engine (not served anywhere): the app's settings, by feature. */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class AppInfo {
    private final JSONObject features;

    /** features: {FEATURE: {PARAM: VALUE}}, as the app's configuration gives them. */
    public AppInfo(JSONObject features) {
        this.features = features;
    }

    /** The value, or null when the feature or the parameter is absent. */
    public String getFeatureValue(String feature, String param) {
        JSONObject values = features.optJSONObject(feature);
        return values == null || !values.has(param) ? null : values.optString(param);
    }
}
