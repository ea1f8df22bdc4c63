/*
 * Drives the main screen through Robolectric and checks tab switching. A tab click changes the
 * title and the visible fragment, and the fragment left behind is hidden rather than removed.
 * Selecting tabs from code must give the same result as clicking.
 */
package com.dalroria.chargingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalroria.chargingshow.mine.MineFragment;
import com.dalroria.chargingshow.ui.index.IndexFragment;
import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen.
 */
public class MainActivityTest extends AppTestBase {

    /** The battery tab shows first; a tab click switches the fragment and the title. */
    @Test
    public void tabSwitchesFragmentAndTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs main-thread work that is already due, so posted fragment transactions and title
        // changes take effect before the checks.
        idleFor(Duration.ZERO);
        TextView title = main.findViewById(R.id.tvTitle);
        assertEquals("电池", title.getText().toString());
        Fragment index = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        assertTrue(index instanceof IndexFragment);

        ViewGroup tabs = main.findViewById(R.id.llContainer);
        // Four tabs are expected, with the mine tab at index 3.
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(3).performClick();
        idleFor(Duration.ZERO);
        assertEquals("我的", title.getText().toString());
        assertTrue(index.isHidden());
        // Index 1 is expected because the index fragment stays in the manager while hidden and the
        // mine fragment is added after it.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(mine instanceof MineFragment);
        assertTrue(mine.isVisible());

        tabs.getChildAt(0).performClick();
        idleFor(Duration.ZERO);
        assertEquals("电池", title.getText().toString());
        assertFalse(index.isHidden());
        assertTrue(mine.isHidden());

        // The first tab can also be chosen from code.
        NeumorphNavigation navigation = main.findViewById(R.id.navigation);
        navigation.selectTab(3);
        // Moving to tab 3 first makes the call for tab 0 a real switch back rather than a
        // reselection of the current tab.
        navigation.selectTab(0);
        idleFor(Duration.ZERO);
        assertEquals("电池", title.getText().toString());
        assertFalse(index.isHidden());
    }
}
