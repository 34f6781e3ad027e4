/*
 * Checks how the authentication service turns login replies into listener callbacks, using the API
 * server that AppDriver starts. It also checks, using a MockWebServer, that requests after a login
 * carry the session token. The outcome helper records each callback through a dynamic proxy, steps
 * the main looper until the first one arrives, then checks that no second one follows; login
 * builds on it.
 */
package obg.authentication.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import obg.authentication.listener.AuthenticationChallengesEventListener;
import obg.authentication.listener.LoginEventListener;
import obg.authentication.model.request.Credentials;
import obg.authentication.model.response.PrivacyPolicyNotAcceptedResponse;
import obg.whitelabel.wrapper.AppDriver;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelRootComponent;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceTest {
    private final AuthenticationService service = ((WrapperWhitelabelRootComponent) WrapperWhitelabelDependencyProvider.get()).authenticationService();

    // Runs the request with a listener that records its one callback: name, then arguments.
    private static <L> Object[] outcome(obg.common.core.networking.ServiceRequest<L, ?> request, Class<L> type) throws Exception {
        List<Object[]> calls = new ArrayList<>();
        // The proxy records any listener method as its name followed by its arguments and returns
        // null. It therefore only suits listener methods that return void or an object, because a
        // primitive return type would fail on unboxing.
        request.listener(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }))).run();
        Object[] call = AppDriver.await(() -> calls.isEmpty() ? null : calls.get(0));
        // A short sleep and one more looper pass give a stray second callback time to arrive
        // before the count is checked.
        Thread.sleep(50);
        AppDriver.await(() -> true);
        assertEquals(1, calls.size());
        return call;
    }

    private Object[] login(String email, String password) throws Exception {
        return outcome(service.login(new Credentials(email, password)), LoginEventListener.class);
    }

    @Test
    public void mapsEachAccountStateToItsCallback() throws Exception {
        ApiServer server = new AppDriver().server;
        String[][] states = {
                {"E_SESSIONS_LOGIN_ACCOUNTNOTVERIFIED", "onAccountNotVerified"},
                {"E_SESSION_LOGIN_SESSIONLIMITEXPIRED", "onSessionLimitExpired"},
                {"E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED", "onCustomerSelfExcluded"},
                {"E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDEDFROMOTHERBRAND", "onCustomerSelfExcludedFromOtherBrand"},
                {"E_SESSIONS_LOGIN_TYPENOTALLOWED", "onPasswordLoginNotAllowed"},
                {"E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED", "onCustomerNotAllowed"},
                {"E_SESSIONS_LOGIN_TERMSANDCONDITIONSNOTACCEPTED", "onTermsAndConditionsNotAccepted"},
                {"E_SESSIONS_LOGIN_LEGACYTERMSANDCONDITIONSNOTACCEPTED", "onLegacyTermsAndConditionsNotAccepted"},
                {"E_SESSIONS_LOGIN_2FAREQUIRED", "show2FAOtpScreen"},
                {"E_SESSIONS_LOGIN_SUSPICIOUSLOGIN", "show2FAOtpScreen"},
                {"E_SESSIONS_LOGIN_INVALIDOTP", "onInvalidOTPCredential"},
                {"E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED", "updatePrivacyPolicy"},
                {"E_SESSIONS_LOGIN_SOMETHINGNEW", "onLoginFailed"}};
        // Each code serves as the email, as the third argument to addAccount and as the assertion
        // message, so a failure names the state. The last row shows an unlisted code falling back
        // to onLoginFailed.
        for (String[] state : states) {
            server.addAccount(state[0], "pw", state[0]);
            assertEquals(state[0], state[1], login(state[0], "pw")[0]);
        }
        // Index 1 is the callback's first argument and index 2 its second; these logins run again
        // only to inspect those arguments.
        assertEquals(true, login("E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED", "pw")[1]);
        assertEquals(true, login("E_SESSIONS_LOGIN_SUSPICIOUSLOGIN", "pw")[2]);
        assertEquals("MT", ((PrivacyPolicyNotAcceptedResponse) login("E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED", "pw")[1])
                .getLatestPrivacyPolicyNotAcceptedLoginResponse().getLatestAcceptedPolicyJurisdiction());

        // An unknown email gives onInvalidCredentials and leaves the last used email null; it is
        // set only after the successful login.
        assertEquals("onInvalidCredentials", login("nobody@example.com", "pw")[0]);
        assertNull(service.getLastUsedEmail());
        server.addAccount("ann@example.com", "secret", null);
        assertEquals("onLoggedIn", login("ann@example.com", "secret")[0]);
        assertEquals("ann@example.com", service.getLastUsedEmail());
        // The challenges call with the value unknown reports onError through its own listener
        // type.
        assertEquals("onError", outcome(service.callAuthenticationChallengesAPI("SMS", "unknown"), AuthenticationChallengesEventListener.class)[0]);
        server.stop();
    }

    @Test
    public void callsAfterLoginCarryTheSessionToken() throws Exception {
        MockWebServer api = new MockWebServer();
        new AppDriver().configurationService.setApiURL(api.url("/api/").toString());
        // Replies are served in order: the first login gets token s1, and the second gets a 401
        // with an invalid-credentials code.
        api.enqueue(new MockResponse().setBody("{\"sessionToken\":\"s1\"}"));
        api.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":\"E_SESSIONS_LOGIN_INVALIDCREDENTIALS\"}"));
        login("ann@example.com", "secret");
        login("ann@example.com", "other");
        // The first request goes out without the header. The second carries s1 from the first
        // login, even though that second login then fails.
        assertNull(api.takeRequest().getHeader(AuthenticationService.SESSION_TOKEN_HEADER));
        assertEquals("s1", api.takeRequest().getHeader(AuthenticationService.SESSION_TOKEN_HEADER));
        api.shutdown();
    }
}
