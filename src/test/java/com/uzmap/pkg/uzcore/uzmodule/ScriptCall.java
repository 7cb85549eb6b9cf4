package com.uzmap.pkg.uzcore.uzmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** A script call in a test: its parameters, and each answer that the module gave it, as text. */
public class ScriptCall extends UZModuleContext {
    public final List<String> answers = new ArrayList<>();

    public ScriptCall(String params) throws JSONException {
        super(new JSONObject(params));
    }

    @Override
    public void success(JSONObject ret, boolean delete) {
        answers.add("success " + ret);
    }

    @Override
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answers.add("error " + ret + " " + err);
    }

    /**
     * Runs the activity that the module started for a result as the engine does: opens it, lets
     * act work on it, lets the clock run until it finishes and hands its result to the module.
     */
    public static Activity runStarted(UZModule module, Activity host, Consumer<Activity> act) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Intent intent = started.intent;
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        act.accept(activity);
        for (int second = 0; second < 60 && !activity.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }
}
