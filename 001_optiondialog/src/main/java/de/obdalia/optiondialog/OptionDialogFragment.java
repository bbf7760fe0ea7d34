/*
 * Shows a two-button option dialog with an optional title and a message, and reports which button
 * was pressed to the hosting activity. The setters store each text and flag in fields; if the view
 * already exists they also update it, and onCreateView applies the stored values when the layout
 * is built. The fields are written to the saved-state bundle and read back in onCreate, so a
 * recreated fragment keeps its texts and flags. Each button click may dismiss the dialog first,
 * then calls Callbacks with the fragment's tag and the button index, 0 or 1.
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

public class OptionDialogFragment extends DialogFragment {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_TITLE = "de.obdalia.optiondialog.key.TITLE";
    private static final String KEY_MESSAGE = "de.obdalia.optiondialog.key.MESSAGE";
    private static final String KEY_OPTION_FIRST = "de.obdalia.optiondialog.key.OPTION_FIRST";
    private static final String KEY_OPTION_SECOND = "de.obdalia.optiondialog.key.OPTION_SECOND";
    private static final String KEY_DISSMISS_ON_FIRST_OPTION_CLICK = "de.obdalia.optiondialog.key.KEY_DISSMISS_ON_FIRST_OPTION_CLICK";
    private static final String KEY_DISSMISS_ON_SECOND_OPTION_CLICK = "de.obdalia.optiondialog.key.KEY_DISSMISS_ON_SECOND_OPTION_CLICK";

    private String title;
    private String message;
    private String firstOption;
    private String optionSecond;

    /**
     * Both default to true, so a new instance closes on either click unless one of the setNot...
     * methods is called.
     */
    private boolean dissmissOnFirstOptionClick = true;
    private boolean dissmissOnSecondOptionClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, so values set through the setters before showing
        // are left as they are.
        if (savedInstanceState != null) {
            // getString returns null for a missing key, which matches onSaveInstanceState skipping
            // null fields, so a null title stays null after recreation.
            this.title = savedInstanceState.getString(KEY_TITLE);
            this.message = savedInstanceState.getString(KEY_MESSAGE);
            this.firstOption = savedInstanceState.getString(KEY_OPTION_FIRST);
            this.optionSecond = savedInstanceState.getString(KEY_OPTION_SECOND);

            // getBoolean would return false for a missing key, so the check keeps the true default
            // instead.
            if (savedInstanceState.containsKey(KEY_DISSMISS_ON_FIRST_OPTION_CLICK)) {
                dissmissOnFirstOptionClick = savedInstanceState.getBoolean(KEY_DISSMISS_ON_FIRST_OPTION_CLICK);
            }
            if (savedInstanceState.containsKey(KEY_DISSMISS_ON_SECOND_OPTION_CLICK)) {
                dissmissOnSecondOptionClick = savedInstanceState.getBoolean(KEY_DISSMISS_ON_SECOND_OPTION_CLICK);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        View root = inflater.inflate(R.layout.fragment_option_dialog, container, false);

        if (root != null) {
            TextView tvTitle = (TextView) root.findViewById(R.id.fragment_option_dialog_tv_title);
            if (tvTitle != null) {
                // A null title hides the title text, and the next block also hides the divider; a
                // non-null title only sets the text and leaves visibility as the layout defines
                // it.
                if (this.title == null) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(this.title);
                }
            }
            // Checked apart from tvTitle so the divider is still hidden when the title view is not
            // found.
            if (this.title == null) {
                View viewTitleDivider = root.findViewById(R.id.fragment_option_dialog_v_title_divider);
                if (viewTitleDivider != null) {
                    viewTitleDivider.setVisibility(View.GONE);
                }
            }
            TextView tvMessage = (TextView) root.findViewById(R.id.fragment_option_dialog_tv_message);
            if (tvMessage != null) {
                tvMessage.setText(this.message);
            }
            Button btFirstOption = (Button) root.findViewById(R.id.fragment_option_dialog_bt_first_option);
            if (btFirstOption != null) {
                btFirstOption.setText(this.firstOption);
                btFirstOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal comes before the callback, and the flag is read at click time,
                        // so a flag changed while the dialog is showing applies to the next click.
                        if (dissmissOnFirstOptionClick) {
                            OptionDialogFragment.this.dismiss();
                        }
                        FragmentActivity activity = OptionDialogFragment.this.getActivity();
                        // A host that does not implement Callbacks gets no notice; the tag lets
                        // one activity tell several of these dialogs apart, and 0 marks the first
                        // button.
                        if (activity != null && activity instanceof Callbacks) {
                            ((Callbacks) activity).onOptionDialogButtonClick(OptionDialogFragment.this.getTag(), 0);
                        }
                    }
                });
            }
            Button btSecondOption = (Button) root.findViewById(R.id.fragment_option_dialog_bt_second_option);
            if (btSecondOption != null) {
                btSecondOption.setText(this.optionSecond);
                btSecondOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dissmissOnSecondOptionClick) {
                            OptionDialogFragment.this.dismiss();
                        }
                        FragmentActivity activity = OptionDialogFragment.this.getActivity();
                        // Same path as the first button, but reports index 1.
                        if (activity != null && activity instanceof Callbacks) {
                            ((Callbacks) activity).onOptionDialogButtonClick(OptionDialogFragment.this.getTag(), 1);
                        }
                    }
                });
            }
        }
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window's own title bar, so the only title shown is the one in the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null strings are not written, so after recreation they come back as null and the title
        // stays hidden.
        if (this.title != null) {
            outState.putString(KEY_TITLE, this.title);
        }
        if (this.message != null) {
            outState.putString(KEY_MESSAGE, this.message);
        }
        if (this.firstOption != null) {
            outState.putString(KEY_OPTION_FIRST, this.firstOption);
        }
        if (this.optionSecond != null) {
            outState.putString(KEY_OPTION_SECOND, this.optionSecond);
        }
        // The flags are always written, so onCreate finds both keys in any bundle saved here.
        outState.putBoolean(KEY_DISSMISS_ON_FIRST_OPTION_CLICK, dissmissOnFirstOptionClick);
        outState.putBoolean(KEY_DISSMISS_ON_SECOND_OPTION_CLICK, dissmissOnSecondOptionClick);
    }

    /**
     * Unlike onCreateView, which can only hide, this switches the title and divider between gone
     * and visible, so a title can be removed or restored after the dialog is shown.
     */
    public void setTitle(String title) {
        this.title = title;
        View view = this.getView();
        if (view != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_title);
            if (tvTitle != null) {
                if (title == null) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
            }
            // The divider follows the title: gone for null, visible otherwise.
            View viewTitleDivider = view.findViewById(R.id.fragment_option_dialog_v_title_divider);
            if (viewTitleDivider != null) {
                if (title == null) {
                    viewTitleDivider.setVisibility(View.GONE);
                } else {
                    viewTitleDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null message is passed to setText, which leaves the view empty but does not hide it.
     */
    public void setMessage(String message) {
        this.message = message;
        View view = this.getView();
        if (view != null) {
            TextView tvMessage = (TextView) view.findViewById(R.id.fragment_option_dialog_tv_message);
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
        }
    }

    public void setFirstOption(String firstOption) {
        this.firstOption = firstOption;
        View view = this.getView();
        if (view != null) {
            Button button = (Button) view.findViewById(R.id.fragment_option_dialog_bt_first_option);
            if (button != null) {
                button.setText(firstOption);
            }
        }
    }

    public void setSecondOption(String optionSecond) {
        this.optionSecond = optionSecond;
        View view = this.getView();
        if (view != null) {
            Button button = (Button) view.findViewById(R.id.fragment_option_dialog_bt_second_option);
            if (button != null) {
                button.setText(optionSecond);
            }
        }
    }

    /**
     * The four flag setters only change fields and touch no view; the click listeners read these
     * fields.
     */
    public void setDismissOnFirstOptionClick() {
        this.dissmissOnFirstOptionClick = true;
    }

    public void setNotDismissOnFirstOptionClick() {
        this.dissmissOnFirstOptionClick = false;
    }

    public void setDismissOnSecondOptionClick() {
        this.dissmissOnSecondOptionClick = true;
    }

    public void setNotDismissOnSecondOptionClick() {
        this.dissmissOnSecondOptionClick = false;
    }

    /**
     * Implemented by the hosting activity; option is 0 for the first button and 1 for the second.
     */
    public interface Callbacks {
        void onOptionDialogButtonClick(String tag, int option);
    }
}
