/*
 * Base activity that stacks five full-size FrameLayout containers with ids 1 to 5 and places
 * fragments in them: id 1 holds the main content, higher ids hold pages and dialogs drawn above
 * it. The static current field points at the activity last created or resumed so static helpers
 * and Launcher can reach it, and is cleared only when that same activity is destroyed. Intent data
 * from launch and onNewIntent goes to handleDeeplink, which subclasses override; back closes the
 * topmost cancelable overlay before leaving.
 */
package shared.app.base;

import android.app.AlertDialog;
import android.content.*;
import android.net.*;
import android.os.*;
import android.support.v4.app.*;
import android.text.*;
import android.widget.*;

import net.caltano.conf.alert.*;

import shared.app.util.*;

public class BaseActivity<T> extends FragmentActivity {

    public static BaseActivity current;

    public T userContext;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        current = this;
        FrameLayout root = new FrameLayout(this);
        // Later children draw on top, so id 5 is the topmost layer; the ids also serve as fragment
        // container ids.
        for (int id = 1; id <= 5; id++) {
            FrameLayout layer = new FrameLayout(this);
            layer.setId(id);
            root.addView(layer);
        }
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle save) {
        super.onPostCreate(save);
        deeplink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deeplink(intent);
    }

    public void deeplink(Intent intent) {
        if (intent.getData() != null) {
            handleDeeplink(intent.getData(), intent.getStringExtra(Intent.EXTRA_REFERRER_NAME));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    public void commit(FragmentTransaction transaction) {
        // Allowing state loss avoids an exception after onSaveInstanceState; executing pending
        // transactions applies the change at once, so getTopFragment sees it.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void addFragment(Fragment fragment, int layer) {
        // layer is an offset from the content: layer 1 maps to container 2 for pages, layer 2 to
        // container 3 for dialogs.
        commit(getSupportFragmentManager().beginTransaction().add(layer + 1, fragment));
    }

    public void setContent(Fragment fragment) {
        commit(getSupportFragmentManager().beginTransaction().replace(1, fragment));
    }

    public void openPage(BaseFragment fragment) {
        addFragment(fragment, 1);
    }

    /**
     * These static helpers require current to be non-null.
     */
    public static void showPage(BaseFragment fragment) {
        current.openPage(fragment);
    }

    public static void showDialog(BaseFragment fragment) {
        current.addFragment(fragment, 2);
    }

    public static void showAlert(DialogInfo info) {
        current.open(info);
    }

    public void open(DialogInfo info) {
        new AlertDialog.Builder(this).setTitle(info.title).setMessage(info.message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!TextUtils.isEmpty(info.link)) {
                        Launcher.openUri(this, info.link);
                    }
                }).show();
    }

    public BaseFragment getTopFragment() {
        for (int id = 5; id > 0; id--) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(id);
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void finishAll() {
        finishAffinity();
    }

    public boolean handleDeeplink(Uri uri, String referrer) {
        return false;
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = getTopFragment();
        // Container 1 holds the content, so back there goes to the system; a non-cancelable
        // overlay absorbs the back press.
        if (top == null || top.getId() == 1) {
            super.onBackPressed();
        } else if (top.cancelable) {
            top.dismiss();
        }
    }
}
