/*
 * Hosts the app's main screen. On creation it sets up the user context, ad controller, music
 * player and update manager, then shows either the home fragment or a welcome fragment depending
 * on whether the user is logged in. Most navigation arrives as URIs through handleDeeplink. It
 * first handles a few control targets on the app's own scheme, then opens http/https links in a
 * web page, and otherwise dispatches on the "target" query parameter to dialogs, pages, ad units,
 * account actions or app installs. Lifecycle callbacks pause and resume music and ads, and after a
 * long absence they re-show the splash and home dialog.
 */
package net.caltano.eliminate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.wsadx.sdk.IAdSdk;
import com.wsadx.sdk.kuaishou.InitSdk;

import rewardkit.task.launch.core.RewardLauncher;

import shared.app.ads.AppTaskManager;
import shared.app.ads.unit.AdConfig;
import shared.app.ads.unit.InterstitialAd;
import shared.app.ads.unit.VideoAd;
import shared.app.base.BaseActivity;
import shared.app.base.BaseFragment;
import shared.app.freeze.page.UnfreezeFragment;
import shared.app.freeze.page.UnfreezeHelpFragment;
import shared.app.login.LoginCallback;
import shared.app.login.WechatLogin;
import shared.app.reward.TaskHandler;
import shared.app.sdk.SdkInitializer;
import shared.app.service.AppConstants;
import shared.app.service.PreferenceStore;
import app.reward.api.RewardApiClient;
import shared.app.service.runtime.AdController;
import shared.app.service.runtime.MusicPlayer;
import shared.app.service.shortcut.ShortcutHelper;
import shared.app.service.update.UpdateManager;
import shared.app.stats.Analytics;
import shared.app.stats.DeviceInfo;
import shared.app.ui.VideoAdListener;
import shared.app.ui.bank.BankFragment;
import shared.app.ui.dialog.HomeDialog;
import shared.app.ui.dialog.NetFailedFragment;
import shared.app.ui.games.GamesPageFragment;
import shared.app.ui.games.detail.GameFragment;
import shared.app.ui.games.history.GamesHistoryFragment;
import shared.app.ui.home.MainFragment;
import shared.app.ui.invite.InviteFragment;
import shared.app.ui.invite.InviteHelpFragment;
import shared.app.ui.invite.InviteIncomeFragment;
import shared.app.ui.invite.ShareFragment;
import shared.app.ui.lifecycle.ActivityHolder;
import shared.app.ui.lottery.LotteryFragment;
import shared.app.ui.settings.IdCardFragment;
import shared.app.ui.settings.PhoneFragment;
import shared.app.ui.settings.SettingsFragment;
import shared.app.ui.settings.WelcomeFragment;
import shared.app.ui.sign.SignFragment;
import shared.app.ui.slots.SlotsFragment;
import shared.app.ui.task.TaskFragment;
import shared.app.ui.withdraw.HistoryFragment;
import shared.app.ui.withdraw.WithdrawFragment;
import shared.app.util.AppInfo;
import shared.app.util.CacheUtils;
import shared.app.util.Launcher;
import shared.app.util.PackageUtils;
import shared.app.util.SystemHelper;
import shared.app.web.WebFragment;

import java.util.Map;

import net.caltano.conf.DeepLinkPlug;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;

/**
 * The type argument binds the inherited userContext field to UserContext. As a LoginCallback, the
 * activity receives login results and cancellations.
 */
public class MainActivity extends BaseActivity<UserContext> implements LoginCallback {

    /**
     * Obtained in onCreate; onPause and onResume flip its foreground flag and pause or restart its
     * underlying player.
     */
    public MusicPlayer musicPlayer;

    public MainFragment mainFragment;

    /**
     * Guards checkLaunchState so its permission request and splash launch run at most once per
     * activity instance.
     */
    public boolean checked;

    /**
     * Wall-clock millis of the last onPause. It stays 0 until the first pause, which lets onResume
     * skip the absence check on the first resume.
     */
    public long pauseTime;

    public UpdateManager updateManager;

    public AdController adController;

    /**
     * Created lazily by the show_video target and reused afterwards; it is null until then, so
     * onResume and onDestroy check it first.
     */
    public VideoAd videoAd;

