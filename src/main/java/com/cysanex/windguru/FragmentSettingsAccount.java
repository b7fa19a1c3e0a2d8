/*
 * Lets the user sign in to or out of an account from a settings screen. onCreate takes the shared
 * data source, user object and preferences from the application object. The view then prefills the
 * fields from stored credentials and shows a red or green light depending on whether the current
 * user is anonymous. Tapping the sign-in button either saves the typed credentials and fetches
 * user info, clearing them again on each rejected or null result, or clears them and reloads
 * anonymous settings to sign out. Results are observed on the main thread, and each request locks
 * the drawer and buttons until it completes.
 */
package com.cysanex.windguru;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentSettingsAccountLayoutBinding;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FragmentSettingsAccount extends BaseFragmentRx {

    /**
     * Set in onCreate from the application object, so onCreateView and the click handlers depend
     * on onCreate having run first.
     */
    public DataSource dataSource;
    /**
     * Shared application-wide user object. Its anonymous flag decides whether the sign-in button
     * signs in or signs out. Sign-out copies anonymous settings into this object rather than
     * replacing it.
     */
    public UserInfo userInfo;
    public SharedPreferences sharedPreferences;
    /**
     * Created in onCreateView; every UI update in the asynchronous callbacks goes through it.
     */
    public FragmentSettingsAccountLayoutBinding binding;

    public static FragmentSettingsAccount newInstance() {
        FragmentSettingsAccount fragment = new FragmentSettingsAccount();
        return fragment;
    }

    public FragmentSettingsAccount() {
        // Required empty public constructor
    }

    /**
     * Stores the current field text under key_username and key_password. commit blocks until the
     * write finishes, so the values are stored before the fetch that follows is started.
     */
    private void saveAccountCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_username", binding.settingsAccountUsername.getText().toString());
        editor.putString("key_password", binding.settingsAccountPassword.getText().toString());
        editor.commit();
    }

    /**
     * Removes both keys, so the getString calls in onCreateView return null the next time the view
     * is built.
     */
    private void clearAccountCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("key_username");
        editor.remove("key_password");
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // These come from the application object and are shared with the rest of the app; the cast
        // assumes the application is of that class.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
    }

    /**
     * Locks or unlocks the drawer and both buttons together, so a second request can't be started
     * while one is running. Every completion path calls it with false. The cast assumes the host
     * activity is ActivityMain.
     */
    private void disableUi(boolean disable) {
        if(disable){
            ((ActivityMain)activity).setDrawerState(false);
            binding.settingsSignIn.setEnabled(false);
            binding.settingsCreateAccount.setEnabled(false);
        } else {
            ((ActivityMain)activity).setDrawerState(true);
            binding.settingsSignIn.setEnabled(true);
            binding.settingsCreateAccount.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the root is returned to the framework at the end of this
        // method.
        binding = FragmentSettingsAccountLayoutBinding.inflate(inflater);
        // The password input type and the transformation method together keep the typed characters
        // masked.
        binding.settingsAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.settingsAccountPassword.setTransformationMethod(new PasswordTransformationMethod());
        binding.settingsSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless both fields are non-empty; the keyboard is hidden below
                // either way.
                if (binding.settingsAccountUsername.getText().length() > 0 && binding.settingsAccountPassword.getText().length() > 0) {
                    // The button's meaning follows the current user: anonymous means sign in,
                    // anything else means sign out.
                    if (userInfo.isAnonymous()) {

                        // Credentials are written before the fetch and removed on each rejected
                        // result. They therefore stay stored after a success, and also after an
                        // onError, which does not clear them.
                        saveAccountCredentials();
                        disableUi(true);

                        // Results are observed on the main thread because every callback touches
                        // views.
                        dataSource.fetchUserInfo(userInfo).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<UserInfo>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Each callback checks activity before touching the UI or
                                        // the progress bar, so nothing runs against a null host.
                                        if (activity != null) {
                                            activity.startProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(UserInfo userInfo) {

                                        // Inside this callback userInfo is the fetched result,
                                        // which shadows the fragment's field. isNotRxNull
                                        // separates a real result from the case handled in the
                                        // final else.
                                        if (userInfo.isNotRxNull()) {
                                            // Errors are detected by identity against shared
                                            // constants, so the data source must return those
                                            // exact instances.
                                            if (userInfo == UserInfo.ERROR_UNKNOWN_USERNAME) {
                                                // Wrong username: credentials removed, red light and
                                                // sign-in label restored, and both fields re-enabled
                                                // for another attempt.
                                                clearAccountCredentials();
                                                if (activity != null) {
                                                    Toast.makeText(activity, getText(R.string.error_unknown_username), Toast.LENGTH_LONG).show();
                                                    binding.settingsSignInLight.setImageResource(R.drawable.red_light);
                                                    binding.settingsSignIn.setText(R.string.preferences_signin_button);
                                                    binding.settingsAccountUsername.setEnabled(true);
                                                    binding.settingsAccountPassword.setEnabled(true);
                                                }
                                            } else if (userInfo == UserInfo.ERROR_INVALID_PASSWORD) {
                                                clearAccountCredentials();
                                                if (activity != null) {
                                                    Toast.makeText(activity, getText(R.string.error_invalid_password), Toast.LENGTH_LONG).show();
                                                    binding.settingsSignInLight.setImageResource(R.drawable.red_light);
                                                    binding.settingsSignIn.setText(R.string.preferences_signin_button);
                                                    binding.settingsAccountUsername.setEnabled(true);
                                                    binding.settingsAccountPassword.setEnabled(true);
                                                }
                                            } else if (userInfo.isAnonymous()) {
                                                // Getting an anonymous user back from a sign-in
                                                // attempt is handled like the two errors above.
                                                Log.e(this.getClass().getName(), "Signed in as Anonymous! Not supposed to happen. ");
                                                clearAccountCredentials();
                                                if (activity != null) {
                                                    Toast.makeText(activity, getText(R.string.user_anonymous), Toast.LENGTH_LONG).show();
                                                    binding.settingsSignInLight.setImageResource(R.drawable.red_light);
                                                    binding.settingsSignIn.setText(R.string.preferences_signin_button);
                                                    binding.settingsAccountUsername.setEnabled(true);
                                                    binding.settingsAccountPassword.setEnabled(true);
                                                }
                                            } else {
                                                // success. Sign out
                                                if (activity != null) {

                                                    // Pro accounts turn ads off in three places: the
                                                    // key_ads preference, the user object's showAds flag
                                                    // and the host activity's banner.
                                                    if (userInfo.isPro()) {
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putBoolean("key_ads", false);
                                                        editor.commit();
                                                        userInfo.showAds = false;
                                                        ((ActivityMain) activity).showBannerAds(false);
                                                    }

                                                    // Green light and sign-out label. The fields are
                                                    // locked so the shown credentials can't be edited
                                                    // while signed in.
                                                    binding.settingsSignInLight.setImageResource(R.drawable.green_light);
                                                    binding.settingsSignIn.setText(R.string.preferences_signout_button);
                                                    binding.settingsAccountUsername.setEnabled(false);
                                                    binding.settingsAccountPassword.setEnabled(false);
                                                }
                                                // Called on the fetched object even when activity is
                                                // null, so its observers are notified whether or not
                                                // this screen is still shown.
                                                userInfo.notifyChange();
                                            }
                                        } else {
                                            // Null result: credentials are cleared and a generic
                                            // error is shown, but the light and button label are
                                            // left unchanged.
                                            Log.e(this.getClass().getName(), "Signed in as RxNull!");
                                            clearAccountCredentials();
                                            if (activity != null) {
                                                Toast.makeText(activity, getText(R.string.error_unknown_title), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        // Runs after every onSuccess branch above, re-enabling the
                                        // UI and stopping the progress bar.
                                        if (activity != null) {
                                            disableUi(false);
                                            activity.stopProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed request only logs and unlocks the UI. Stored
                                        // credentials and the sign-in display stay as they were.
                                        Log.e(FragmentSettingsAccount.this.getClass().getName(), "Error fetching user info!\n" + (e != null ? e.toString() : ""));
                                        if (activity != null) { disableUi(false); activity.stopProgressBar(); }
                                    }
                                });

                    } else {
                        // SignIn is green and enabled. User clicked Sign-out
                        disableUi(true);
                        // Credentials are removed before the anonymous settings load, so they are
                        // gone even if that load fails.
                        clearAccountCredentials();
                        // Anonymous defaults come from dataSource.dbAdapter, not from
                        // fetchUserInfo as in the sign-in path.
                        dataSource.dbAdapter.getAnonymousUserInfo(activity).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<UserInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                if (activity != null) {
                                    activity.startProgressBar();
                                }
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // default
                                FragmentSettingsAccount.this.userInfo.setSettingsFromUser(userInfo);
                                // The anonymous settings were copied into the existing shared
                                // object just above, so other holders of it see the change.
                                // notifyChange then informs its observers.
                                FragmentSettingsAccount.this.userInfo.notifyChange();

                                if (activity != null) {
                                    // The fields are emptied to match the cleared preferences.
                                    binding.settingsAccountUsername.setText(null);
                                    binding.settingsAccountPassword.setText(null);
                                    binding.settingsSignInLight.setImageResource(R.drawable.red_light);
                                    binding.settingsSignIn.setText(R.string.preferences_signin_button);
                                    binding.settingsAccountUsername.setEnabled(true);
                                    binding.settingsAccountPassword.setEnabled(true);
                                    activity.stopProgressBar();
                                    disableUi(false);
                                }
                            }

                            public void onError(Throwable e) {
                                // Same handling as the sign-in error: log the error and unlock the
                                // UI.
                                Log.e(FragmentSettingsAccount.this.getClass().getName(), "Error getAnonymousUserInfo!\n" + (e != null ? e.toString() : ""));
                                if (activity != null) { disableUi(false); activity.stopProgressBar(); }
                            }
                        });
                    }
                }

                // hide keyboard
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs after every click, including when a field was empty. The username field's
                // window token addresses the keyboard.
                if (imm != null) {
                    if (null != binding.settingsAccountUsername) {
                        imm.hideSoftInputFromWindow(binding.settingsAccountUsername.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        binding.settingsCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed web page in an external viewer. Starting from the application
                // context needs FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.windguru.cz/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplication().startActivity(intent);
            }
        });

        // Prefills from stored credentials. A missing key yields null, which leaves the field
        // empty.
        binding.settingsAccountUsername.setText(sharedPreferences.getString("key_username", null));
        binding.settingsAccountPassword.setText(sharedPreferences.getString("key_password", null));

        // The initial display uses the same red/green states that the sign-in callbacks set.
        if (userInfo.isAnonymous()) {
            binding.settingsSignInLight.setImageResource(R.drawable.red_light);
            binding.settingsSignIn.setText(R.string.preferences_signin_button);
            binding.settingsAccountUsername.setEnabled(true);
            binding.settingsAccountPassword.setEnabled(true);
        } else {
            binding.settingsSignInLight.setImageResource(R.drawable.green_light);
            binding.settingsSignIn.setText(R.string.preferences_signout_button);
            binding.settingsAccountUsername.setEnabled(false);
            binding.settingsAccountPassword.setEnabled(false);
        }

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the screen title once the host activity exists.
        setTitle(getString(R.string.preferences_activity_name));
    }
}
