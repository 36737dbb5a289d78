/*
 * Checks where a DraggableImageView draws its text after setNewPosition calls. assertDrawnAt draws
 * the view onto a small canvas and reads the first text call that Robolectric's ShadowCanvas
 * recorded.
 */
package soo.project.BeyondMemo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DraggableImageViewTest {
    /** Draws the view and asserts where its text went. */
    private static void assertDrawnAt(DraggableImageView view, float x, float y) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        // Only the first recorded text call is checked; the coordinates must match exactly.
        assertEquals(x, shadow.getDrawnTextEvent(0).x, 0);
        assertEquals(y, shadow.getDrawnTextEvent(0).y, 0);
    }

    @Test
    public void setNewPositionMovesTheDrawnTextByDeltas() {
        DraggableImageView view = new DraggableImageView(RuntimeEnvironment.getApplication());
        // Moves add up: two moves of (10, 5) from the origin give (20, 10).
        view.setNewPosition(10, 5);
        view.setNewPosition(10, 5);
        assertDrawnAt(view, 20, 10);
    }

    @Test
    public void offsetConstructorStartsAtTheOffsetsAndMoves() {
        // The offsets 7 and 30 set the starting point, so a (3, 5) move gives (10, 35).
        DraggableImageView view = new DraggableImageView(RuntimeEnvironment.getApplication(), 7, 30);
        view.setNewPosition(3, 5);
        assertDrawnAt(view, 10, 35);
    }
}