    /**
     * Created lazily by the show_inter target; onResume resets it and onDestroy detaches it from
     * its host.
     */
    public InterstitialAd interstitialAd;

    /**
     * Used by the reward target to fill a new RewardTask from the URI.
     */
    public TaskHandler taskHandler;

    @Override
    public void onLoginResult(String userId, String phone, String param) {
        // Only when both phone and param are null does it stop with a toast. If either is present,
        // all three values go to signIn on a fresh RewardApiClient.
        if (phone == null && param == null) {
            toast(userContext.isLoggedIn() ? "" : "");
            return;
        } else {
            RewardApiClient client = new RewardApiClient(this, null);

            client.signIn(userId, phone, param);
        }
    }

    public static MainActivity getInstance() {
        // Casts the shared current activity: null stays null, while a different BaseActivity
        // subclass throws ClassCastException.
        return (MainActivity) BaseActivity.current;
    }

    /**
     * Shared by onCreate for logged-in users and by the start target. It shows the home dialog,
     * puts mainFragment on screen and starts the update check.
     */
    public void showHome() {
        new HomeDialog(this).show();
        setContent(mainFragment);
        updateManager.update();
    }

    @Override
    public void onCreate(Bundle save) {
        // Setup runs inside one try, so an exception skips the remaining setup steps but still
        // lets the launch counter and shortcut code below run.
        super.onCreate(save);
        try {
            // 初始化深链
            DeepLinkPlug.init();
            ActivityHolder.attach(this);
            IAdSdk.setActivity(this);
            taskHandler = new TaskHandler(this);
            // mainFragment must exist before showHome and before onBackPressed, which both use it.
            mainFragment = new MainFragment();
            musicPlayer = MusicPlayer.getInstance(this);
            // 初始化用户信息
            userContext = UserContext.getInstance(this);
            adController = AdController.getInstance(this);
            updateManager = new UpdateManager(this, null);
            // Logged-in users go straight to home plus the one-time launch checks; everyone else
            // gets the welcome fragment.
            if (userContext.isLoggedIn()) {
                showHome();
                checkLaunchState();
            } else {
                setContent(new WelcomeFragment());
            }
            // The return value is discarded; onResume later fetches the task manager through the
            // same accessor and calls check on it.
            AppTaskManager.getInstance(this);
        } catch (Exception e) {
            e.getMessage();
        }
        // 记录启动次数
        AdConfig ac = AdConfig.getInstance(this);
        // Persisted launch counter that starts from 0 when absent, so the first launch stores 1.
        ac.put("launch_count", ac.getInt("launch_count", 0) + 1);
        // 创建快捷方式
        String path = "gyqmxxl://system/shortcut_menu?key=clean&icon=i_clean&action=add&title=内存清理";
        // The shortcut request is encoded as a URI with key, icon, action and title parameters for
        // the helper to parse.
        ShortcutHelper.handle(this, path);
    }

