// 替身: 微信登录
package shared.app.login;

import android.content.*;

import java.util.*;

import shared.app.util.*;

public class WechatLogin {

    public Context context;

    public static WechatLogin create(Context context, String appId) {
        WechatLogin login = new WechatLogin();
        login.context = context;
        return login;
    }

    public void login(LoginCallback callback) {
        if (PackageUtils.isInstalled(context, new String[]{"com.tencent.mm"})) {
            callback.onLoginResult(null, null, UUID.randomUUID().toString());
        } else {
            callback.onLoginCancel();
        }
    }
}
