/*
 * Runs a list of script calls against the project's modules inside a Robolectric activity and
 * prints one line per answer. The flow is: read the JSON calls file, start a host activity that
 * holds a UZWebView, and bring the two application delegates through create and resume. Each call
 * then goes to a module instance that is cached per class, and any activity the call starts for a
 * result is driven to its end by runForResult. Afterwards the delegates pause and finish, every
 * module gets onClean, and the analytics log lines are printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorrobex.litepal.DbArrayDelegate;
import com.umeng.onlineconfig.UMengDelegate;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's part, and no more: runs the script calls of a calls file (-Dcalls=FILE) on the
 * project's modules under Robolectric and prints each answer on one line. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {

    @Test
    public void run() throws Exception {
        // The "calls" system property must name the file. Its top-level object needs a "calls"
        // array and may carry a "features" object; each call has "module" and "method" and may add
        // "param", "grant" and "click".
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8"));
        // setup() takes the host activity through create, start and resume, so modules and
        // delegates receive an activity that is already running.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        UZWebView window = new UZWebView(activity);
        activity.setContentView(window);

        // optJSONObject gives null when "features" is absent or is not an object, and in both
        // cases AppInfo is built from an empty object.
        AppInfo appInfo = new AppInfo(file.optJSONObject("features") == null ? new JSONObject() : file.getJSONObject("features"));
        ApplicationDelegate[] delegates = {new DbArrayDelegate(), new UMengDelegate()};
        // Every delegate is created before any delegate is resumed, and the same split is kept for
        // pause and finish at the end.
        for (ApplicationDelegate delegate : delegates) {
            delegate.onApplicationCreate(activity.getApplicationContext(), appInfo);
        }
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityResume(activity, appInfo);
        }

        // Holds one instance per class name, in the order each was first used, so module state
        // carries from one call to the next and onClean runs in that order.
        Map<String, UZModule> modules = new LinkedHashMap<>();
        JSONArray calls = file.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String className = call.getString("module");
            if (!modules.containsKey(className)) {
                // Needs a public constructor that takes the UZWebView; a class that cannot be
                // loaded or lacks that constructor throws and ends the run.
                modules.put(className, (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(window));
            }
            UZModule module = modules.get(className);
            // For example, module DbArrayModule with method "getItemsAll" gives the label
            // "DbArrayModule.getItemsAll".
            String label = module.getClass().getSimpleName() + "." + call.getString("method");
            // A missing "param" becomes an empty object, so the module always receives a non-null
            // parameter object.
            JSONObject param = call.optJSONObject("param") == null ? new JSONObject() : call.getJSONObject("param");
            // Asynchronous answers come through these two callbacks; each one prints as a line
            // such as "DbArrayModule.addOrUpdateItems -> success {...}", and the delete flag is
            // ignored.
            UZModuleContext context = new UZModuleContext(param) {
                @Override
                public void success(JSONObject ret, boolean delete) {
                    System.out.println(label + " -> success " + ret);
                }

                @Override
                public void error(JSONObject ret, JSONObject err, boolean delete) {
                    System.out.println(label + " -> error " + ret + " " + err);
                }
            };
            // When a module has both forms, the "_sync" one is preferred and its return value is
            // printed at once, without going through the context.
            Method sync = findMethod(module, "jsmethod_" + call.getString("method") + "_sync");
            if (sync != null) {
                System.out.println(label + " -> " + sync.invoke(module, context));
            } else {
                // If neither name exists, findMethod returns null and this line throws a
                // NullPointerException, which ends the run.
                findMethod(module, "jsmethod_" + call.getString("method")).invoke(module, context);
            }
            // Runs the tasks that the call posted to the main looper, so that answers delivered
            // later in those tasks print before the next call starts.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the next started-for-result record of the host is taken, so each call runs at
            // most one child activity.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                runForResult(module, started, call);
            }
        }

        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityPause(activity, appInfo);
        }
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityFinish(activity, appInfo);
        }
        // onClean is looked up on UZModule itself and made accessible because the host calls it
        // from outside the module's package.
        Method onClean = UZModule.class.getDeclaredMethod("onClean");
        onClean.setAccessible(true);
        for (UZModule module : modules.values()) {
            onClean.invoke(module);
        }
        // These lines are printed last, after every call answer and the delegate lifecycle, so
        // they show what analytics logged over the whole run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            System.out.println("MobclickAgent: " + item.msg);
        }
    }

    /** Runs the activity that a module started, as the system would, and hands its result back. */
    private static void runForResult(UZModule module, ShadowActivity.IntentForResult started, JSONObject call) throws Exception {
        // The class comes from the intent's component, so the module has to start its activity
        // with an explicit class.
        Intent intent = started.intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        // A permission request made during create is answered with the same result for every
        // permission; "grant" defaults to true.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            boolean grant = call.optBoolean("grant", true);
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                // Recording the grant on the application makes later checkSelfPermission calls
                // pass, so in the same run a second request finds nothing missing and finishes at
                // once.
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // "click" is a view id name in the app package, such as "skip_view", and is clicked only
        // when the activity has not already finished.
        String click = call.optString("click", null);
        if (click != null && !activity.isFinishing()) {
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
        }
        // Moves the clock on one second at a time, for at most 60 simulated seconds, so that
        // countdowns and ad timeouts can finish the activity.
        for (int second = 0; second < 60 && !activity.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Passes whatever result code and data the activity set; if it has not finished within the
        // 60 seconds, those values are handed over anyway.
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        controller.pause().stop().destroy();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the system's own permission screen, which the host answered above
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getMethod finds only public methods, including inherited ones, that take a single
     * UZModuleContext; any other name or signature gives null.
     */
    private static Method findMethod(UZModule module, String name) {
        try {
            return module.getClass().getMethod(name, UZModuleContext.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
