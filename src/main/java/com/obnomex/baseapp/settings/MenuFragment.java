/*
 * Main settings menu that wires each row to an action. Rows open sub-fragments through
 * MainActivity.showFragment, open web pages in a Custom Tab, compose a feedback mail, show pending
 * in-app messages, restore purchases, or log in and out. State is read from the App singleton and
 * from MainActivity's user account. onStart subscribes to events and refreshes the login and
 * message views. onEvent refreshes them again when those events arrive and reports the outcome of
 * a purchase restore. The static helpers openUrlInBrowser and sendFeedbackEmail use only the
 * application context and the current activity, so they need no fragment instance.
 */
package com.obnomex.baseapp.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.obnomex.baseapp.MainActivity;
import com.obnomex.baseapp.account.UserAccount;
import com.obnomex.baseapp.base.BaseFragment;
import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;
import com.obnomex.p4p.core.AppInfo;
import com.obnomex.p4p.core.InteractionEventTrigger;
import com.obnomex.p4p.inappmsg.InAppMessages;

import de.motorpresse.mountainbike.R;

import kit.shared.core.model.Product;
import kit.shared.core.model.Shop;
import kit.shared.core.service.purchase.Purchase;
import kit.shared.core.ui.dialog.StringResponseAlertDialogWrapper;
import kit.shared.core.ui.popup.InAppMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Simple class name, returned by getFragmentTag.
     */
    public static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Login, logout and last-message views are kept in fields because updateLoginViews and
     * updateLastMessageButton change them after creation.
     */
    private TextView loginButton;
    private TextView logoutButton;
    private TextView lastMessageButton;
    private TextView debugModeButton;

    /**
     * Opens the URL in a Custom Tab. It collects every activity that handles a plain http view
     * intent, puts the default browser first, and picks the first package that also exposes a
     * Custom Tabs service. If none qualifies, no package is set and the system resolves the view
     * intent on its own.
     */
    public static void openUrlInBrowser(Uri url) {
        final PackageManager packageManager = App.get().getPackageManager();
        final Intent defaultActivityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://")); //here we cannot set url as data
        // On Android M and later, MATCH_ALL lists every matching activity, not only those matched
        // by default; older versions pass no flags.
        final List<ResolveInfo> possibleBrowserActivities = packageManager.queryIntentActivities(defaultActivityIntent, ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PackageManager.MATCH_ALL : 0));
        List<String> packageNames = new ArrayList<>();
        for (ResolveInfo resolveInfo : possibleBrowserActivities) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

        // Get the default browser (if set)
        // With no default chosen, resolveActivity returns the system resolver. Its package offers
        // no Custom Tabs service, so the loop simply moves on to the installed browsers.
        ResolveInfo defaultBrowserInfo = packageManager.resolveActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://")), 0);
        String defaultBrowserPackageName = null;
        if (defaultBrowserInfo != null) {
            defaultBrowserPackageName = defaultBrowserInfo.activityInfo.packageName;
        }

        // If default browser is found, prioritize it in the list of package names
        if (defaultBrowserPackageName != null) {
            // The default browser may now appear twice, first and again among the others. That
            // does no harm, because the loop stops at the first match.
            List<String> defaultPackageNames = new ArrayList<>(packageNames.size()+1);
            defaultPackageNames.add(defaultBrowserPackageName);
            defaultPackageNames.addAll(packageNames);
            packageNames = defaultPackageNames;
        }

        // Iterate through the package names to find the first one supporting CustomTabsService
        String selectedPackageName = null;
        // resolveService returns non-null only if the given package declares a service for the
        // Custom Tabs action.
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        for (String packageName : packageNames) {
            serviceIntent.setPackage(packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                selectedPackageName = packageName;
                break; // Exit the loop once a package is found
            }
        }

        // Set the selected package name to the CustomTabsIntent if it's not null
        if (selectedPackageName != null) {
            customTabsIntent.intent.setPackage(selectedPackageName);
        }

        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Context context = App.get();
            customTabsIntent.intent.setData(url);
            context.startActivity(customTabsIntent.intent, null);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(App.get(), "No browser activity found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a feedback mail and opens an app chooser. It returns without doing anything if the
     * data manager or its config is missing, or if the current activity is not a MainActivity.
     */
    public static void sendFeedbackEmail() {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");

        if (App.get().getDataManager() == null || App.get().getDataManager().getConfig() == null) {
            return;
        }

        AppInfo appInfo = App.get().getAppInfo();
        // The single recipient is the config's feedback address under the "de" key.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{App.get().getDataManager().getConfig().getFeedbackEmails().optString("de")});
        String emailSubject = App.get().getString(R.string.feedback_subject_mp, App.get().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        // This check runs after the config check, so either failure returns silently without
        // showing any UI.
        if (!(App.get().getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        UserAccount userAccount = ((MainActivity)App.get().getCurrentActivity()).getUserAccount();

        String userName = null;
        if (userAccount != null) {
            userName = userAccount.getEmail().split("@")[0];
        }
        // Version and build are joined with a dot, e.g. version "5.2" and build "41" give
        // "5.2.41".
        String appVersion = appInfo.getVersion() + "." + appInfo.getBuild();
        String deviceOS = "android " + Build.VERSION.RELEASE;
        String deviceType = appInfo.getDeviceType();
        String udid = appInfo.getUdid();
        String appId = App.get().getUserIdManager().getCurrentUserId().id;

        // Body order: a questions header, the optional username line, a feedback prompt, a data
        // heading, then app version, OS, device type, udid and app id.
        StringBuilder builder = new StringBuilder().append(App.get().getString(R.string.feedback_any_questions));
        if (userName != null) {
            builder.append(App.get().getString(R.string.feedback_username, userName));
        }
        builder.append(App.get().getString(R.string.feedback_your_feedback));
        builder.append(App.get().getString(R.string.feedback_data_we_need));
        builder.append(App.get().getString(R.string.feedback_app_version, appVersion));
        builder.append(App.get().getString(R.string.feedback_device_os, deviceOS));
        builder.append(App.get().getString(R.string.feedback_device_type, deviceType));
        builder.append(App.get().getString(R.string.feedback_udid, udid));
        builder.append(App.get().getString(R.string.feedback_app_id, appId));

        final Shop shop = App.get().getDataManager().getShop();

        // The purchases section is skipped when no purchase store exists, and its heading appears
        // only when the list is non-empty.
        if (App.get().getPurchaseManager().getPurchaseStore() != null) {
            List<Purchase> activePurchases = App.get().getPurchaseManager().getPurchaseStore().getPurchases();
            if (activePurchases.size() > 0) {
                builder.append(App.get().getString(R.string.feedback_purchases));
            }
            // Codes use the code template, trials show the product title only if the shop knows
            // the product id, SINGLE and ABO purchases append their raw code plus a newline, and
            // any other type adds nothing.
            for (Purchase purchase: activePurchases) {
                if (purchase.isCode()) {
                    builder.append(App.get().getString(R.string.feedback_code, purchase.getCode()));
                } else if (purchase.isTrial()) {
                    Product abo = shop.getProduct(purchase.getProductId());
                    if (abo != null) {
                        builder.append(App.get().getString(R.string.feedback_probe_abo, abo.getTitle()));
                    }
                } else if (purchase.getType() == Purchase.Type.SINGLE || purchase.getType() == Purchase.Type.ABO) {
                    builder.append(purchase.getCode());
                    builder.append("\n");
                }
            }
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());

        try {
            // The chooser lets the user pick a mail app; if none can handle the intent, an alert
            // with OK is shown.
            App.get().getCurrentActivity().startActivity(Intent.createChooser(emailIntent, App.get().getString(R.string.feedback_choose_app)));
        } catch (ActivityNotFoundException ex) {
            final StringResponseAlertDialogWrapper d = App.get().getAlertFactory().create(R.string.no_email_client);
            d.setNeutralButton(R.string.ok, null);
            d.show();
        }
    }

    /**
     * Makes the message button activated and clickable only when pending messages exist. Without a
     * config it returns and leaves the previous state unchanged.
     */
    private void updateLastMessageButton() {
        if (App.get().getDataManager() == null || App.get().getDataManager().getConfig() == null) {
            return;
        }

        InAppMessages inAppMessages = App.get().getDataManager().getConfig().getInAppMessages();
        boolean hasMessages = inAppMessages != null && inAppMessages.getPendingMessages().size() > 0;

        lastMessageButton.setActivated(hasMessages);
        lastMessageButton.setClickable(hasMessages);
    }

    /**
     * Logged out: the login row is clickable, shows the login prompt in light grey, and logout is
     * hidden. Logged in: the row shows the account email in white, is not clickable, and logout is
     * visible.
     */
    private void updateLoginViews() {
        UserAccount userAccount = getMainActivity().getUserAccount();

        loginButton.setClickable(userAccount == null);

        loginButton.setText(userAccount == null ? getString(R.string.menu_login_for_abo) : userAccount.getEmail());
        loginButton.setTextColor(getResources().getColor((userAccount == null) ? R.color.textGreyLight : R.color.white));
        logoutButton.setVisibility(userAccount == null ? View.GONE : View.VISIBLE);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // zero-length animation replaces the fragment transition when animations are disabled
        if (MainActivity.animationsDisabled) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        } else {
            // Null keeps the fragment's normal transition.
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_menu, container, false);

        loginButton = rootView.findViewById(R.id.menu_user_login);
        loginButton.setOnClickListener(this);

        logoutButton = rootView.findViewById(R.id.menu_user_logout);
        logoutButton.setOnClickListener(this);

        rootView.findViewById(R.id.menu_coupon_redeem_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_mobile_data_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_push_notifications_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_auto_delete_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_manage_app_id_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_restore_purchases_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_feedback_and_support_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_data_protection_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_agb_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_legal_notice_button).setOnClickListener(this);

        debugModeButton = rootView.findViewById(R.id.menu_debug_mode_button);
        // Hidden and given no click listener here.
        debugModeButton.setVisibility(View.GONE);

        lastMessageButton = rootView.findViewById(R.id.menu_last_message_button);
        lastMessageButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public boolean onEvent(String eventName, Object eventData) {
        // Events arriving while the fragment is not added are reported as unhandled.
        if (!isAdded())
            return false;

        // The first branch returns, so the following separate if behaves like an else-if.
        if (eventName.equals("evAppInitDone") || eventName.equals("evDrawerOpened")) {
            updateLastMessageButton();
            return true;
        } if (eventName.equals("evDocAccessUpdated")) {
            updateLoginViews();
            return true;
        } else if (eventName.equals("evRestorePurchasesDone")) {
            // Only reached after a restore tap subscribed to this event. Any active purchase picks
            // the "done" text; zero picks "not found".
            int activePurchaseCount = App.get().getPurchaseManager().getPurchaseStore().getPurchases().size();
            final StringResponseAlertDialogWrapper d = App.get().getAlertFactory().create(activePurchaseCount > 0 ? R.string.restore_purchases_done : R.string.restore_purchases_not_found);
            d.setPositiveButton(R.string.ok, null);
            d.show();
            return true;
        }

        return super.onEvent(eventName, eventData);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_agb_button:
                openUrlInBrowser(Uri.parse("https://shop.publisher.example/agb/"));
                break;
            case R.id.menu_auto_delete_button: {
                MainActivity activity = getMainActivity();
                AutoDeleteFragment autoDeleteFragment = new AutoDeleteFragment();
                Bundle bundle = new Bundle();
                // Sub-fragments opened from this menu are given "fragmentOpenedImmediate" set to
                // false.
                bundle.putBoolean("fragmentOpenedImmediate", false);
                autoDeleteFragment.setArguments(bundle);
                activity.showFragment(autoDeleteFragment);
                break;
            }
            case R.id.menu_coupon_redeem_button: {
                MainActivity activity = getMainActivity();
                CouponRedeemFragment couponRedeemFragment = new CouponRedeemFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("fragmentOpenedImmediate", false);
                couponRedeemFragment.setArguments(bundle);
                activity.showFragment(couponRedeemFragment);
                break;
            }
            case R.id.menu_data_protection_button:
                openUrlInBrowser(Uri.parse("https://shop.publisher.example/datenschutz/"));
                break;
            case R.id.menu_debug_mode_button:
                openDebugMode();
                break;
            case R.id.menu_feedback_and_support_button:
                sendFeedbackEmail();
                break;
            case R.id.menu_last_message_button:

                // The conditions are re-checked at click time rather than relying on the button's
                // last updated state.
                if (App.get().getDataManager() == null || App.get().getDataManager().getConfig() == null) {
                    break;
                }

                InAppMessages inAppMessages = App.get().getDataManager().getConfig().getInAppMessages();
                if (inAppMessages == null || inAppMessages.getPendingMessages().size() == 0) {
                    break;
                }

                Bundle messageBoxDialogBundle = new Bundle();
                messageBoxDialogBundle.putInt("dialogLayoutResId", R.layout.dialog_inapp_message);
                messageBoxDialogBundle.putBoolean("shouldDialogBeFullScreen", true);
                messageBoxDialogBundle.putBoolean("shouldOpenExternalBrowser", false);

                // The cast requires the pending list to be an ArrayList at runtime, or it throws
                // ClassCastException.
                messageBoxDialogBundle.putParcelableArrayList("pendingMessages", (ArrayList) inAppMessages.getPendingMessages());
                InAppMessageDialog popupDialog = new InAppMessageDialog();
                popupDialog.setArguments(messageBoxDialogBundle);
                // The dialog is shown full screen on the current activity's support fragment
                // manager under the tag "inappPopup", and links stay inside the app.
                popupDialog.show(App.get().getCurrentActivity().getSupportFragmentManager(), "inappPopup");

                break;
            case R.id.menu_legal_notice_button:
                openUrlInBrowser(Uri.parse("https://shop.publisher.example/impressum/"));
                break;
            case R.id.menu_manage_app_id_button:
                getMainActivity().showFragment(new AppIdManageFragment());
                break;
            case R.id.menu_mobile_data_button:
                getMainActivity().showFragment(new MobileDataFragment());
                break;
            case R.id.menu_push_notifications_button:
                getMainActivity().showFragment(new PushNotificationsFragment());
                break;
            case R.id.menu_restore_purchases_button:
                // The subscription happens just before the restore starts, so the result event
                // reaches onEvent, which shows the outcome.
                EventCenter.subscribe("evRestorePurchasesDone", this);
                App.get().getPurchaseManager().restorePurchases();
                break;
            case R.id.menu_user_login: {
                MainActivity activity = getMainActivity();
                LoginFragment loginFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("fragmentOpenedImmediate", false);
                loginFragment.setArguments(bundle);
                activity.showFragment(loginFragment);
                break;
            }
            case R.id.menu_user_logout:
                // Logout runs only if the user picks the sign-out button; cancel just closes the
                // dialog.
                final StringResponseAlertDialogWrapper d = App.get().getAlertFactory().create(R.string.logout_confirmation);
                d.setNegativeButton(R.string.cancel, null);
                d.setPositiveButton(R.string.sign_out, new InteractionEventTrigger() {
                    @Override
                    public void onTrigger() {
                        // The account is fetched when the button is pressed, not when the dialog
                        // was built.
                        MenuFragment.this.getMainActivity().getUserAccount().logout();
                    }
                });
                d.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing and refreshing on every start keeps the login and message views current each
        // time the menu is shown.
        EventCenter.subscribe("evAppInitDone", this);
        EventCenter.subscribe("evDocAccessUpdated", this);
        EventCenter.subscribe("evDrawerOpened", this);
        updateLoginViews();
        updateLastMessageButton();
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
