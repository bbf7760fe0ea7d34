/*
 * Robolectric tests for OptionDialogFragment in its variant where the option labels are set with
 * setOptionFirst and setOptionSecond and a click never closes the dialog. show() builds a dialog
 * with a title, message and two labels, shows it under the tag "save", and idles the main looper
 * so the view exists before the helpers look up children by id. HostActivity records each reported
 * click as "tag:option", with 0 for the first button and 1 for the second. The tests cover the
 * hidden window title, title visibility, live setters, click reporting with and without Callbacks,
 * and texts restored after recreation.
 */
package de.obdalia.optiondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionDialogFragmentTest
{
    /** A caller's activity: it records every click that the dialog reports. */
    public static class HostActivity extends FragmentActivity implements OptionDialogFragment.Callbacks
    {
        /**
         * Entries are stored in click order, for example "save:1" after the second button of the
         * dialog tagged "save".
         */
        final List<String> clicks = new ArrayList<String>();

        @Override
        public void onOptionDialogButtonClick(String tag, int option)
        {
            clicks.add(tag + ":" + option);
        }
    }

    private static OptionDialogFragment show(FragmentActivity activity, String title)
    {
        OptionDialogFragment dialog = new OptionDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage("Save changes?");
        dialog.setOptionFirst("Save");
        dialog.setOptionSecond("Discard");
        dialog.show(activity.getSupportFragmentManager(), "save");
        // Without this idle the committed show transaction would not have run, and getView would
        // still be null.
        idle();
        return dialog;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(OptionDialogFragment dialog, int id)
    {
        // Looks only inside the fragment's view, so the dialog must already be shown and idled.
        return dialog.getView().findViewById(id);
    }

    private static String text(OptionDialogFragment dialog, int id)
    {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static void click(OptionDialogFragment dialog, int id)
    {
        view(dialog, id).performClick();
        // Idles so that any work the click posts has run before the state is asserted.
        idle();
    }

    private static boolean isOpen(OptionDialogFragment dialog)
    {
        // An open dialog needs the fragment to be added and its Dialog to exist and be showing; a
        // dismissed one fails at least one of these checks.
        return dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    private static void assertTitleVisibility(OptionDialogFragment dialog, int visibility)
    {
        assertEquals(visibility, view(dialog, R.id.fragment_option_dialog_tv_title).getVisibility());
        // The divider is expected to follow the title, so both views are compared against the same
        // value.
        assertEquals(visibility, view(dialog, R.id.fragment_option_dialog_v_title_divider).getVisibility());
    }

    private static void assertTexts(OptionDialogFragment dialog, String title, String message, String first, String second)
    {
        assertEquals(title, text(dialog, R.id.fragment_option_dialog_tv_title));
        assertEquals(message, text(dialog, R.id.fragment_option_dialog_tv_message));
        assertEquals(first, text(dialog, R.id.fragment_option_dialog_bt_first));
        assertEquals(second, text(dialog, R.id.fragment_option_dialog_bt_second));
    }

    @Test
    public void showsTextsInDialogWithoutWindowTitle()
    {
        OptionDialogFragment dialog = show(Robolectric.setupActivity(HostActivity.class), "Editor");

        assertTrue(isOpen(dialog));
        // The window's own title bar is turned off, leaving the layout's TextView as the only
        // visible title.
        assertTrue(dialog.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTitleVisibility(dialog, View.VISIBLE);
        assertTexts(dialog, "Editor", "Save changes?", "Save", "Discard");
    }

    @Test
    public void titleAndDividerShowOnlyWithTitle()
    {
        // With a null title, both the title and its divider are GONE from the start.
        OptionDialogFragment dialog = show(Robolectric.setupActivity(HostActivity.class), null);
        assertTitleVisibility(dialog, View.GONE);

        // On a dialog already shown, this setter changes the visible text and visibility right
        // away.
        dialog.setTitle("Editor");
        assertTitleVisibility(dialog, View.VISIBLE);
        assertEquals("Editor", text(dialog, R.id.fragment_option_dialog_tv_title));

        dialog.setTitle(null);
        assertTitleVisibility(dialog, View.GONE);
    }

    @Test
    public void settersUpdateShownDialog()
    {
        OptionDialogFragment dialog = show(Robolectric.setupActivity(HostActivity.class), "Editor");

        // Each setter updates the shown view directly; the assertion reads the changed texts
        // without showing the dialog again.
        dialog.setMessage("Quit?");
        dialog.setOptionFirst("Quit");
        dialog.setOptionSecond("Stay");

        assertTexts(dialog, "Editor", "Quit?", "Quit", "Stay");
    }

    @Test
    public void clicksReachHostWithTagAndOptionAndKeepDialogOpen()
    {
        HostActivity host = Robolectric.setupActivity(HostActivity.class);
        OptionDialogFragment dialog = show(host, "Editor");

        click(dialog, R.id.fragment_option_dialog_bt_first);
        click(dialog, R.id.fragment_option_dialog_bt_second);

        // In this variant no click closes the dialog, so it is still open after both clicks and
        // both were reported in order.
        assertTrue(isOpen(dialog));
        assertEquals(Arrays.asList("save:0", "save:1"), host.clicks);

        // A host without Callbacks is not told, and the click does not fail.
        dialog = show(Robolectric.setupActivity(FragmentActivity.class), "Editor");
        click(dialog, R.id.fragment_option_dialog_bt_first);
        assertTrue(isOpen(dialog));
    }

    @Test
    public void recreatedDialogKeepsTexts()
    {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        show(controller.get(), "Editor");

        controller.recreate();
        idle();
        // After recreate the old fragment object is stale; the restored instance is found through
        // the same "save" tag and must show the original texts.
        OptionDialogFragment dialog = (OptionDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("save");

        assertTrue(isOpen(dialog));
        assertTexts(dialog, "Editor", "Save changes?", "Save", "Discard");
    }
}
