package com.lanvatro.sky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lanvatro.sky.data.LocalCache;
import com.lanvatro.sky.data.result.Result;
import com.lanvatro.sky.ui.login.LoginUser;
import com.lanvatro.sky.ui.login.LoginViewModel;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (surefire's default includes skip it): starts the app as a launcher would, with the
 * backend stand-in running, and prints what the screen shows. See README for the command.
 * -Dscreenshot=shot.png with -Drobolectric.graphicsMode=NATIVE (x86_64) writes a PNG of the window.
 * -Dlogin=true first signs the backend stand-in's user in through the app's login (LoginViewModel),
 * so the launcher finds a logged-in user and shows home. The network is given the internet
 * capability, as a device has, and the app runs a few seconds of real time before the print.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
public class AppLauncher {
  @org.junit.BeforeClass
  public static void startBackend() {
    // Reading the lazy server starts it before any activity can call the backend.
    TestBackend.INSTANCE.getServer();
  }

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Must come before the login and the launch, since the app checks the internet capability
    // before going online.
    SkyTest.online();
    if (Boolean.getBoolean("login")) {
      logIn();
    }
    // The launch intent names the manifest's launcher activity, found the same way a home screen
    // finds it.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
    // Moves the main looper's clock forward two seconds, running delayed tasks such as a timed
    // redirect; the idle after it runs whatever those tasks posted.
    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the first activity the launcher started is followed and built; any later ones are
    // ignored.
    Intent next = shadowOf(app).getNextStartedActivity();
    if (next != null) {
      System.out.println("started:     " + next.getComponent().getClassName());
      activity = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().visible().get();
    }
    runFor(5);

    System.out.println("application: " + app.getClass().getName());
    System.out.println("activity:    " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
    View root = activity.getWindow().getDecorView();
    print(root, "  ");

    String png = System.getProperty("screenshot");
    if (png != null) {
      // The bitmap takes the decor view's size, and drawing the root draws the whole window into
      // it.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screenshot:  " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
  }

  /** What the login page does when its button is pressed, with the terms box ticked. */
  private static void logIn() throws InterruptedException {
    LoginViewModel login = new LoginViewModel();
    login.getLoggedUser().setValue(new LoginUser(TestBackend.USER, TestBackend.PASSWORD, false));
    login.getAcceptTermsOfUse().setValue(true);
    login.onLoginClicked();
    // Polls up to 1000 times, about ten seconds of sleeps plus idling, until the login result is a
    // success. An error result stops the run, while running out of polls falls through to the
    // print.
    for (int i = 0; i < 1000 && !(login.getLoginResultLiveData().getValue() instanceof Result.Success); i++) {
      if (login.getLoginResultLiveData().getValue() instanceof Result.Error) {
        throw new AssertionError("login failed: " + login.getLoginResultLiveData().getValue());
      }
      // The sleep lets the backend call go on in real time; the idle then delivers posted results
      // to the LiveData.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("logged in:   " + LocalCache.getInstance().getUserDetails().email);
  }

  /** Runs the app for some seconds of real time, in which the stand-ins answer; the main looper's clock keeps pace. */
  private static void runFor(int seconds) throws InterruptedException {
    // Twenty 50 ms steps per second, so runFor(5) makes 100 steps of sleeping and idling together.
    for (int i = 0; i < seconds * 20; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
  }

  private static void print(View view, String indent) {
    // Invisible and gone views are skipped along with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Only positive ids are looked up, so views without an id print none.
    String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + id + text
        + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
