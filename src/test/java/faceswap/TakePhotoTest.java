/*
 * Robolectric tests, run once for each AppCopy, that start the copy's TakePhotoActivity, press the
 * gallery or camera button and feed back a result through the activity's shadow. A picked or
 * captured photo must be stored as the copy's imageUri and must start MainActivity while
 * TakePhotoActivity finishes. opensMainActivity builds that MainActivity from the started intent,
 * and assertShowsTheFaces checks the photo it displays. The camera test registers
 * MediaProviderStub so the output Uri the camera is given can be written to.
 */
package faceswap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import faceswap.stubs.MediaProviderStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a photo: the camera's or the gallery's result opens MainActivity, which shows it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TakePhotoTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final AppCopy app;

    public TakePhotoTest(AppCopy app) {
        this.app = app;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> packages() {
        return AppCopy.all();
    }

    @Test
    public void galleryResultOpensMainActivityWithThatPhoto() throws Exception {
        Activity takePhoto = Robolectric.buildActivity(app.activity("TakePhotoActivity")).setup().get();
        takePhoto.findViewById(app.id("btn_gallery")).performClick();
        // The gallery button starts an ACTION_PICK intent.
        Intent pick = shadowOf(takePhoto).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Photos.write(Photos.twoFaces(), tmp.newFile("picked.png"));
        // Returns the picked photo's Uri as the result's data, as a gallery would.
        shadowOf(takePhoto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The picked Uri is kept as the copy's imageUri unchanged.
        assertEquals(photo, app.data("imageUri"));
        assertShowsTheFaces(opensMainActivity(takePhoto));
    }

    @Test
    public void cameraResultOpensMainActivityWithThePhotoTaken() throws Exception {
        // The media provider stub must be registered before the camera button is pressed, so that
        // the output Uri given to the camera can be resolved.
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        Activity takePhoto = Robolectric.buildActivity(app.activity("TakePhotoActivity")).setup().get();
        takePhoto.findViewById(app.id("btn_camera")).performClick();
        Intent capture = shadowOf(takePhoto).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its photo where it was asked to
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Opens the Uri from the capture intent's EXTRA_OUTPUT, so the photo lands wherever the
        // app asked the camera to write it.
        try (OutputStream out = takePhoto.getContentResolver().openOutputStream(output)) {
            Photos.twoFaces().compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The camera result carries no data intent, so the app has to use the output location it
        // chose.
        shadowOf(takePhoto).receiveResult(capture, Activity.RESULT_OK, null);

        Uri imageUri = app.data("imageUri");
        // The captured photo's file lies directly in the public Pictures folder.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(imageUri.getPath()).getParentFile());
        assertShowsTheFaces(opensMainActivity(takePhoto));
    }

    @Test
    public void cancelledChoiceStaysOnThePhotoScreen() throws Exception {
        Activity takePhoto = Robolectric.buildActivity(app.activity("TakePhotoActivity")).setup().get();
        takePhoto.findViewById(app.id("btn_gallery")).performClick();
        Intent pick = shadowOf(takePhoto).getNextStartedActivity();

        shadowOf(takePhoto).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // Nothing is started and the activity keeps running after a cancelled pick.
        assertNull(shadowOf(takePhoto).getNextStartedActivity());
        assertFalse(takePhoto.isFinishing());
    }

    /**
     * Checks that TakePhotoActivity started the copy's MainActivity and is finishing. It then
     * builds that MainActivity from the very intent it was sent and gives it window focus, as a
     * device does once the window is shown.
     */
    private Activity opensMainActivity(Activity takePhoto) throws Exception {
        Intent next = shadowOf(takePhoto).getNextStartedActivity();
        assertEquals(app.activity("MainActivity").getName(), next.getComponent().getClassName());
        assertTrue(takePhoto.isFinishing());
        ActivityController<? extends Activity> main = Robolectric.buildActivity(app.activity("MainActivity"), next).setup();
        main.windowFocusChanged(true);
        return main.get();
    }

    /** The photo is scaled to fit img_photo: 300x200 becomes 320 wide, faces where they were. */
    private void assertShowsTheFaces(Activity main) throws Exception {
        // Asserts that the shown bitmap has img_photo's width and a height scaled in integer
        // arithmetic from the photo's proportions. For example, 200*320/300 = 64000/300, which
        // truncates to 213.
        ImageView img = main.findViewById(app.id("img_photo"));
        Bitmap shown = app.shownPhoto(main);
        assertEquals(img.getWidth(), shown.getWidth());
        assertEquals(Photos.HEIGHT * img.getWidth() / Photos.WIDTH, shown.getHeight());
        float scale = (float) img.getWidth() / Photos.WIDTH;
        Bitmap photo = Photos.twoFaces();
        // The pixel at (80,100) in the source photo is compared with its scaled position in the
        // shown bitmap, within near()'s tolerance.
        assertTrue(Pixels.near(photo.getPixel(80, 100), shown.getPixel((int) (80 * scale), (int) (100 * scale))));
        // The corner pixel is compared at the same coordinates without scaling, so this checks
        // only that the colour there matches.
        assertTrue(Pixels.near(photo.getPixel(5, 5), shown.getPixel(5, 5)));
    }
}
