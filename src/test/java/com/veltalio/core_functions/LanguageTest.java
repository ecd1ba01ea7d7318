/*
 * Switches the language from the language page and checks that the menu, category names and
 * contact title follow it. Picking a row finishes the activity and asks for a fresh MainActivity.
 * choose tears down the old activity, builds the new one from that intent, replacing the inherited
 * controller and activity, and waits for the category grid before any text is read.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends AppRun {
    @Test
    public void theLanguageRowsSwitchTheTextsAndTheMenuKeepTheChoiceAndRestart() {
        startApp();
        choose(R.id.hungarian_layout);
        assertEquals("Kategóriák", ((TextView) activity.findViewById(R.id.nav_categories)).getText().toString());
        // Category 1's name comes from a cell built by the grid's adapter.
        assertEquals("Főételek", categoryName(1));
        activity.findViewById(R.id.nav_contact_text).performClick();
        TextView title = activity.findViewById(R.id.pageTitle);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("Kapcsolat", title.getText().toString());

        choose(R.id.english_layout);
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.nav_categories)).getText().toString());
        assertEquals("Main courses", categoryName(1));
    }

    /** Taps a row of the language page and starts the activity again as the app asks. */
    private void choose(int row) {
        activity.findViewById(R.id.nav_lang).performClick();
        assertEquals(7, page());
        activity.findViewById(row).performClick();
        // The row must finish the current activity and start MainActivity again.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The old activity is destroyed before the new one is built, so later lookups use only the
        // new one.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        activity = controller.get();
        // Texts are read only once the grid has categories and the loading screen is gone.
        waitUntil(() -> activity.gridview.getAdapter() != null && activity.gridview.getAdapter().getCount() > 0
                && activity.findViewById(R.id.loading_screen_layout).getVisibility() != View.VISIBLE);
    }

    private String categoryName(int position) {
        // A null convertView makes the adapter build a fresh cell for the position.
        View cell = activity.gridview.getAdapter().getView(position, null, activity.gridview);
        return ((TextView) cell.findViewById(R.id.txtItem)).getText().toString();
    }
}
