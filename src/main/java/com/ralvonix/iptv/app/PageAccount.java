/*
 * Builds the account page: it shows the stored email, offers a verification dialog when the
 * content manager's role is 0, and provides a logout link. The verify and resend actions go
 * through the content manager's sendHttpRequest, with this page as the listener. Their results
 * come back through onResponse, which switches to the UI thread to show messages and, after a
 * successful verification, hide the verification link. Logout clears the stored credentials and
 * hands over to the login activity.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Account Page
 */
public class PageAccount implements IPage, ContentManager.OnResponseListener {

    /**
     * Parent activity
     */
    private Activity activity;

    /**
     * The main view for this page
     */
    private ViewGroup vgRoot;

    /**
     * The text view contains message for un-verified account
     */
    private TextView tvVerify;

    /**
     * Constructor
     *
     * @param activity the parent activity
     */
    public PageAccount(Activity activity) {
        // The activity is kept for inflating dialogs, reading preferences, resolving strings and
        // posting results to the UI thread.
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        // vgRoot is still null at this point, so the layout is inflated without a parent and the
        // resulting view is returned unattached by getView.
        vgRoot = (ViewGroup) inflater.inflate(R.layout.page_account, vgRoot, false);

        // load user email
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // An empty string is shown when no account has been saved, which is the same value logout
        // writes.
        String account = sp.getString("account", "");
        TextView tvEmail = (TextView) vgRoot.findViewById(R.id.page_account_email);
        tvEmail.setText(account);

        // load user verification message
        tvVerify = (TextView) vgRoot.findViewById(R.id.page_account_code);
        // The verification link is wired only when the content manager's role equals 0; any other
        // role hides it. The role is read once here, so later role changes do not update this
        // page.
        if (ApplicationLauncher.getContentManager().role == 0) {

            // setup listener
            tvVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh dialog and edit text are built on every tap, so the typed code and
                    // the disabled resend button do not carry over between openings.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final EditText etCode = new EditText(activity);

                    builder.setView(etCode);
                    builder.setTitle(activity.getString(R.string.dialog_verify_code));
                    // Buttons get null listeners here and real ones in onShow, because listeners
                    // set through the builder make the dialog dismiss on any click. Overriding
                    // each button's own click listener keeps the dialog open, for example when the
                    // code field is empty.
                    builder.setPositiveButton(activity.getString(R.string.dialog_yes), null);
                    builder.setNegativeButton(activity.getString(R.string.dialog_later), null);
                    builder.setNeutralButton(activity.getString(R.string.dialog_resend), null);

                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                            // attach listener for "yes" button
                            Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            assert btnPositive != null;
                            btnPositive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // make sure code is typed into edit text
                                    Editable code = etCode.getText();
                                    // An empty field shows a toast and leaves the dialog open so
                                    // the user can type the code; only a non-empty code is sent
                                    // and closes the dialog.
                                    if (code == null || code.length() == 0) {
                                        Toast.makeText(activity, activity.getString(R.string.ui_empty_input), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // send the http request
                                        ApplicationLauncher.getContentManager().sendHttpRequest(PageAccount.this, ContentManager.Request_Verify_Email, etCode.getText().toString());

                                        // close the dialog
                                        alertDialog.cancel();
                                    }
                                }
                            });

                            // attach listener for "later" button
                            Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            assert btnNegative != null;
                            btnNegative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                }
                            });

                            // attach listener for "resend" button
                            final Button btnNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                            assert btnNeutral != null;
                            // Disabling the button guards against repeated resend requests. It
                            // stays disabled while this dialog exists, since nothing here enables
                            // it again, and the outcome arrives as a toast through onResponse.
                            btnNeutral.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // disable resend button
                                    btnNeutral.setEnabled(false);

                                    // send http request
                                    ApplicationLauncher.getContentManager().sendHttpRequest(PageAccount.this, ContentManager.Request_Resend_Email);
                                }
                            });
                        }
                    });

                    // show verification dialog
                    dialog.show();

                }
            });
        } else {
            tvVerify.setVisibility(View.GONE);
        }

        // load the logout link
        TextView tvLogout = (TextView) vgRoot.findViewById(R.id.page_account_logout);
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.dialog_confirm_logout));
                builder.setPositiveButton(activity.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both credentials are overwritten with empty strings rather than removed,
                        // matching the empty default that the constructor reads for the account.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor editor = sp.edit();

                        // delete account
                        editor.putString("account", "");
                        editor.putString("password", "");
                        // commit writes synchronously, so the cleared values are stored before the
                        // login activity is started.
                        editor.commit();

                        // switch the current page back to home page
                        ApplicationLauncher.setCurrentPage(0);

                        // start the login activity
                        activity.startActivity(new Intent(activity, ActivityLogin.class));
                        // Finishing this activity takes it off the back stack, so pressing back
                        // from login does not return to the account page.
                        activity.finish();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.dialog_cancel), null);
                builder.show();
            }
        });
    }

    /**
     * Returns a string resource id, not text; the icon below is likewise a drawable resource id.
     */
    @Override
    public int getName() {
        return R.string.page_account;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public View getView() {
        return vgRoot;
    }

    @Override
    public boolean getSearchable() {
        // The page has no searchable content, so searchContent is left empty.
        return false;
    }

    @Override
    public void searchContent(String keyword) {

    }

    @Override
    public void onResponse(int type, final int code, String... messages) {
        // Response types other than the two requests this page sends are ignored. A code of 0
        // means success; any other code is turned into text by ErrorCodeMapping and appended to
        // the failure message. Each branch posts to runOnUiThread so that views and toasts are
        // touched on the main thread, whichever thread delivers the response.
        switch (type) {
            case ContentManager.Request_Verify_Email: {
                // check result of verification
                if (code != 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // show failure message
                            String msg = activity.getString(R.string.ui_verify_fail) + ErrorCodeMapping.getMessage(code);
                            ApplicationLauncher.showMessage(activity, msg);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // show success message
                            ApplicationLauncher.showMessage(activity, activity.getString(R.string.ui_verify_success));

                            // Hiding the link after success removes the way to reopen the
                            // verification dialog for this page instance.
                            tvVerify.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            }
            case ContentManager.Request_Resend_Email: {
                // check result of verify code resend
                if (code != 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // generate toast
                            String msg = activity.getString(R.string.ui_resend_fail) + ErrorCodeMapping.getMessage(code);
                            // Resend results are reported with a short toast, unlike verification
                            // results, which use showMessage.
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // generate success toast
                            Toast.makeText(activity, activity.getString(R.string.ui_resend_success), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            }
        }
    }
}
