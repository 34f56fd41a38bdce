/*
 * Reaches each app copy by reflection from its package name string, so one test class can drive
 * all of them. all() turns PACKAGES into parameter rows. The other helpers load that copy's
 * activities, view ids and DataManager statics by fully qualified name. showPhoto and shownPhoto
 * set a photo, start MainActivity the way TakePhotoActivity does, and read back the bitmap it
 * shows. drawScreen runs pending main-thread work and then draws the window.
 */
package faceswap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** One of the 11 copies of the app, reached by its package name as the manifest names it. */
final class AppCopy {
    /**
     * Each entry is the root package of one copy. Its activity, R$id and DataManager classes are
     * all found under it.
     */
    static final String[] PACKAGES = {
            "com.evtero.faceswapphoto", "com.quasanor.faceswapperapp", "com.valroria.bestfaceswapapp",
            "com.valroria.faceswapboothapp", "com.valroria.faceswapphotoapp", "com.welnevel.changefaceswapapp",
            "com.welnevel.facedetectionswap", "com.welnevel.faceswapphoto", "com.welnevel.funnyfaceswap",
            "com.welrinor.faceswapliveapp", "com.welrinor.weirdandwonderfulfaceswap"};

    final String pkg;

    private AppCopy(String pkg) {
        this.pkg = pkg;
    }

    /** The parameters of a test that runs once for each package. */
    static List<Object[]> all() {
        List<Object[]> all = new ArrayList<>();
        for (String pkg : PACKAGES) {
            // Each row holds one argument, so the test constructor takes a single AppCopy.
            all.add(new Object[] {new AppCopy(pkg)});
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> activity(String simpleName) throws ClassNotFoundException {
        // For the funnyfaceswap copy and "MainActivity" this loads
        // com.welnevel.funnyfaceswap.activity.MainActivity. The cast is unchecked, so a class that
        // is not an Activity fails only where it is used.
        return (Class<? extends Activity>) Class.forName(pkg + ".activity." + simpleName);
    }

    int id(String name) throws ReflectiveOperationException {
        // R$id is the binary name of the nested id class. getInt(null) reads its static field, for
        // example the value behind img_photo.
        return Class.forName(pkg + ".R$id").getField(name).getInt(null);
    }

    <T> T data(String field) throws ClassNotFoundException {
        // T comes from the caller's target type, so a wrong type shows up there as a
        // ClassCastException.
        return ReflectionHelpers.getStaticField(Class.forName(pkg + ".DataManager"), field);
    }

    void setImageUri(Uri uri) throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Class.forName(pkg + ".DataManager"), "imageUri", uri);
    }

    /** MainActivity started as TakePhotoActivity starts it, with the photo shown once it has focus. */
    Activity showPhoto(Uri photo) throws ReflectiveOperationException {
        setImageUri(photo);
        // setup() takes the activity through create, start and resume, after imageUri has been
        // set.
        ActivityController<? extends Activity> main = Robolectric.buildActivity(activity("MainActivity")).setup();
        main.windowFocusChanged(true);
        return main.get();
    }

    Bitmap shownPhoto(Activity main) throws ReflectiveOperationException {
        ImageView img = main.findViewById(id("img_photo"));
        // Throws if the view holds no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    /** Draws the activity's window, as the screen does after each change. */
    static void drawScreen(Activity activity) {
        // Idling the main looper first runs posted work, so the draw shows the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor view needs a nonzero width and height here, because createBitmap rejects zero
        // sizes.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Override
    public String toString() {
        // A test report that prints the parameter shows the package.
        return pkg;
    }
}
