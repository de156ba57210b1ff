// Stand-in for the phone that hosts the app (the start command): Robolectric plays the device, the stand-in server the
// app's server. It launches the app from its launcher, follows the activities the app starts as the system would,
// optionally plays the steps given in -Dsteps (typing, clicks, the SMS code the server sent), prints the screen's activity and visible texts and saves a screenshot.
// What the app asks of the system (an intent naming no component, such as an APK's install) is printed, not launched; after
// each step and at the end it prints the toasts shown since the previous step and the fields' errors, or that the app exited.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<Activity> stack = new ArrayList<>();
    private Application app;
    private int toasts;

    @BeforeClass
    public static void device() {
        TestEnv.start();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            messages();
            System.out.println("> " + step);
            play(step.trim());
            settle();
        }
        messages();
        if (stack.isEmpty()) {
            System.out.println("no activity left (the app exited)");
            return;
        }
        print();
        Activity top = top();
        View root = top.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(new Canvas(shot));
        }
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("to the system: " + intent.getAction() + " " + intent.getType() + " " + intent.getData());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity a : stack) a.finish();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    private void settle() throws Exception {
        settle(2000);
    }

    /** Runs the main looper, its clock moving with real time, until no activity starts or finishes for that long. */
    private void settle(long quiet) throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + Math.max(60000, quiet);
        while (System.currentTimeMillis() - quietSince < quiet && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                quietSince = System.currentTimeMillis();
            }
            if (stack.removeIf(Activity::isFinishing)) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(25);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    private void play(String step) throws Exception {
        int eq = step.indexOf('=');
        String verb = eq < 0 ? step : step.substring(0, eq);
        String arg = eq < 0 ? "" : step.substring(eq + 1);
        if (verb.equals("back")) {
            top().onBackPressed();
        } else if (verb.equals("restart")) {
            for (Activity a : stack) a.finish();
            stack.clear();
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (verb.equals("wait")) {
            settle(Long.parseLong(arg));
        } else if (verb.equals("tap")) {
            View view = findText(dialogOrActivityRoot(), arg);
            if (view == null) throw new IllegalArgumentException("no visible text " + arg);
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else {
            View view = dialogOrActivityRoot().findViewById(app.getResources().getIdentifier(verb.equals("click") ? arg : verb, "id", app.getPackageName()));
            if (view == null) throw new IllegalArgumentException("no view " + step);
            if (verb.equals("click")) {
                view.performClick();
            } else {
                ((TextView) view).setError(null); // typing on a phone's keyboard clears the field's error
                ((TextView) view).setText(arg.startsWith("sms:") ? smsCode(arg.substring(4)) : arg);
            }
        }
    }

    /** The code the stand-in server texted to the phone, as the user would read it off the SMS. */
    private static String smsCode(String phone) {
        synchronized (TestEnv.server()) {
            return TestEnv.server().data.getAsJsonObject("sms_codes").get(phone).getAsString();
        }
    }

    private View dialogOrActivityRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The toasts shown since the previous step, if any, and the error of each field that shows one. */
    private void messages() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        List<String> errors = new ArrayList<>();
        if (!stack.isEmpty()) collect(dialogOrActivityRoot(), new ArrayList<>(), errors);
        if (!errors.isEmpty()) System.out.println("errors: " + errors);
    }

    private void print() {
        System.out.println("screen: " + top().getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts, new ArrayList<>());
        System.out.println("texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts, new ArrayList<>());
            System.out.println("dialog: " + dialogTexts);
        }
    }

    /** The visible texts, and the errors of the visible fields as ID=error. */
    private static void collect(View view, List<String> texts, List<String> errors) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString().trim();
            if (!t.isEmpty()) texts.add(t);
            CharSequence error = ((TextView) view).getError();
            if (error != null) errors.add(view.getResources().getResourceEntryName(view.getId()) + "=" + error);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, errors);
        }
    }
}
