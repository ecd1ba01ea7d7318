package com.veltalio.core_functions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.veltalio.backend.BackendServer;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would: the backend replacement on a free local port (one per JVM, reset
 * before each test), the base-URL setting pointing at it, MainActivity launched under Robolectric,
 * and the main looper driven while the app waits for the backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected static final BackendServer backend;

    static {
        try {
            backend = BackendServer.start(0, "stubs/backend-data.json");
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("backend.url", backend.baseUrl());
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetBackend() throws Exception {
        backend.reset();
    }

    /**
     * changeLang sets the JVM's default locale, and logout and the restaurant chooser switch the
     * app to Hungarian: the next test starts in English again.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /** Launches MainActivity and waits until the category grid shows the backend's categories. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> activity.gridview.getAdapter() != null && activity.gridview.getAdapter().getCount() > 0
                && activity.are_delivery_datas_downloaded
                && activity.findViewById(R.id.loading_screen_layout).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Category cells of restaurant 2's grid. */
    protected static final int SOUPS = 0, MAINS = 1, DRINKS = 2;

    /** Taps a category and a product row, picks a subproduct and an option row (-1: none), types a comment, adds it. */
    protected void addProduct(int category, int row, int subproduct, int optionRow, String comment) {
        activity.gridview.getOnItemClickListener().onItemClick(activity.gridview, null, category, 0);
        ListView list = activity.findViewById(R.id.food_list_view);
        waitUntil(() -> page() == 5 && list.getAdapter() != null && list.getAdapter().getCount() > row && salesIn()); // the tap prices with them
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        waitUntil(() -> page() == 6);
        settle(200);
        if (subproduct > 0) {
            ((Spinner) activity.findViewById(R.id.subprod_choozer_spinner)).setSelection(subproduct);
            settle(200);
        }
        if (optionRow >= 0) {
            ExpandableListView options = activity.findViewById(R.id.options_explist);
            waitUntil(() -> options.getExpandableListAdapter() != null);
            options.performItemClick(null, optionRow, 0);
        }
        ((EditText) activity.findViewById(R.id.prod_comment_edittext)).setText(comment);
        activity.findViewById(R.id.prodtocart_button).performClick();
    }

    /** The food list asks for the sales anew each time it opens: true once they are in (restaurant 3 has one for Android, 2 has two). */
    protected boolean salesIn() {
        return activity.discounts.size() == ("3".equals(com.veltalio.core_functions.utils.SettingUtil.getChoosedRestaurant(activity)) ? 1 : 2);
    }

    /** The popup shown last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The ViewFlipper page shown now (0 to 12, as MainActivity numbers them). */
    protected int page() {
        ViewFlipper flipper = activity.findViewById(R.id.Flipper);
        return flipper.getDisplayedChild();
    }

    /**
     * Drives the main looper, moving its clock on with real time, until the condition holds;
     * fails after 20 seconds.
     */
    protected static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests and their main-thread work run for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
