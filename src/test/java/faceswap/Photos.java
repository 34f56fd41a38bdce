package faceswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos that the tests make: skin-tone faces with dark eyes on a blue ground. */
final class Photos {
    static final int WIDTH = 300;
    static final int HEIGHT = 200;
    static final int GROUND = Color.rgb(40, 80, 200);

    private Photos() {
    }

    static Bitmap twoFaces() {
        Bitmap photo = oneFace();
        face(new Canvas(photo), 220, 105, 40, 52, Color.rgb(190, 120, 70));
        return photo;
    }

    /** Two faces in a photo taller than the photo frame, whose fitted width comes out odd. */
    static Bitmap twoFacesTall() {
        Bitmap photo = ground(205, 300);
        Canvas canvas = new Canvas(photo);
        face(canvas, 52, 150, 40, 52, Color.rgb(230, 180, 140));
        face(canvas, 152, 150, 35, 46, Color.rgb(190, 120, 70));
        return photo;
    }

    static Bitmap oneFace() {
        Bitmap photo = noFace();
        face(new Canvas(photo), 80, 100, 50, 65, Color.rgb(230, 180, 140));
        return photo;
    }

    static Bitmap noFace() {
        return ground(WIDTH, HEIGHT);
    }

    private static Bitmap ground(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GROUND);
        return photo;
    }

    private static void face(Canvas canvas, float cx, float cy, float rx, float ry, int skin) {
        Paint paint = new Paint();
        paint.setColor(skin);
        canvas.drawOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), paint);
        paint.setColor(Color.rgb(30, 20, 20));
        float eyeY = cy - ry * 0.2f;
        canvas.drawCircle(cx - rx * 0.4f, eyeY, rx * 0.12f, paint);
        canvas.drawCircle(cx + rx * 0.4f, eyeY, rx * 0.12f, paint);
    }

    /** Writes the photo as a PNG file and gives its file Uri. */
    static Uri write(Bitmap photo, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
