/*
 * Robolectric tests that run once for each AppCopy listed by AppCopy.all(). Before each test,
 * showPhoto writes the two-face photo to a temporary PNG and keeps the MainActivity that the copy
 * shows it in, along with that activity's shadow. Buttons and menu items are then clicked, and the
 * results are read from two places: the intents the shadow recorded and the files in the public
 * Pictures folder. getNextStartedActivity hands back recorded intents one at a time in start
 * order, so each test takes them in the order its clicks started them. onlySavedFile and
 * assertSharedInChooser hold the checks that several tests share.
 */
package faceswap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, share, tweet, rate, more apps and up, through MainActivity with a photo shown. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {
    /**
     * Holds faces.png for one test; JUnit deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The app copy under test, given to the constructor by the parameterized runner from one entry
     * of packages().
     */
    private final AppCopy app;
    private Activity main;
    /**
     * Shadow of main, used to click menu items and to take the intents main started.
     */
    private ShadowActivity screen;
    /**
     * The public Pictures folder, where every successful save is expected to land as a single
     * file.
     */
    private File pictures;

    public ShareTest(AppCopy app) {
        this.app = app;
    }

    /**
     * "{0}" names each run after its AppCopy parameter, so a failure shows which copy it came
     * from.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> packages() {
        return AppCopy.all();
    }

    @Before
    public void showPhoto() throws Exception {
        // Main is the activity that the copy opens for the Uri of the freshly written PNG.
        main = app.showPhoto(Photos.write(Photos.twoFaces(), tmp.newFile("faces.png")));
        screen = shadowOf(main);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Test
    public void saveButtonAndLibraryMenuWriteTheShownPhotoToPictures() throws Exception {
        main.findViewById(app.id("btn_save")).performClick();

        // Save must leave exactly one file in Pictures, and its name must match onlySavedFile's
        // pattern.
        File saved = onlySavedFile();
        assertEquals("Photo saved to Pictures folder", ShadowToast.getTextOfLatestToast());
        Bitmap shown = app.shownPhoto(main);
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(shown.getWidth(), file.getWidth());
        // The saved file has the size of the photo as shown, not of the source PNG, and one pixel
        // of it must be exactly equal, so PNG stores the shown pixels unchanged.
        assertEquals(shown.getPixel(80, 100), file.getPixel(80, 100));

        // Removing the first save lets the library menu's save be counted on its own, because
        // onlySavedFile requires exactly one file.
        assertTrue(saved.delete());
        screen.clickMenuItem(app.id("sub_menu_library"));
        onlySavedFile();
    }

    @Test
    public void shareChoicesSendTheSavedPhotoSavingItFirst() throws Exception {
        main.findViewById(app.id("btn_share")).performClick();
        File saved = onlySavedFile();
        // The share button saves first, so the chooser's stream is the file that was just written.
        assertSharedInChooser("Share Options", saved);

        screen.clickMenuItem(app.id("sub_menu_fb"));
        assertSharedInChooser("Share via Facebook", saved);
        screen.clickMenuItem(app.id("sub_menu_mail"));
        assertSharedInChooser("Share via Mail", saved);
        // The Facebook and Mail items send the same file, and Pictures still holds only that one
        // file.
        assertEquals(saved, onlySavedFile());
    }

    @Test
    public void shareAfterApplySendsThePictureAsItIsNow() throws Exception {
        main.findViewById(app.id("btn_share")).performClick();
        // The first share saves the photo; its chooser intent is taken and dropped so the next one
        // read belongs to the second share.
        screen.getNextStartedActivity();
        main.findViewById(app.id("btn_swipe")).performClick();
        AppCopy.drawScreen(main);
        // Swap, a draw pass and apply change the shown photo, so the second share must send a
        // different picture than the first.
        main.findViewById(app.id("btn_apply")).performClick();

        main.findViewById(app.id("btn_share")).performClick();
        Intent send = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap file = BitmapFactory.decodeFile(sent.getPath());
        // BitmapFactory may decode to a config other than the shown bitmap's, and sameAs also
        // compares configs, so the decoded file is first copied to the shown config.
        assertTrue(app.shownPhoto(main).sameAs(file.copy(app.shownPhoto(main).getConfig(), false)));
    }

    @Test
    public void aSaveThatFailsSaysSoAndLeavesNothingToShare() throws Exception {
        // the Pictures folder cannot be made: a file stands in its place
        pictures.delete();
        // createNewFile returns false if the path still exists, so this also confirms the folder
        // was removed and a plain file now takes its place.
        assertTrue(pictures.createNewFile());

        main.findViewById(app.id("btn_save")).performClick();
        assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
        main.findViewById(app.id("btn_share")).performClick();
        screen.clickMenuItem(app.id("sub_menu_twitter"));
        // After the failed save, neither share nor tweet starts any activity.
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void tweetGoesStraightToTwitterWhenInstalledElseToAChooser() throws Exception {
        // No activity takes ACTION_SEND yet, so tweeting falls back to a chooser titled "Choose
        // one".
        screen.clickMenuItem(app.id("sub_menu_twitter"));
        File saved = onlySavedFile();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals(Uri.fromFile(saved), tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        ComponentName twitter = new ComponentName("com.example.social", "com.example.social.twitter.ComposeActivity");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // A compose activity with a DEFAULT-category SEND filter for image/png is registered, so
        // the second tweet resolves to it directly.
        packages.addActivityIfNotPresent(twitter);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/png");
        packages.addIntentFilterForActivity(twitter, send);

        screen.clickMenuItem(app.id("sub_menu_twitter"));
        tweet = screen.getNextStartedActivity();
        assertEquals(twitter, tweet.getComponent());
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        // The direct tweet carries the same file Uri as the chooser did.
        assertEquals(Uri.fromFile(saved), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPageAndMoreAppsTheDevelopersPage() throws Exception {
        main.findViewById(app.id("btn_rate")).performClick();
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), screen.getNextStartedActivity().getData());

        // with no store app, the store's web page
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when
        // startActivity finds no matching activity.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(app.id("btn_rate")).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()),
                screen.getNextStartedActivity().getData());

        // more apps: the store's list of the developer's apps, or else its web page
        web.addDataScheme("https");
        // The filter is re-registered with https added, so the developer page's https Uri resolves
        // to the browser.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        main.findViewById(app.id("btn_playstore")).performClick();
        Intent developer = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        // Only the prefix is checked, because the developer id follows "id=".
        assertTrue(developer.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        // With checks off again, the first intent the button starts is recorded, and that intent
        // is the store search for the publisher.
        shadowOf(main.getApplication()).checkActivities(false);
        main.findViewById(app.id("btn_playstore")).performClick();
        assertTrue(screen.getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void upOpensThePhotoScreenAndFinishes() throws Exception {
        // android.R.id.home is the action bar's up item.
        screen.clickMenuItem(android.R.id.home);
        // Runs the work posted to the main looper so the started intent and the finish are
        // recorded before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.activity("TakePhotoActivity").getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Asserts the Pictures folder holds exactly one file and returns it. The name must be "Swap_",
     * then four digits, then five more numbers each led by a dash, then ".png"; for example
     * Swap_1234-5-6-7-8-9.png matches. The file name is the assertion message, so a mismatch shows
     * it.
     */
    private File onlySavedFile() {
        File[] files = pictures.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("Swap_\\d{4}(-\\d+){5}\\.png"));
        return files[0];
    }

    /**
     * Takes the next started intent and checks it is a chooser with the given title that wraps an
     * image/png ACTION_SEND. The wrapped intent's stream must be the saved file, and its
     * EXTRA_EMAIL must be an array holding one empty string.
     */
    private void assertSharedInChooser(String title, File saved) {
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new String[] {""}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
