package app.widget.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One ring of a ripple: a filled circle as large as the view, drawn with the paint it shares with
 * its ripple layout, so a colour change there reaches every dot.
 */
public class RippleDot extends View {

    private final Paint paint;

    public RippleDot(Context context, Paint paint) {
        super(context);
        this.paint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the radius, so a non-square view still gets a whole circle
        // touching its shorter edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
