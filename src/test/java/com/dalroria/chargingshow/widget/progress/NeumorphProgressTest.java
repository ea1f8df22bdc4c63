package com.dalroria.chargingshow.widget.progress;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Rule: NeumorphProgress maps a value to a bar height, clamped at the full height.
 */
public class NeumorphProgressTest extends AppTestBase {

    /** A value above max fills the bar; a value below scales against max. */
    @Test
    public void heightScalesAndClampsAtMax() {
        NeumorphProgress bar = new NeumorphProgress(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.np_max, "100").build());
        // With np_max set to 100, the value 150 is clamped to the full 200 dp bar, and 30 gives 30
        // / 100 × 200 = 60 dp.
        bar.setValue(150);
        assertEquals(ConvertUtils.dp2px(200), bar.findViewById(R.id.ProgressView).getLayoutParams().height);
        bar.setValue(30);
        assertEquals(ConvertUtils.dp2px(60), bar.findViewById(R.id.ProgressView).getLayoutParams().height);
    }
}
