/*
 * Prints, and does not assert, what the app shows on start: the Application class Robolectric
 * built, then the view tree of AgreementDialogActivity launched with no extras. A RuntimeException
 * from the launcher's setup is caught and printed, so the tree shows whatever the activity had
 * built before it stopped.
 */
package com.welrovan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldera.AgreementDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric (README: mvn -B test -Dtest=AppStart): Robolectric builds the Application
 * that the manifest names, this launches the launcher activity and prints what shows on it. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // a phone grants INTERNET at install, from the manifest
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<AgreementDialogActivity> launcher = Robolectric.buildActivity(AgreementDialogActivity.class);
        try {
            // setup runs create, start and resume in turn, so a throw in any of them lands in the
            // catch.
            launcher.setup();
        } catch (RuntimeException stop) {
            System.out.println("The launcher stopped in its start: " + stop);
        }
        // get returns the activity even when setup threw part way.
        Activity activity = launcher.get();
        System.out.println("Launcher: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints depth first, indenting two spaces per level. A view that is not VISIBLE is skipped
     * together with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of 0 or below, including View.NO_ID, have no resource entry name, so they print as
        // "-".
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
