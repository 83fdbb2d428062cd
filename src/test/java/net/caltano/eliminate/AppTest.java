/*
 * Robolectric tests that drive MainActivity and SplashActivity through app deep links and check a
 * text snapshot of what a user would see. Each check row stores user info, builds a fresh
 * MainActivity, feeds it targets through newIntent and searches state(): login flag, fragments in
 * container ids 1 to 5, the showing dialog, toast, started intents and Analytics log lines. setUp
 * clears singletons and points AppConstants.apiUrl at an in-process RewardServer on a free local
 * port, so tests can change that server's fields or stop it to change what the app receives.
 */
package net.caltano.eliminate;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.provider.*;
import android.support.v4.app.Fragment;
import android.webkit.*;
import android.widget.*;

import com.sun.net.httpserver.*;
import com.wsadx.sdk.kuaishou.*;

import java.io.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import net.caltano.conf.user.*;
import rewardserver.*;
import shared.app.ads.unit.*;
import shared.app.service.*;
import shared.app.service.runtime.*;
import shared.app.ui.settings.*;
import shared.app.web.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * In-process server whose users, version and url fields the tests read and set directly.
     */
    public RewardServer server = new RewardServer();

    /**
     * Handle from start, used to read the bound port and to stop the server so later requests
     * fail.
     */
    public HttpServer http;

    /**
     * Set by each check row; link sends its intents through this controller.
     */
    public ActivityController<MainActivity> controller;

    public MainActivity main;

    @Before
    public void setUp() throws IOException {
        // Cleared so no test starts with singletons left over from the one before.
        UserContext.instance = null;
        AdConfig.instance = null;
        MusicPlayer.instance = null;
        // ShadowMediaPlayer needs media info for a data source before it can be prepared; this
        // provider gives a default MediaInfo for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Port 0 lets the system pick a free port; the chosen port is read back to build apiUrl.
        http = server.start(0);
        AppConstants.apiUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Advances the paused main looper by ms in 20 equal steps and sleeps 50 ms of real time after
     * each, so the server thread can answer and callbacks get posted before the next step. With ms
     * 4600 each step moves the clock 230 ms; with 0 it only runs due tasks, still taking about one
     * second.
     */
    public void settle(long ms) {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(ms / 20, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(50000000);
        }
    }

    public String link(String targets) {
        for (String target : targets.split(" ")) {
            if (!target.isEmpty()) {
                String link = target.matches("\\w+:.*") ? target : "gyqmxxl://system/open?target=" + target;
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                settle(0);
            }
        }
        return state();
    }

    /**
     * Builds the text that check rows search; started activities are drained by
     * getNextStartedActivity, so a second call does not list them again.
     */
    public String state() {
        String text = "logged in: " + main.userContext.isLoggedIn() + "\n";
        for (int id = 1; id <= 5; id++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(id);
            // Container id n shows as layer n-1, so an expected 2: SettingsFragment matches a
            // fragment in container id 3.
            text += fragment == null ? "" : "layer " + (id - 1) + ": " + fragment.getClass().getSimpleName() + "\n";
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        text += dialog != null && dialog.isShowing() ? "dialog: " + dialog.getClass().getSimpleName() + "\n" : "";
        text += "toast: " + ShadowToast.getTextOfLatestToast() + "\n";
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            text += "started: " + intent.toUri(0) + "\n";
        }
        return text + events() + (main.isFinishing() ? "finished" : "");
    }

    public static String events() {
        // Joins every message logged under the Analytics tag so far in the test, one per line, so
        // checks see events from all earlier rows and activities.
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg + "\n").reduce("", String::concat);
    }

    // 每行: 用户信息 | 目标 | 应见的 (! 为不应见)
    public void check(String... rows) {
        for (String row : rows) {
            // Splits on a pipe with optional spaces; limit -1 keeps trailing empty fields, so "|
            // show_video |" gives "", "show_video", "", and the empty expectation matches any
            // state.
            String[] parts = row.split(" ?\\| ?", -1);
            // Reset so getLatestDialog reports only dialogs from this row.
            ShadowDialog.reset();
            // Writes the row's first field, such as {}, as user_info, then drops the cached
            // UserContext so the next row's activity does not reuse it.
            UserContext.getInstance(RuntimeEnvironment.getApplication()).put("user_info", parts[0]);
            UserContext.instance = null;
            // Each row gets a fresh, fully set-up MainActivity started by a MAIN intent, replacing
            // controller and main.
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            main = controller.get();
            String state = link(parts[1]);
            for (int i = 2; i < parts.length; i++) {
                // A plain piece must appear in the lowercased state and a piece starting with !
                // must not; the match is a case-insensitive substring, and the failure message
                // shows the row and the whole state.
                assertNotEquals(row + "\n" + state, parts[i].startsWith("!"), state.toLowerCase().contains(parts[i].replace("!", "").toLowerCase()));
            }
        }
    }

    @Test
    public void accountLinks() {
        // With no user info, the phone target puts PhoneFragment in container id 5.
        check("| phone | 4: PhoneFragment");
        PhoneFragment phone = (PhoneFragment) main.getTopFragment();
        phone.ok.performClick();
        // Clicking ok with no number shows a toast and leaves the server with no users.
        assertTrue(state().contains("toast: \n") && server.users.isEmpty());
        phone.phone.setText("138");
        phone.ok.performClick();
        settle(0);
        // Once a number is entered the user is logged in, with MainFragment in id 1 and a
        // HomeDialog showing.
        assertTrue(state().startsWith("logged in: true\nlayer 0: MainFragment\ndialog: HomeDialog"));
        // A non-zero version and an apk url change what the server's update answer carries, which
        // the update row expects to show as an AlertDialog.
        server.version = 2;
        server.url = "http://h/app.apk";
        // Among these rows, wechat fails while its package is absent, and cancellation then
        // cancellation_confirm finishes the activity logged out.
        check("| | WelcomeFragment", "{} | | MainFragment | AlertDialog | SplashActivity | REQUEST_PERMISSIONS",
                "{} | | !REQUEST_PERMISSIONS", "| skip | logged in: true", "| wechat | logged in: false | AlertDialog",
                "| skip invite_code&code=nope | toast: bad code", "| skip cancellation recall | toast: recalled",
                "| skip cancellation cancellation_confirm | finished | logged in: false",
                "| update | AlertDialog", "| install_permission | UNKNOWN_APP_SOURCES", "| request_storage_permission | REQUEST_PERMISSIONS");
        // WechatLogin logs in only when this package is installed; allowing install requests turns
        // the update row's result from a dialog into a toast.
        shadowOf(main.getPackageManager()).addPackage("com.tencent.mm");
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        check("| wechat | logged in: true", "{} | update | toast: \n");
        // With the server stopped, skip lands on NetFailedFragment in id 3.
        http.stop(0);
        check("| skip | 2: NetFailedFragment");
    }

    public SplashActivity splash() {
        // Builds a new SplashActivity and runs it through setup to the resumed state.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void splashShowsAnAdThenClosesOrMovesToNextBrand() {
        SplashActivity splash = splash();
        // The splash SDK here dismisses 5000 ms after the ad appears, so the activity is still
        // open at 4600 ms and finishing after 400 ms more.
        settle(4600);
        assertFalse(splash.isFinishing());
        settle(400);
        assertTrue(splash.isFinishing());
        // With nope listed before baidu, the events show one show with no brand, then a show and a
        // click for baidu.
        AdConfig.getInstance(splash).put("brands.splash", "nope,baidu");
        splash = splash();
        settle(100);
        splash.splashContainer.getChildAt(0).performClick();
        assertEquals("ad_show @.splash  \nad_show @baidu.splash  \nad_click @baidu.splash  \n", events());
        splash = splash();
        // Tapping skip finishes the splash at once, without waiting for the countdown.
        splash.skipView.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adLinksAndSdkReload() {
        // Opens a video ad; its dialog is cancelled after 100 ms.
        check("| show_video |");
        settle(100);
        ShadowDialog.getLatestDialog().cancel();
        // Five show_inter links, some with reset=true and one sent while paused, give three inter
        // shows in all, so the expected events require some requests to show nothing.
        link("show_inter show_inter show_inter&reset=true");
        controller.pause();
        link("show_inter&reset=true");
        controller.resume();
        link("show_inter");
        assertEquals("ad_show @inter.home  \nad_reward @video.home  \nad_show @inter.home  \nad_show @inter.home  \n", events());
        check("| request_permission |");
        // A set ANDROID_ID and a cleared sInited flag let the test check that the permission
        // answer runs InitSdk.init again.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        InitSdk.sInited = false;
        // Replays the answer with the code of the last permission request; permissions and results
        // are passed as null.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, null, null);
        assertTrue(InitSdk.sInited);
    }

    @Test
    public void screenLinks() {
        // Each target's expected text is its name without underscores plus fragment in id 3, so
        // invite_income matches InviteIncomeFragment.
        for (String target : "settings invite net_failed bank task slots lottery sign invite_income invite_help share games_history games_page history withdraw id_card".split(" ")) {
            check("| " + target + " | 2: " + target.replace("_", "") + "fragment");
        }
        // With invite, slots, games and withdraw set false in user info, those targets leave id 3
        // empty; games&cancelable=false keeps GameFragment through two back links, while a back
        // with nothing open, or exit, finishes the activity.
        check("| games | 2: GameFragment", "| unfreeze | 1: UnfreezeFragment", "| unfreeze_help | 1: UnfreezeHelpFragment", "| tips | 1: WebFragment",
                "| show_agreement | AlertDialog", "| user_agreement_page | ?pkg=net.caltano.eliminate", "| noad | AlertDialog",
                "{\"invite\":false,\"slots\":false,\"games\":false,\"withdraw\":false} | invite slots games_page withdraw | !layer 2",
                "| games&cancelable=false settings back back | GameFragment | !SettingsFragment", "| back | finished", "| exit | finished");
    }

    @Test
    public void webPagesLoadAndPassAppLinks() {
        // After a scheme link with an unknown host, a web page and top, the top WebFragment's last
        // load must be the url parameter of the last link.
        check("| gyqmxxl://x http://h/page top&url=http://h/next |");
        WebView web = ((WebFragment) main.getTopFragment()).webView;
        assertEquals("http://h/next", shadowOf(web).getLastLoadedUrl());
        // Calls the page's client directly to check that an app link clicked in a page is routed;
        // the privacy target must record agreement.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gyqmxxl://system/open?target=privacy");
        assertTrue(main.userContext.hasAgreed());
    }

    @Test
    public void homePopsGuidesResetsAndComesBackAfterTenMinutes() {
        // pop&count=2 and guide fill the main panel; after the first child is clicked and back is
        // pressed, one child stays, with no foreground, and the activity keeps running.
        check("{} | pop&count=2 guide");
        FrameLayout home = main.mainFragment.panel;
        home.getChildAt(0).performClick();
        main.onBackPressed();
        assertFalse(main.isFinishing() || home.getForeground() != null || home.getChildCount() != 1);
        // guide then reset must leave the panel empty with no foreground.
        link("guide reset");
        assertFalse(home.getForeground() != null || home.getChildCount() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause();
        // Moving pauseTime back 600001 ms, ten minutes and one millisecond, makes resume show
        // HomeDialog again and start SplashActivity.
        main.pauseTime -= 600001;
        controller.resume();
        assertTrue(state().matches("(?s).*HomeDialog.*SplashActivity.*"));
    }

    @Test
    public void startCountsAndAddsCleanShortcut() {
        // Two fresh launches must leave launch_count at 2.
        check("| |", "| |");
        assertEquals(2, AdConfig.getInstance(main).getInt("launch_count", 0));
        // Creates directories under the cache dir for the clean shortcut to remove.
        new File(main.getCacheDir(), "d/x").mkdirs();
        ShortcutInfo clean = main.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        // Launching from the first dynamic shortcut's intent shows a dialog, then the cache is
        // empty and launch_count is 0; main is replaced but controller still holds the earlier
        // activity.
        main = Robolectric.buildActivity(MainActivity.class, clean.getIntent()).setup().get();
        assertTrue(state().contains("AlertDialog"));
        assertEquals(0, main.getCacheDir().list().length + AdConfig.getInstance(main).getInt("launch_count", 0));
    }

    @Test
    public void installRewardAndTheirReturn() {
        // install opens a market details link for pkg, and reward opens its url parameter.
        check("| install&pkg=b | market://details?id=b", "| reward&pkg=b&url=http://h/b | http://h/b");
        AdConfig.getInstance(main).put("markets", "{\"c\":\"http://h/c\",\"d\":\"http://h/d\"}");
        // With markets set, pkg=d opens its own entry and an unlisted pkg=e opens h/c, while
        // match=true skips that and falls back to the market link.
        check("| install&pkg=d | h/d | toast: \n", "| install&pkg=e | h/c", "| install&pkg=e&match=true | market://details?id=e");
        shadowOf(main.getPackageManager()).addPackage("a");
        // With package a installed, install and reward run timed tasks that end at the pause and
        // resume; at the default task_seconds both end too short, and at 0 the install task is
        // done.
        link("install&pkg=a reward&pkg=a");
        controller.pause().resume();
        AdConfig.getInstance(main).put("task_seconds", 0);
        link("install&pkg=a");
        controller.pause().resume().pause().resume();
        assertEquals("task_short a task \ntask_short a reward \ntask_done a task \n", events());
    }

    @Test
    public void musicPlaysOnlyInFront() {
        check("| |");
        // Music plays while MainActivity is resumed and stops once it pauses.
        assertTrue(main.musicPlayer.player.isPlaying());
        controller.pause();
        assertFalse(main.musicPlayer.player.isPlaying());
        // handleDeeplink answers false for a target it does not know.
        assertFalse(main.handleDeeplink(Uri.parse("gyqmxxl://system/open?target=nope"), null));
    }

    // 启动: 依次送入 -Dlinks 的链接, 打印所见
    public static class Start extends AppTest {

        @Test
        public void run() {
            // Uses a server already running on localhost:8080 instead of the in-process one, and
            // needs the links property set to space-separated links; as a subclass it also runs
            // every test above.
            AppConstants.apiUrl = "http://localhost:8080/";
            check("| |");
            System.out.println("== start\n" + state());
            for (String link : System.getProperty("links").split(" ")) {
                System.out.println("== " + link + "\n" + link(link));
            }
        }
    }
}
