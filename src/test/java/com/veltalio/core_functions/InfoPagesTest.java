/*
 * Opens the contact and terms pages from the navigation drawer and checks their texts, which fill
 * in after the page is shown, hence the waits.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class InfoPagesTest extends AppRun {
    @Test
    public void contactShowsTheContactCmsPageInTheSecondaryLanguage() {
        startApp();
        activity.findViewById(R.id.nav_contact_text).performClick();
        // page() 2 is the contact page.
        assertEquals(2, page());
        TextView title = activity.findViewById(R.id.pageTitle);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("Contact", title.getText().toString());
        String content = ((TextView) activity.findViewById(R.id.aboutusTextView)).getText().toString();
        // The content is passed as the failure message, so a miss prints what was shown.
        assertTrue(content, content.contains("Veltalio Ltd., Bartók Béla út 10, 1111 Budapest."));
    }

    @Test
    public void termsComeFirstAndTheButtonsSwitchToPrivacyAndBack() {
        startApp();
        activity.findViewById(R.id.nav_terms).performClick();
        assertEquals(9, page());
        // Both buttons write into this one view, page 9's text; each wait looks for a phrase of
        // the page just chosen, so a switch that does nothing fails.
        TextView text = activity.findViewById(R.id.termsorcondition);
        waitUntil(() -> text.getText().toString().contains("By placing an order you accept these terms."));
        activity.findViewById(R.id.privacy_button).performClick();
        waitUntil(() -> text.getText().toString().contains("Your data is used only to fulfil your orders."));
        activity.findViewById(R.id.terms_button).performClick();
        waitUntil(() -> text.getText().toString().contains("By placing an order you accept these terms."));
    }
}