    /**
     * The permission request happens only for logged-in users who were never asked. The splash
     * starts only when it is enabled and the intent carries no data URI, so a deep-link launch
     * goes straight to its target.
     */
    public final void checkLaunchState() {
        if (!checked) {
            checked = true;
            if (userContext.isLoggedIn() && !userContext.isPermissionAsked()) {
                Analytics.requestPermission(this);
            }
            if (userContext.isSplashEnabled() && userContext.isLoggedIn()) {
                if (getIntent() == null || getIntent().getData() == null) {
                    // 非深链启动时显示开屏
                    Launcher.startActivity(this, SplashActivity.class);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IAdSdk.setActivity(null);
        ActivityHolder.detach();
        if (interstitialAd != null) {
            interstitialAd.reset();
            interstitialAd.host.listeners.remove(interstitialAd);
        }
        if (videoAd != null) {
            videoAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        musicPlayer.foreground = false;
        // The player is paused only if it is actually playing.
        if (musicPlayer.player.isPlaying()) {
            musicPlayer.player.pause();
        }
        adController.pause();
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Example of the absence rule: paused at t and resumed at t+601000 ms exceeds 600000 ms, so
     * the splash (if enabled) and the home dialog show again; resumed at t+300000 ms shows
     * neither.
     */
    @Override
    public void onResume() {
        super.onResume();
        musicPlayer.foreground = true;
        // Playback restarts whenever music is enabled, whether or not it was playing at pause
        // time.
        if (musicPlayer.enabled) {
            musicPlayer.player.start();
        }
        adController.resume();
        // 离开超过 10 分钟后重新展示
        if (pauseTime > 0 && pauseTime + 10 * 60 * 1000 < System.currentTimeMillis() && userContext.isLoggedIn()) {
            // Unlike checkLaunchState, this path does not look at intent data, so the splash can
            // reappear after a deep-link launch too.
            if (userContext.isSplashEnabled() && userContext.isLoggedIn()) {
                Launcher.startActivity(this, SplashActivity.class);
            }
            new HomeDialog(this).show();
        }
        // The task manager is checked on every resume, including the first one after onCreate.
        AppTaskManager.getInstance(this).check(this);
        // The interstitial is reset each time the activity returns, and a created video ad is
        // resumed.
        if (interstitialAd != null) {
            interstitialAd.reset();
        }
        if (videoAd != null) {
            videoAd.resume();
        }
    }

    @Override
    public boolean handleDeeplink(Uri uri, String referrer) {
        boolean result = false;
        String target = uri.getQueryParameter("target");
        // 特殊地址
        if (AppConstants.scheme.equals(uri.getScheme()) && !TextUtils.isEmpty(target)) {
            result = true;
            switch (target) {
                case "top":
                    // Forwards the URI to whichever fragment is on top; it does nothing if there
                    // is none.
                    BaseFragment fragment = getTopFragment();
                    if (fragment != null) {
                        fragment.onDeeplink(uri, referrer);
                    }
                    break;
                case "request_storage_permission":
                    // 请求存储权限
                    SystemHelper.requestStoragePermission(this);
                    break;
                case "request_permission":
                    // 请求权限
                    SystemHelper.requestPermission(this);
                    break;
                case "exit":
                case "finish":
                    // 清空全部
                    finishAll();
                    break;
                case "back":
                    // 返回键
                    onBackPressed();
                    break;
                default:
                    // Unknown control targets reset result so that the general dispatch below
                    // still gets a chance.
                    result = false;
                    break;
            }
        }
        if (!result) {
            result = true;
            String scheme = uri.getScheme();
            // The URI must carry a scheme, because a switch on a null String throws
            // NullPointerException.
            switch (scheme) {
                case "https":
                case "http":
                    openPage(WebFragment.newInstance(uri.toString()));
                    break;
                default:
                    // 普通地址
                    switch (target + "") {
                        case "show_video":
                            // 弹出积分按钮
                            if (userContext.isVideoEnabled()) {
                                // Built once with a listener bound to this activity and the home
                                // placement, then reused by later requests.
                                if (videoAd == null) {
                                    videoAd = new VideoAd(this, new VideoAdListener(this), "home");
                                }
                                videoAd.show(100L);
                            }
                            break;
                        case "show_inter":
                            // 使用插屏
                            if (userContext.isInterstitialEnabled()) {
                                // The first request creates the interstitial; later requests reuse
                                // it and reset it beforehand only when the query has reset=true.
                                if (interstitialAd == null) {
                                    interstitialAd = new InterstitialAd(this, "home");
                                } else if ("true".equals(uri.getQueryParameter("reset"))) {
                                    interstitialAd.reset();
                                }
                                interstitialAd.show();
                            }
                            break;
                        case "noad":
                            // 跳转关闭广告
                            BaseActivity.showAlert(SystemHelper.noAdDialog());
                            break;
                        case "clean":
                            // 清除全部数据
                            AdConfig.getInstance(this).clean();
                            CacheUtils.clear(this);
                            // 提示
                            DialogInfo cleanInfo = new DialogInfo("", null, "");
                            cleanInfo.setMessage("");
                            BaseActivity.showAlert(cleanInfo);
                            break;
                        case "reset":
                            mainFragment.reset();
                            break;
                        case "guide":
                            mainFragment.showGuide();
                            break;
                        case "pop":
                            if (!userContext.isPopHidden()) {
                                // count falls back to 1 when the parameter is missing or not an
                                // integer, because Integer.valueOf throws NumberFormatException
                                // for null or bad text and the exception is swallowed. For
                                // example, count=3 pops 3 and count=abc pops 1.
                                int count = 1;
                                try {
                                    count = Integer.valueOf(uri.getQueryParameter("count"));
                                } catch (Exception e) {

                                }
                                mainFragment.pop(count);
                            }
                            break;
                        case "settings":
                            BaseActivity.showDialog(new SettingsFragment());
                            break;
                        case "invite":
                            if (userContext.isInviteEnabled()) {
                                // 邀请页
                                BaseActivity.showDialog(new InviteFragment());
                            }
                            break;
                        case "invite_code":
                            // 绑定邀请码
                            String code = uri.getQueryParameter("code");
                            new RewardApiClient(this, null).bindInviteCode(code);
                            break;
                        case "unfreeze":
                            // 解冻
                            BaseActivity.showPage(new UnfreezeFragment());
                            break;
                        case "unfreeze_help":
                            // 解冻教程
                            BaseActivity.showPage(new UnfreezeHelpFragment());
                            break;
                        case "net_failed":
                            BaseActivity.showDialog(new NetFailedFragment());
                            break;
                        case "bank":
                            BaseActivity.showDialog(new BankFragment());
                            break;
                        case "task":
                            BaseActivity.showDialog(new TaskFragment());
                            break;
                        case "slots":
                            if (userContext.isSlotsEnabled()) {
                                // 老虎机
                                BaseActivity.showDialog(new SlotsFragment());
                            }
                            break;
                        case "lottery":
                            // 转盘
                            BaseActivity.showDialog(new LotteryFragment());
                            break;
                        case "sign":
                            // 每日签到
                            BaseActivity.showDialog(new SignFragment());
                            break;
                        case "tips":
                        case "help":
                            BaseActivity.showPage(WebFragment.newInstance(""));
                            break;
                        case "home":
                            break;
                        case "invite_income":
                            BaseActivity.showDialog(new InviteIncomeFragment());
                            break;
                        case "invite_help":
                            BaseActivity.showDialog(new InviteHelpFragment());
                            break;
                        case "share":
                            BaseActivity.showDialog(new ShareFragment());
                            break;
                        case "games_history":
                            BaseActivity.showDialog(new GamesHistoryFragment());
                            break;
                        case "games":
                            // 小游戏
                            boolean cancelable = !"false".equals(uri.getQueryParameter("cancelable"));
                            BaseActivity.showDialog(GameFragment.newInstance(uri.getQueryParameter("")).setCancelable(cancelable));
                            break;
                        case "games_page":
                            if (userContext.isGamesEnabled()) {
                                // 小游戏列表
                                BaseActivity.showDialog(new GamesPageFragment());
                            }
                            break;
                        case "start":
                            showHome();
                            break;
                        case "phone":
                            {
                                PhoneFragment phoneFragment = new PhoneFragment();
                                // The phone fragment goes onto whichever BaseActivity is current,
                                // which need not be this one; nothing happens if none is current.
                                BaseActivity current = BaseActivity.current;
                                if (current != null) {
                                    current.addFragment(phoneFragment, 4);
                                }
                            }
                            break;
                        case "wechat":
                            WechatLogin.create(this, "").login(this);
                            break;
                        case "skip":
                            new RewardApiClient(this, null).skipLogin(false);
                            break;
                        case "alipay":
                            break;
                        case "qq":
                            break;
                        case "user_agreement":
                            // 用户协议
                            openPage(WebFragment.newInstance(""));
                            // Opening any of the agreement or privacy pages marks the agreement as
                            // read.
                            userContext.markAgreementRead();
                            break;
                        case "show_agreement":
                            // 用户协议
                            DialogInfo info = SystemHelper.agreementDialog(!userContext.hasAgreed());
                            BaseActivity.showAlert(info);
                            break;
                        case "privacy":
                            // 隐私条款
                            openPage(WebFragment.newInstance(""));
                            userContext.markAgreementRead();
                            break;
                        case "privacy_page":
                            // 隐私条款
                            Launcher.openUrl(this,"",getPackageName());
                            userContext.markAgreementRead();
                            break;
                        case "user_agreement_page":
                            // 用户协议
                            Launcher.openUrl(this,"",getPackageName());
                            userContext.markAgreementRead();
                            break;
                        case "history":
                            BaseActivity.showDialog(new HistoryFragment());
                            break;
                        case "reward":
                            // 奖励任务
                            RewardTask task = new RewardTask();
                            // The task is filled from the URI before launching, so the launcher
                            // receives the deep link's parameters.
                            taskHandler.fill(uri, task);
                            RewardLauncher.start(this, task);
                            break;
                        case "withdraw":
                            // 提现
                            if (userContext.isWithdrawEnabled()) {
                                BaseActivity.showDialog(new WithdrawFragment());
                            }
                            break;
                        case "contact":
                            openPage(WebFragment.newInstance(""));
                            break;
                        case "update":
                            // 检查更新
                            if (SystemHelper.canInstall(this)) {
                                updateManager.download();
                            } else {
                                open(SystemHelper.installPermissionInfo());
                            }
                            break;
                        case "cancellation":
                            // 注销
                            new RewardApiClient(this, null).requestCancellation();
                            break;
                        case "recall":
                            // 注销撤回
                            new RewardApiClient(this, null).recallCancellation();
                            break;
                        case "cancellation_confirm":
                            // 注销确认
                            new RewardApiClient(this, null).confirmCancellation();
                            break;
                        case "sign_out":
                            // 切换用户
                            {
                                // Order matters. The user info is cleared and saved first, then ad
                                // state is reset, then both the stored AdConfig preferences and
                                // its in-memory cache are emptied, and only then are all
                                // activities finished.
                                userContext.setUserInfo(null);
                                userContext.save();
                                AdController.getInstance(this).reset();
                                PreferenceStore config = AdConfig.getInstance(this);
                                SharedPreferences.Editor editor = config.getPreferences().edit();
                                editor.clear();
                                // commit writes synchronously, so the cleared preferences are on
                                // disk before finishAll runs.
                                editor.commit();
                                config.cache.clear();
                                finishAll();
                            }
                            break;
                        case "id_card":
                            BaseActivity.showDialog(new IdCardFragment());
                            break;
                        case "install":
                        {
                            // Tries four options in order. It launches the package if installed
                            // and notifies the task manager, uses the package's own download URL
                            // if known, or opens the platform store page when no markets exist or
                            // match=true. Otherwise it tries each configured market's URL. For
                            // example, an uninstalled package that is absent from a non-empty map
                            // with no match parameter falls to the loop.
                            String pkg = uri.getQueryParameter("pkg");
                            Map<String, AppInfo> apps = AdConfig.getInstance(this).getMarkets();
                            String strict = uri.getQueryParameter("match");
                            AppInfo app = apps.get(pkg);
                            if (PackageUtils.isInstalled(this, new String[]{pkg})) {
                                // 应用已安装
                                AppTaskManager.getInstance(this).launch(this, pkg, "task");
                                Launcher.launchApp(this, pkg);
                            } else if (app != null) {
                                // 直接下载
                                Launcher.openUri(this, app.downloadUrl);
                                SystemHelper.showDownloadTip(this);
                            } else if (apps.isEmpty() || "true".equals(strict)){
                                // 直接跳转应用商店
                                Launcher.openUri(this, "market://details?id=" + pkg);
                            } else {
                                // The first market URL that opens without an exception ends the
                                // loop; failures are swallowed and the next is tried, in the map's
                                // iteration order.
                                for (String key2 : apps.keySet()) {
                                    // 依次尝试应用商店 跳转
                                    try {
                                        Launcher.openUri(this, apps.get(key2).downloadUrl);
                                        SystemHelper.showDownloadTip(this);
                                        break;
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        }
                            break;
                        default:
                            // Unrecognised targets are offered to the update manager but still
                            // reported as unhandled.
                            updateManager.handleTarget(target);
                            result = false;
                            break;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Returns null until a show_video request has created the video ad.
     */
    public static VideoAd getVideoAd(MainActivity activity) {
        return activity.videoAd;
    }

    @Override
    public void onLoginCancel() {
        updateManager.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (TextUtils.isEmpty(DeviceInfo.deviceId)) {
                // 手机唯一码
                DeviceInfo.load(this);
                if (!TextUtils.isEmpty(DeviceInfo.deviceId)) {
                    InitSdk.sInited = false;
                    SdkInitializer.reload();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!mainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
