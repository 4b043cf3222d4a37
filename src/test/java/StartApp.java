import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.valvirex.android.Finger;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.service.NemoAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: Robolectric creates the Application named in the manifest
 * (its onCreate runs), then the launcher activity of the manifest is started with the launcher's
 * intent. Follows the splash screen to the screen it opens, prints the texts that screen (and a
 * dialog over it) shows and saves a screenshot to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[StartApp] application: " + app.getClass().getName()
                + " (package " + app.getPackageName() + ")");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        launch.setClassName(app.getPackageName(), name);
        bindOwnService(app);
        Robolectric.buildActivity(cls, launch).setup();
        System.out.println("[StartApp] launcher activity: " + name);

        // the splash routes on: the screen it opens, as Android starts it
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(app).peekNextStartedActivity()) != null);
        Activity activity = Finger.opened(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class)).get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[StartApp] opened: " + activity.getClass().getName());

        // the screen's window and those shown over it (its dialogs), each where it lies
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = new ArrayList<>(Collections.singletonList(root));
        for (String title : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(title);
            if (window != root && ((WindowManager.LayoutParams) window.getLayoutParams()).token == ((WindowManager.LayoutParams) root.getLayoutParams()).token) {
                windows.add(window);
            }
        }
        for (View window : windows) {
            printTexts(window);
            // placed as the window manager places it: by its gravity on the screen
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, width, height), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[StartApp] screenshot: " + png.getAbsolutePath());
    }

    /**
     * Android hands a process the binder of its own bound service; Robolectric does not run the
     * service, so the host's part is done here: the app's business service is created and its
     * binder is what bindService delivers.
     */
    static void bindOwnService(Application app) {
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("[StartApp] text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
