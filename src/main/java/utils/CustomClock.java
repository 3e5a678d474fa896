/*
 * An AnalogClock subclass that adds no behaviour, providing only the two-argument constructor that
 * layout inflation calls.
 */
package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AnalogClock;

public class CustomClock extends AnalogClock {
    public CustomClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
