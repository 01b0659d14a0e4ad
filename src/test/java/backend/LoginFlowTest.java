/*
 * Robolectric tests that drive Q1SDKWrapper's login, binding, email, session and logout calls, and
 * check the order and text of what reaches the game's callbacks. Every callback becomes one line
 * in a blocking queue, and next() pumps the main looper until a line arrives. setUp starts
 * BackendServer, gives Google and Facebook sign-in fresh identities, and launches Q1UnityActivity.
 * Console output is captured so tests can read a mailed captcha the way a player would. Each test
 * chains its steps, so a failed step makes the rest of that test meaningless.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SDKEmailCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SessionCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.support.Q1SDKWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login jobs from Q1SDKWrapper to the game's callbacks, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Static and shared by all tests, so captcha() takes the last matching line for an address,
     * not the first.
     */
    static final StringBuffer SERVER_LOG = new StringBuffer();
    /**
     * LinkedBlockingQueue lets callbacks from any thread hand their lines to the polling test
     * thread.
     */
    final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    final Game game = new Game();

    /** The game's side: every callback it gets becomes one line. */
    class Game implements IQ1SdkLoginCallback, IQ1BindingCallback, IQ1SDKEmailCallback, IQ1SessionCallback {
        /**
         * Only the user id follows "login ", so tests can compare these lines with the id that
         * guest() returned.
         */
        public void onLogin(Q1UserInfo u) { events.add("login " + u.getUserId()); }
        public void onError(int code, String msg) { events.add("loginError " + code + " " + msg); }
        public void onSwitch(String msg) { events.add("switch"); }
        public void onSuccess(Q1UserInfo u) { events.add("bound " + u.getUserId()); }
        public void onError(String tip) { events.add("bindError " + tip); }
        public void hasBound() { events.add("hasBound"); }
        /**
         * Email error lines keep only the code. Send and check lines show ok and sno, and send
         * lines also the list text, so a send failure reads "send false 1005 Please enter your
         * email".
         */
        public void onError(int code, Integer sno, String msg) { events.add("emailError " + code); }
        public void onEmailSendCodeSuccess(boolean ok, int code, Integer sno, String list) { events.add("send " + ok + " " + sno + " " + list); }
        public void onEmailBindSuccess(Integer sno) { events.add("emailBound"); }
        public void onEmailCheckSuccess(boolean ok, int code, Integer sno, String list) { events.add("check " + ok + " " + sno); }
        public void onEmailLoginSuccess(Integer sno) { events.add("emailLogin"); }
        public void success(String session) { events.add("session " + session); }
        public void failure(int code, String msg) { events.add("sessionFail " + code); }
    }

    @Before
    public void setUp() {
        // The instanceof check installs the Tee only once across tests, so lines are not copied
        // twice by stacked Tees.
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
        BackendServer.start();
        // nanoTime gives each test its own Google and Facebook identities and email addresses, so
        // accounts from one test do not collide with another's.
        long n = System.nanoTime();
        GoogleSignIn.standInAccount = new GoogleSignInAccount("g-" + n, "gtoken-" + n, n + "@gmail.com", "G " + n);
        GoogleSignIn.standInStatus = 0;
        LoginManager.standInUserId = "fb-" + n;
        // Runs Q1UnityActivity through create, start and resume before each test.
        Robolectric.buildActivity(Q1UnityActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Puts back the three-day cool-down that the email test changes, so later tests start from
        // that value.
        LoginRoutes.coolDownSeconds = 3 * 24 * 3600;
    }

    static final class Tee extends PrintStream {
        Tee(PrintStream out) { super(out, true); }
        /**
         * Only println(String) is copied into SERVER_LOG, and that is what captcha() searches.
         */
        @Override public void println(String x) { SERVER_LOG.append(x).append('\n'); super.println(x); }
    }

    /**
     * Idles the main looper between 20 ms polls so callbacks posted to it get to run; after 15 s
     * without a line the test fails.
     */
    String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String e = events.poll(20, TimeUnit.MILLISECONDS);
            if (e != null) return e;
        }
        fail("no callback within 15 s");
        return null;
    }

    /** The captcha the server "mailed" to email (read from its console, as a player would). */
    static String captcha(String email) {
        // Quoting keeps the dots in the address literal; the loop keeps the last six-digit code,
        // which is the newest mail when a code was sent twice.
        Matcher m = Pattern.compile("mail to " + Pattern.quote(email) + ": your verification code is (\\d{6})").matcher(SERVER_LOG);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /**
     * Logs in as guest and returns the user id, the text after the six-character "login " prefix.
     */
    String guest() throws InterruptedException {
        Q1SDKWrapper.guestLogin(game);
        String e = next();
        assertTrue(e, e.startsWith("login "));
        return e.substring(6);
    }

    @Test
    public void guestLoginThenAutoLoginKeepsTheAccount() throws Exception {
        String uid = guest();
        assertTrue(Integer.parseInt(uid) > 0);
        assertTrue(Q1SDKWrapper.visitor());
        assertEquals(uid, Q1SDKWrapper.currentUser().getUserId());
        assertTrue(Q1SDKWrapper.currentUserOpenInfo().contains("usertypelist"));
        // A plain login after the guest login must land on the same user id.
        Q1SDKWrapper.login(game);
        assertEquals("login " + uid, next());
    }

    @Test
    public void emailCaptchaBindingCoolDownAndLogin() throws Exception {
        String a = guest();
        Q1SDKWrapper.emailSending("", 2, game);
        // An empty address fails before any captcha is sent.
        assertEquals("send false 1005 Please enter your email", next());
        String mail = "a" + System.nanoTime() + "@test.com";
        Q1SDKWrapper.emailQueryBindAndSending(mail, 2, game); // not bound yet -> captcha sent
        assertEquals("send true 0 ", next());
        String code = captcha(mail);
        // Picks a six-digit code that always differs from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Q1SDKWrapper.emailBinding(mail, wrong, 2, game);
        assertEquals("bindError Wrong verification code", next());
        Q1SDKWrapper.emailBinding(mail, code, 2, game);
        assertEquals("bound " + a, next());
        assertEquals("1", Q1SDKWrapper.currentUser().getIsBindEmail());
        assertTrue(!Q1SDKWrapper.isIdAuth()); // no longer a bare guest
        Q1SDKWrapper.emailQueryBindAndSending(mail, 2, game);
        assertEquals("send false 1007 This email is already bound to an account", next());

        // Each pair is a server cool-down in seconds and the number the toast must show.
        // 3*86400+30 = 259230 s must read 3day(s), 5*3600+30 = 18030 s 5hour(s), and 630 s
        // 10minute(s); the extra 30 s check that the whole unit is shown, not one rounded up.
        long[][] coolDowns = {{3 * 86400 + 30, 3}, {5 * 3600 + 30, 5}, {10 * 60 + 30, 10}};
        String[] units = {"day(s)", "hour(s)", "minute(s)"};
        for (int i = 0; i < 3; i++) {
            LoginRoutes.coolDownSeconds = coolDowns[i][0];
            Q1SDKWrapper.emailQueryBindAndSending(mail, 4, game);
            String e = next();
            assertTrue(e, e.startsWith("send false 1008 "));
            // substring(16) skips "send false 1008 ", leaving the remaining seconds, which must be
            // within 5 s of the configured cool-down.
            assertTrue(Long.parseLong(e.substring(16)) > coolDowns[i][0] - 5);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(":" + coolDowns[i][1] + units[i]));
        }
        // A zero cool-down lets the next send to the same address go through.
        LoginRoutes.coolDownSeconds = 0;
        Q1SDKWrapper.emailQueryBindAndSending(mail, 4, game);
        assertEquals("send true 0 ", next());
        Q1SDKWrapper.emailCheck(mail, wrong, 4, game);
        // The wrong code's failure shows up in the sno field of the check line.
        assertEquals("check false 100201460", next());
        Q1SDKWrapper.emailCheck(mail, captcha(mail), 4, game);
        assertEquals("check true 0", next());

        String mail2 = "b" + System.nanoTime() + "@test.com";
        Q1SDKWrapper.emailSending("no-address", 1, game);
        assertEquals("send false 100201462 Invalid email address", next());
        Q1SDKWrapper.emailSending(mail2, 1, game);
        assertEquals("send true 0 ", next());
        Q1SDKWrapper.emailLogin(mail2, "", 1, game);
        assertEquals("loginError 1005 Please enter the verification code", next()); // EmailSDK's own code
        Q1SDKWrapper.emailLogin(mail2, captcha(mail2), 1, game);
        String e = next();
        assertTrue(e, e.startsWith("login "));
        // An email login with a new address gives a different account from the guest one.
        assertNotEquals("login " + a, e);
        assertEquals(mail2, Q1SDKWrapper.currentUser().getEmail());
    }

    @Test
    public void thirdBindingAlreadyBoundAndCancel() throws Exception {
        String a = guest();
        // Channel 0 goes through GoogleSignIn, as the cancel case at the end shows; success
        // reports the guest's own id, and the open info then lists "0,1".
        Q1SDKWrapper.userBind(0, game);
        assertEquals("bound " + a, next());
        assertTrue(Q1SDKWrapper.currentUserOpenInfo().contains("0,1"));
        Q1SDKWrapper.userBindingCallback(null); // channel 1 is not TW3: the registered callback stays
        // Called without a callback argument, the already-bound answer still reaches game, which
        // an earlier call registered.
        Q1SDKWrapper.userBind(0);
        assertEquals("hasBound", next());
        Q1SDKWrapper.userBind(2, game);
        assertEquals("bound " + a, next());
        // Channel 2 was just bound, so facebookLogin lands on the guest account, and the account
        // is no longer a visitor.
        Q1SDKWrapper.facebookLogin(game);
        assertEquals("login " + a, next());
        assertTrue(!Q1SDKWrapper.visitor());
        Q1SDKWrapper.clearCache();
        assertEquals(null, com.facebook.AccessToken.getCurrentAccessToken());
        // A cancelled Google sign-in fails both binding and login with the same message.
        GoogleSignIn.standInStatus = GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
        Q1SDKWrapper.userBind(0, game);
        assertEquals("bindError Login cancelled", next());
        Q1SDKWrapper.googleLogin(game);
        assertEquals("loginError 2002 Login cancelled", next());
    }

    @Test
    public void refreshLogoutAndSwitch() throws Exception {
        String a = guest();
        String s1 = Q1SDKWrapper.currentUser().getSession();
        // A refresh must return a new session and store it as the current one.
        Q1SDKWrapper.getLatestSession(game);
        String e = next();
        assertTrue(e, e.startsWith("session ") && !e.endsWith(s1));
        assertEquals(e.substring(8), Q1SDKWrapper.currentUser().getSession());
        // Registers game for the switch notice that logout sends.
        Q1SDKWrapper.initSDKCallback(game);
        Q1SDKWrapper.logout();
        assertEquals("switch", next());
        assertEquals("", Q1SDKWrapper.currentUser().getUserId());
        Q1SDKWrapper.getLatestSession(game);
        // With no user logged in, a refresh fails with code 1002.
        assertEquals("sessionFail 1002", next());
        assertEquals(a, guest()); // same device, same guest account
        Q1SDKWrapper.channelSwitchAccount(game);
        assertEquals("switch", next());
        guest();
        Q1SDKWrapper.logoutAccountAction();
        assertEquals("switch", next());
        assertEquals("", Q1SDKWrapper.currentUserOpenInfo());
    }

    @Test
    public void platformsNotInThisBuildFailOnOnError() throws Exception {
        // Each login platform outside this build answers onError 1001 with the same text, and
        // binding channel 3 gives that text as a bind error.
        String tip = "This login method is not available in this build";
        Q1SDKWrapper.hwLogin(game);
        assertEquals("loginError 1001 " + tip, next());
        Q1SDKWrapper.twitterLogin(game);
        assertEquals("loginError 1001 " + tip, next());
        Q1SDKWrapper.amazonLogin(game);
        assertEquals("loginError 1001 " + tip, next());
        Q1SDKWrapper.awLogin(game);
        assertEquals("loginError 1001 " + tip, next());
        Q1SDKWrapper.thridLogin(game);
        assertEquals("loginError 1001 " + tip, next());
        Q1SDKWrapper.userBind(3, game);
        assertEquals("bindError " + tip, next());
    }
}
