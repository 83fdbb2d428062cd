/*
 * Keeps the user's JSON profile and a few flags in the "user" preference file, through
 * getInstance, which creates one instance bound to the application context on first call. The
 * profile is read once in the constructor; setUserInfo changes it only in memory until save writes
 * it back. Feature checks read boolean fields of the profile.
 */
package net.caltano.conf.user;

import android.content.*;

import org.json.*;

import shared.app.service.*;

public class UserContext extends PreferenceStore {

    public static UserContext instance;

    public JSONObject userInfo;

    public UserContext(Context context) {
        super(context, "user");
        try {
            // If parsing fails, userInfo stays null, which isLoggedIn reads as logged out.
            userInfo = new JSONObject(getString("user_info", null));
        } catch (Exception e) {
        }
    }

    public static UserContext getInstance(Context context) {
        if (instance == null) {
            instance = new UserContext(context.getApplicationContext());
        }
        return instance;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    public void save() {
        put("user_info", userInfo);
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public boolean isEnabled(String name) {
        // With no profile every feature counts as enabled, and a profile lacking the field also
        // gives true; only an explicit false disables it.
        return userInfo == null || userInfo.optBoolean(name, true);
    }

    public boolean isSplashEnabled() {
        return isEnabled("splash");
    }

    public boolean isVideoEnabled() {
        return isEnabled("video");
    }

    public boolean isInterstitialEnabled() {
        return isEnabled("interstitial");
    }

    public boolean isInviteEnabled() {
        return isEnabled("invite");
    }

    public boolean isSlotsEnabled() {
        return isEnabled("slots");
    }

    public boolean isGamesEnabled() {
        return isEnabled("games");
    }

    public boolean isWithdrawEnabled() {
        return isEnabled("withdraw");
    }

    public boolean isPopHidden() {
        // Unlike the feature checks, this defaults to not hidden, both with no profile and with
        // the field absent.
        return userInfo != null && userInfo.optBoolean("pop_hidden");
    }

    public boolean isPermissionAsked() {
        // Flags are stored as strings; getInt parses them, so a missing value or anything but 1
        // reads as false.
        return getInt("permission_asked", 0) == 1;
    }

    public boolean hasAgreed() {
        return getInt("agreed", 0) == 1;
    }

    public void markAgreementRead() {
        put("agreed", 1);
    }
}
