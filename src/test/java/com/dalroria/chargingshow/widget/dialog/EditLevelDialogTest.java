/*
 * Tests EditLevelDialog's input check for the low-battery level. submit types a value, clicks the
 * confirm view and returns the latest toast's text. Empty, out-of-range, a lone minus sign and a
 * number too large for an int each give a message, keep the dialog showing and store nothing under
 * low_music_level. The bounds 100 and 0 are stored and close the dialog.
 */
package com.dalroria.chargingshow.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Rule: the low-battery level EditLevelDialog accepts.
 */
public class EditLevelDialogTest extends AppTestBase {

    private static String submit(EditLevelDialog dialog, String level) {
        ((EditText) dialog.findViewById(R.id.etContent)).setText(level);
        dialog.findViewById(R.id.tvToSetting).performClick();
        // Reads the message TextView of the toast's view, so this depends on the standard toast
        // layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** EditLevelDialog bounds: empty and out of range give a message and keep the dialog open; 0 and 100 are stored. */
    @Test
    public void levelMustBeGivenAndWithinZeroToHundred() {
        EditLevelDialog dialog = new EditLevelDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        assertEquals("数值不能为空", submit(dialog, ""));
        assertEquals("有效值为0-100", submit(dialog, "101"));
        assertEquals("有效值为0-100", submit(dialog, "-1"));
        assertEquals("有效值为0-100", submit(dialog, "-"));
        // 99999999999 is beyond the int range, yet it must give the range message rather than fail
        // to parse.
        assertEquals("有效值为0-100", submit(dialog, "99999999999"));
        assertTrue(dialog.isShowing());
        assertFalse(SPUtils.getInstance().contains("low_music_level"));

        assertEquals("设置成功", submit(dialog, "100"));
        assertEquals(100, SPUtils.getInstance().getInt("low_music_level"));
        assertFalse(dialog.isShowing());
        dialog.show();
        assertEquals("设置成功", submit(dialog, "0"));
        // A default of 20 is passed so the assertion proves that 0 was stored, not that the key is
        // absent.
        assertEquals(0, SPUtils.getInstance().getInt("low_music_level", 20));
    }
}
