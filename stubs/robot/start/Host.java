/*
 * The host the app runs in for the start example and the tests: Android under Robolectric, which
 * starts nothing by itself. It launches the app from its launcher, starts and stops the activities
 * the app asks for the way Android would, and runs the main looper while the app's background work
 * (robot calls to the stand-in in stubs/robot) goes on. It also reads and draws the screen.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();
    /** The started activities whose result goes back to the one that started them. */
    private static final List<ActivityController<? extends Activity>> FOR_RESULT = new ArrayList<>();
    /** The screens started since the last show(), in order. */
    public static final List<Class<? extends Activity>> SHOWN = new ArrayList<>();
    /** Intents the app started that no activity of the app answers (installer, settings). */
    public static final List<Intent> ELSEWHERE = new ArrayList<>();

    /**
     * The app's work due at once on the main thread (RxAndroid's mainThread()) until it has run.
     * Robolectric empties the main looper between tests; a stream of the app's static sockets whose
     * step was dropped there would wait for it for good, so what is left runs at the next test's first step.
     */
    private static final Queue<Runnable> MAIN_WORK = new ConcurrentLinkedQueue<>();
    private static Application stepped;

    private Host() {
    }

    static {
        // Android sets up its native runtime's JNI constants when it starts. Robolectric's native
        // graphics does so on the first call that needs them, which may come on a background thread
        // (Glide decoding an image) and there at times aborts the JVM ("JniConstants: Class not found").
        // The first such call is made here, on the main thread, before the app runs.
        try (FileInputStream none = new FileInputStream("/dev/null")) {
            BitmapFactory.decodeFileDescriptor(none.getFD());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        RxAndroidPlugins.setMainThreadSchedulerHandler(android -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker looper = android.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        if (delay > 0) return looper.schedule(run, delay, unit);
                        Runnable once = () -> {
                            if (!looper.isDisposed()) run.run();
                        };
                        MAIN_WORK.add(once);
                        Disposable posted = looper.schedule(() -> {
                            if (MAIN_WORK.remove(once)) once.run();
                        });
                        return Disposables.fromAction(() -> {
                            MAIN_WORK.remove(once);
                            posted.dispose();
                        });
                    }

                    @Override
                    public void dispose() {
                        looper.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return looper.isDisposed();
                    }
                };
            }
        });
    }

    /** The activity on top, as a user sees it, or null. */
    public static Activity current() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Activity activity = STARTED.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    /** The permissions a user grants when the app asks for them. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA");
    }

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app at this screen, as another part of the app (or a CC component) would. */
    public static Activity show(Intent intent) {
        STARTED.clear();
        FOR_RESULT.clear();
        SHOWN.clear();
        ELSEWHERE.clear();
        start(intent);
        return current();
    }

    /** The last activity that was on top, even when it has finished since. */
    public static Activity last() {
        return STARTED.isEmpty() ? LAST[0] : STARTED.get(STARTED.size() - 1).get();
    }

    private static final Activity[] LAST = new Activity[1];

    /**
     * Runs the app until the condition holds or the time is up: the main looper's tasks run, the
     * activities the app started come up on top, finished ones go away. Returns the condition.
     */
    public static boolean runUntil(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the app for a while. */
    public static void run(long ms) {
        runUntil(ms, () -> false);
    }

    /** Runs until the activity on top is of this class; returns it, or null when it never came. */
    public static <T extends Activity> T runUntilOnTop(Class<T> type, long timeoutMs) {
        runUntil(timeoutMs, () -> type.isInstance(current()));
        Activity top = current();
        return type.isInstance(top) ? type.cast(top) : null;
    }

    private static void step() {
        if (stepped != RuntimeEnvironment.getApplication()) {
            stepped = RuntimeEnvironment.getApplication();
            for (Runnable left; (left = MAIN_WORK.poll()) != null; ) left.run();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            int requestCode = forResult == null ? -1 : forResult.requestCode;
            start(next);
            if (requestCode >= 0 && next.getComponent() != null) FOR_RESULT.add(STARTED.get(STARTED.size() - 1));
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(STARTED)) {
            if (!controller.get().isFinishing()) continue;
            controller.pause().stop().destroy();
            STARTED.remove(controller);
            LAST[0] = controller.get();
            if (!STARTED.isEmpty() && !STARTED.get(STARTED.size() - 1).get().isFinishing()) {
                ActivityController<? extends Activity> top = STARTED.get(STARTED.size() - 1);
                Activity below = top.get();
                // A screen stopped under the one that went away starts again (onRestart, onStart).
                if (below instanceof LifecycleOwner
                        && ((LifecycleOwner) below).getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                    top.restart();
                }
                // An activity started for a result hands it back, as Android does, before the one below resumes.
                if (FOR_RESULT.remove(controller)) {
                    shadowOf(below).receiveResult(controller.get().getIntent(), shadowOf(controller.get()).getResultCode(),
                            shadowOf(controller.get()).getResultIntent());
                }
                top.resume();
            }
        }
    }

    private static void start(Intent intent) {
        if (intent.getComponent() == null) {
            ELSEWHERE.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(type, intent)) return;
        if (!STARTED.isEmpty() && !STARTED.get(STARTED.size() - 1).get().isFinishing()) {
            STARTED.get(STARTED.size() - 1).pause().stop();
        }
        SHOWN.add(type);
        STARTED.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: the screens above a running one of this class finish; a singleTop one
     * takes the intent (onNewIntent) and stays, returning true; another finishes too and starts anew.
     */
    private static boolean clearTop(Class<? extends Activity> type, Intent intent) {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Activity found = STARTED.get(i).get();
            if (found.getClass() != type || found.isFinishing()) continue;
            for (int j = STARTED.size() - 1; j > i; j--) STARTED.get(j).get().finish();
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            try {
                singleTop |= found.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                        == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (singleTop) {
                STARTED.get(i).newIntent(intent);
                return true;
            }
            found.finish();
            return false;
        }
        return false;
    }

    /** The texts the screen shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the screen into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
