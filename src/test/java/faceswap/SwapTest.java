/*
 * Robolectric tests, run once for each AppCopy, that show a photo in MainActivity and drive
 * btn_swipe, btn_apply and touches on the face overlay. Face detection comes from
 * ShadowFaceDetector, which treats connected skin-tone regions as faces, so the test photos
 * control how many faces are found. After a draw pass the tests read the copy's finalFaceRc boxes
 * and bmFinalFaces images through app.data; index 1 sits at the big face's place and index 0 at
 * the small face's place. Positions in the source photo are mapped to the shown bitmap with scale.
 */
package faceswap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Swap, undo, adjust a face box and apply, through MainActivity on a photo with two faces. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SwapTest {
    /**
     * Skin colours compared against; BIG_SKIN is expected at the big face and SMALL_SKIN at the
     * small one.
     */
    private static final int BIG_SKIN = Color.rgb(230, 180, 140);
    private static final int SMALL_SKIN = Color.rgb(190, 120, 70);

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final AppCopy app;
    private Activity main;
    private ViewGroup frame;
    /**
     * Shown width over source width. For example, a 300 wide photo shown 320 wide gives 320/300 ≈
     * 1.067, so source point (80,100) maps to (85,106) after the int casts.
     */
    private float scale;

    public SwapTest(AppCopy app) {
        this.app = app;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> packages() {
        return AppCopy.all();
    }

    @Before
    public void showTwoFaces() throws Exception {
        main = app.showPhoto(Photos.write(Photos.twoFaces(), tmp.newFile("faces.png")));
        frame = main.findViewById(app.id("total_frame"));
        scale = (float) app.shownPhoto(main).getWidth() / Photos.WIDTH;
    }

    @Test
    public void swapShowsEachFaceInTheOthersPlaceAndSwapAgainShowsTheOriginal() throws Exception {
        Bitmap original = app.shownPhoto(main);
        main.findViewById(app.id("btn_swipe")).performClick();

        // The swap adds a CropDrawView overlay as the frame's second child above the photo.
        assertEquals(2, frame.getChildCount());
        assertEquals(app.pkg + ".crop.CropDrawView", frame.getChildAt(1).getClass().getName());
        assertEquals(View.VISIBLE, main.findViewById(app.id("btn_apply")).getVisibility());
        // The screen is drawn before finalFaceRc and bmFinalFaces are read.
        AppCopy.drawScreen(main);
        Rect[] boxes = app.data("finalFaceRc");
        Bitmap[] faces = app.data("bmFinalFaces");
        // the small face is shown where the big one is, and the other way round
        assertTrue(boxes[1].contains((int) (80 * scale), (int) (100 * scale)));
        // Box 0 covers the small face's place, (220,105) in the source photo.
        assertTrue(boxes[0].contains((int) (220 * scale), (int) (105 * scale)));
        // Each box keeps the size of the place it covers, so the small face is scaled up to fill
        // the big face's box.
        assertTrue(boxes[1].width() > boxes[0].width());
        for (int i = 0; i < 2; i++) {
            assertEquals(boxes[i].width(), faces[i].getWidth());
            assertEquals(boxes[i].height(), faces[i].getHeight());
        }
        assertTrue(Pixels.near(SMALL_SKIN, faces[1].getPixel(faces[1].getWidth() / 2, faces[1].getHeight() / 2)));
        assertTrue(Pixels.near(BIG_SKIN, faces[0].getPixel(faces[0].getWidth() / 2, faces[0].getHeight() / 2)));
        // the crops are circular: a corner of a face image is see-through
        assertEquals(0, Color.alpha(faces[0].getPixel(0, 0)));

        main.findViewById(app.id("btn_swipe")).performClick();
        // A second swap restores the exact original bitmap, removes the overlay and hides apply.
        assertTrue(original.sameAs(app.shownPhoto(main)));
        assertEquals(1, frame.getChildCount());
        assertEquals(View.GONE, main.findViewById(app.id("btn_apply")).getVisibility());
    }

    @Test
    public void swapFindsBothFacesInAPhotoFittedToAnOddWidth() throws Exception {
        // ShadowFaceDetector returns no faces for an odd-width bitmap, so this passes only if both
        // faces are still found after the tall photo is fitted to the screen.
        main = app.showPhoto(Photos.write(Photos.twoFacesTall(), tmp.newFile("tall.png")));
        frame = main.findViewById(app.id("total_frame"));

        main.findViewById(app.id("btn_swipe")).performClick();

        assertEquals(2, frame.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(app.id("btn_apply")).getVisibility());
    }

    @Test
    public void swapWithNoFaceSaysNoneDetected() throws Exception {
        main = app.showPhoto(Photos.write(Photos.noFace(), tmp.newFile("ground.png")));
        frame = main.findViewById(app.id("total_frame"));

        main.findViewById(app.id("btn_swipe")).performClick();

        // The detector finds no skin region of MIN_FACE_PIXELS or more, and no overlay is added.
        assertEquals("None detected!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, frame.getChildCount());
        assertEquals(View.GONE, main.findViewById(app.id("btn_apply")).getVisibility());
    }

    @Test
    public void swapWithOneFaceSaysItFailedAndOffersNoApply() throws Exception {
        main = app.showPhoto(Photos.write(Photos.oneFace(), tmp.newFile("one.png")));
        frame = main.findViewById(app.id("total_frame"));

        main.findViewById(app.id("btn_swipe")).performClick();

        assertEquals("Swap failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, frame.getChildCount());
        assertEquals(View.GONE, main.findViewById(app.id("btn_apply")).getVisibility());
        // the next press tries again rather than undoing a swap that never happened
        main.findViewById(app.id("btn_swipe")).performClick();
        // Each press showed its own "Swap failed!" toast, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void draggingACornerHandleResizesThatFaceBoxAndItsImage() throws Exception {
        main.findViewById(app.id("btn_swipe")).performClick();
        // The overlay is the frame's second child and receives the drag's touch events.
        View overlay = frame.getChildAt(1);
        AppCopy.drawScreen(main);
        Rect[] before = app.data("finalFaceRc");
        Rect first = new Rect(before[1]);
        // The boxes are copied, so the expected values stay fixed even if the drag changes these
        // Rect objects in place.
        Rect second = new Rect(before[0]);

        // handle 1 of the first face (its top left corner) moves up and left
        drag(overlay, first.left, first.top, first.left - 12, first.top - 10);
        // Only the dragged corner moves: left drops by 12 and top by 10, so a box w wide and h
        // high becomes w+12 by h+10, and its face image is resized to match.
        Rect[] boxes = app.data("finalFaceRc");
        assertEquals(new Rect(first.left - 12, first.top - 10, first.right, first.bottom), boxes[1]);
        assertEquals(second, boxes[0]);
        Bitmap[] faces = app.data("bmFinalFaces");
        assertEquals(first.width() + 12, faces[1].getWidth());
        assertEquals(first.height() + 10, faces[1].getHeight());

        // handle 4 of the second face (its top right corner) moves up and right
        drag(overlay, second.right, second.top, second.right + 8, second.top - 6);
        // On the second face the top right handle moves the top up by 6 and the right out by 8;
        // the first face keeps its enlarged width.
        boxes = app.data("finalFaceRc");
        assertEquals(new Rect(second.left, second.top - 6, second.right + 8, second.bottom), boxes[0]);
        assertEquals(first.width() + 12, boxes[1].width());
    }

    @Test
    public void applyDrawsTheFacesIntoThePhotoAndRemovesTheOverlay() throws Exception {
        main.findViewById(app.id("btn_swipe")).performClick();
        AppCopy.drawScreen(main);
        Rect[] boxes = app.data("finalFaceRc");
        // The shown photo is copied before applying, so the pixels checked as before stay
        // unchanged when apply redraws.
        Bitmap before = app.shownPhoto(main).copy(Bitmap.Config.ARGB_8888, false);

        main.findViewById(app.id("btn_apply")).performClick();

        Bitmap after = app.shownPhoto(main);
        assertTrue(Pixels.near(BIG_SKIN, before.getPixel(boxes[1].centerX(), boxes[1].centerY())));
        assertTrue(Pixels.near(SMALL_SKIN, after.getPixel(boxes[1].centerX(), boxes[1].centerY())));
        // After apply, each box centre has the skin colour of the face that was moved there.
        assertTrue(Pixels.near(BIG_SKIN, after.getPixel(boxes[0].centerX(), boxes[0].centerY())));
        // the border is blended: just inside the top of the box, part photo and part face
        int edge = after.getPixel(boxes[1].centerX(), boxes[1].top + 2);
        // BIG_SKIN's red is 230 and SMALL_SKIN's is 190, so the edge pixel's red must lie between
        // 199 and 221, beyond the near() tolerance of either face.
        assertTrue(Color.red(edge) < Color.red(BIG_SKIN) - 8 && Color.red(edge) > Color.red(SMALL_SKIN) + 8);
        assertEquals(before.getPixel(3, 3), after.getPixel(3, 3));
        // Pixels near the corners, away from both boxes, are unchanged.
        assertEquals(before.getPixel(150, after.getHeight() - 3), after.getPixel(150, after.getHeight() - 3));
        assertEquals(1, frame.getChildCount());
        // Apply removes the overlay, so the frame has no second child.
        assertNull(frame.getChildAt(1));
        assertEquals(View.GONE, main.findViewById(app.id("btn_apply")).getVisibility());
    }

    /**
     * Sends a touch down at the start point, a move to the end point 50 ms later and a lift there
     * at 100 ms, then draws the screen so the face data reflects the drag.
     */
    private void drag(View overlay, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        AppCopy.drawScreen(main);
    }
}
