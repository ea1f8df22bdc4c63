/* Stand-in for Neumorphism (soup.neumorphism), which no registry here serves: a plain card whose look follows its shape type (flat or pressed). */
package soup.neumorphism;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A rounded card; shape type 0 is flat (light, outlined), 1 is pressed (darker fill). */
public class NeumorphCardView extends FrameLayout {

    private static final int FLAT = 0;
    private static final int PRESSED = 1;

    private int shapeType = FLAT;

    public NeumorphCardView(Context context) {
        this(context, null);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
        applyShape();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        applyShape();
    }

    private void applyShape() {
        setBackground(shapeFor(getResources().getDisplayMetrics().density, shapeType));
    }

    /** The rounded background of a card or button in the given shape type. */
    static GradientDrawable shapeFor(float density, int shapeType) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12 * density);
        if (shapeType == PRESSED) {
            shape.setColor(Color.parseColor("#D6D6D6"));
        } else {
            shape.setColor(Color.parseColor("#EFEEEE"));
            shape.setStroke(Math.max(1, (int) density), Color.WHITE);
        }
        return shape;
    }
}
