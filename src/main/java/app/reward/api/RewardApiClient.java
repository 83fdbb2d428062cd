/*
 * Calls the reward API with GET requests on a background thread and handles each JSON reply on the
 * main thread. Public actions pass request a path, a reply handler and name/value pairs; request
 * adds user_id and device_id, reads the body and posts the result back. A failed read or parse
 * opens the net_failed target, a nonzero code shows the reply's msg as a toast, and code 0 runs
 * the handler and then onDone. login saves the returned user object, so later requests carry its
 * id.
 */
package app.reward.api;

import android.content.*;
import android.net.*;
import android.os.*;
import android.widget.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.*;

import org.json.*;

import net.caltano.conf.user.*;

import shared.app.service.*;
import shared.app.stats.*;
import shared.app.util.*;

public class RewardApiClient {

    public Context context;

    public Runnable onDone;

    public RewardApiClient(Context context, Runnable onDone) {
        this.context = context;
        this.onDone = onDone;
    }

    public void signIn(String userId, String phone, String param) {
        request("sign_in", this::login, "phone", phone, "param", param);
    }

    public void skipLogin(boolean bind) {
        request("skip_login", this::login);
    }

    public void bindInviteCode(String code) {
        request("bind_invite", this::toast, "code", code);
    }

    public void requestCancellation() {
        request("cancellation", this::toast);
    }

    public void recallCancellation() {
        request("recall", this::toast);
    }

    public void confirmCancellation() {
        request("cancellation_confirm", json -> open("sign_out"));
    }

    public void login(JSONObject json) {
        UserContext user = UserContext.getInstance(context);
        user.setUserInfo(json.optJSONObject("user"));
        user.save();
        open("start");
    }

    public void toast(JSONObject json) {
        Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
    }

    public void open(String target) {
        Launcher.openUri(context, AppConstants.scheme + "://system/open?target=" + target);
    }

    /**
     * params holds names and values alternately, so it needs an even length; a pair with a null
     * value is left out, e.g. signIn with a null phone sends only param.
     */
    public void request(String path, Consumer<JSONObject> action, String... params) {
        // Before any login userInfo is null, so user_id goes out empty.
        JSONObject user = UserContext.getInstance(context).userInfo;
        Uri.Builder url = Uri.parse(AppConstants.apiUrl + path).buildUpon()
                .appendQueryParameter("user_id", user == null ? "" : user.optString("id"))
                .appendQueryParameter("device_id", DeviceInfo.deviceId);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            try (InputStream in = new URL(url.toString()).openStream()) {
                // The \A delimiter makes next() return the whole body as one token.
                json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                e.getMessage();
            }
            JSONObject answer = json;
            main.post(() -> {
                if (answer == null) {
                    open("net_failed");
                } else if (answer.optInt("code") != 0) {
                    toast(answer);
                } else {
                    action.accept(answer);
                    if (onDone != null) {
                        onDone.run();
                    }
                }
            });
        }).start();
    }
}
