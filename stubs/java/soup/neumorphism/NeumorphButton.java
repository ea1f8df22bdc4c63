/* Stand-in for Neumorphism (soup.neumorphism), which no registry here serves: a plain button whose look follows its shape type (flat or pressed). */
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A rounded button; shape type 0 is flat (light, outlined), 1 is pressed (darker fill). */
public class NeumorphButton extends AppCompatButton {

    private int shapeType = 0;

    public NeumorphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyShape();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        applyShape();
    }

    private void applyShape() {
        // The button's text padding stays: this drawable brings no padding of its own.
        setBackground(NeumorphCardView.shapeFor(getResources().getDisplayMetrics().density, shapeType));
    }
}
