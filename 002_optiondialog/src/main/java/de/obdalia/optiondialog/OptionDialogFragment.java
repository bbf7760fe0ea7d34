/*
 * Shows a dialog with an optional title, a message and two option buttons, and reports which
 * button was pressed to the hosting activity. The four texts live in fields that the setters fill,
 * onCreateView binds into the inflated layout, and onSaveInstanceState and onCreate carry across
 * recreation. The setters work before or after the view exists: they always store the field and
 * update the widget only when a view is present. A click passes the fragment's tag and an option
 * index (0 first, 1 second) to the activity, but only if it implements Callbacks.
 */
package de.obdalia.optiondialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class OptionDialogFragment extends DialogFragment
{
    /**
     * Bundle keys for saved state, prefixed with the package name; onSaveInstanceState writes them
     * and onCreate reads them back.
     */
    private static final String KEY_TITLE = "de.obdalia.optiondialog.key.TITLE";
    private static final String KEY_MESSAGE = "de.obdalia.optiondialog.key.MESSAGE";

    private static final String KEY_OPTION_FIRST = "de.obdalia.optiondialog.key.OPTION_FIRST";
    private static final String KEY_OPTION_SECOND = "de.obdalia.optiondialog.key.OPTION_SECOND";

    /**
     * A null title hides both the title view and its divider; null message or labels go to setText
     * unchanged.
     */
    private String title;
    private String message;
    private String optionFirst;
    private String optionSecond;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment reads the Bundle; on first creation the fields keep whatever
        // the setters stored before the fragment was shown.
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            optionFirst = savedInstanceState.getString(KEY_OPTION_FIRST);
            optionSecond = savedInstanceState.getString(KEY_OPTION_SECOND);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_option_dialog, container, false);

        if (view != null)
        {
            TextView tvTitle = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_title);
            if (tvTitle != null)
            {
                // Visibility is only ever turned off here, because a freshly inflated title view
                // starts with the layout's own visibility.
                if (title == null)
                    tvTitle.setVisibility(View.GONE);
                else
                    tvTitle.setText(title);
            }

            // The divider is looked up separately, so it is hidden even if the layout lacks a
            // title view.
            if (title == null)
            {
                View vTitleDivider = view.findViewById(R.id.fragment_option_dialog_v_title_divider);
                if (vTitleDivider != null)
                    vTitleDivider.setVisibility(View.GONE);
            }

            TextView tvMessage = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_message);
            if (tvMessage != null)
                tvMessage.setText(message);

            Button btFirst = (Button) view.findViewById(R.id.fragment_option_dialog_bt_first);
            if (btFirst != null)
            {
                btFirst.setText(optionFirst);
                btFirst.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The activity is fetched at click time rather than captured, so a
                        // recreated activity receives the event; the tag lets one activity tell
                        // several of these dialogs apart.
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof Callbacks)
                            ((Callbacks) activity).onOptionDialogButtonClick(getTag(), 0);
                    }
                });
            }

            Button btSecond = (Button) view.findViewById(R.id.fragment_option_dialog_bt_second);
            if (btSecond != null)
            {
                btSecond.setText(optionSecond);
                btSecond.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof Callbacks)
                            ((Callbacks) activity).onOptionDialogButtonClick(getTag(), 1);
                    }
                });
            }
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be removed before the dialog's content is set, which DialogFragment
        // does after this method returns; the title shows only through the layout's own view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Null fields are skipped; getString on a missing key returns null in onCreate, so a null
        // still comes back as null.
        if (title != null)
            outState.putString(KEY_TITLE, title);
        if (message != null)
            outState.putString(KEY_MESSAGE, message);
        if (optionFirst != null)
            outState.putString(KEY_OPTION_FIRST, optionFirst);
        if (optionSecond != null)
            outState.putString(KEY_OPTION_SECOND, optionSecond);
    }

    /**
     * VISIBLE is set explicitly because an earlier null may have hidden the views: setTitle(null)
     * then setTitle("Delete?") shows both the title and the divider again.
     */
    public void setTitle(String title)
    {
        this.title = title;

        View view = getView();
        if (view != null)
        {
            TextView tvTitle = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_title);
            if (tvTitle != null)
            {
                if (title == null)
                    tvTitle.setVisibility(View.GONE);
                else
                {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
            }

            View vTitleDivider = view.findViewById(R.id.fragment_option_dialog_v_title_divider);
            if (vTitleDivider != null)
            {
                if (title == null)
                    vTitleDivider.setVisibility(View.GONE);
                else
                    vTitleDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without a view only the field changes, and onCreateView applies it when the view is built.
     */
    public void setMessage(String message)
    {
        this.message = message;

        View view = getView();
        if (view != null)
        {
            TextView tvMessage = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_message);
            if (tvMessage != null)
                tvMessage.setText(message);
        }
    }

    public void setOptionFirst(String optionFirst)
    {
        this.optionFirst = optionFirst;

        View view = getView();
        if (view != null)
        {
            Button btFirst = (Button) view.findViewById(R.id.fragment_option_dialog_bt_first);
            if (btFirst != null)
                btFirst.setText(optionFirst);
        }
    }

    public void setOptionSecond(String optionSecond)
    {
        this.optionSecond = optionSecond;

        View view = getView();
        if (view != null)
        {
            Button btSecond = (Button) view.findViewById(R.id.fragment_option_dialog_bt_second);
            if (btSecond != null)
                btSecond.setText(optionSecond);
        }
    }

    /**
     * Hosting activities implement this to receive clicks: option is 0 for the first button and 1
     * for the second, and tag is the fragment's tag, which is null if none was given.
     */
    public interface Callbacks
    {
        public void onOptionDialogButtonClick(String tag, int option);
    }
}
