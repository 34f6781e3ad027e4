/*
 * Runs the login and authentication-challenge calls and turns each answer into one listener
 * callback. A successful login keeps the session token in memory and the username in
 * SharedPreferences, and getHttpHeaders then supplies that token to whoever registers this class
 * as a provider. A failed answer is read as a JSON error body and mapped to a Code. For codes with
 * extra fields, the body is parsed again into the matching subtype. Both methods return an
 * unstarted ServiceRequest, whose handlers run on the main thread.
 */
package obg.authentication.service;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import obg.authentication.listener.AuthenticationChallengesEventListener;
import obg.authentication.listener.LoginEventListener;
import obg.authentication.model.error.AuthenticationOBGError;
import obg.authentication.model.request.Credentials;
import obg.authentication.model.request.LegacyCredentials;
import obg.authentication.model.response.AuthenticationChallengesOTPVerify;
import obg.authentication.model.response.PrivacyPolicyNotAcceptedResponse;
import obg.authentication.model.response.TermsAndConditionsRequiredError;
import obg.authentication.model.response.TwoFactorAuthenticationObgErrorResponse;
import obg.common.core.networking.HttpHeader;
import obg.common.core.networking.HttpHeaderProvider;
import obg.common.core.networking.NetworkFactory;
import obg.common.core.networking.ServiceRequest;
import obg.common.core.parser.Parser;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Logs in and keeps the session, whose token it adds to every later API call.
 */
public class AuthenticationService implements HttpHeaderProvider {
  public static final String SESSION_TOKEN_HEADER = "X-Session-Token";
  private static final String LAST_USED_EMAIL = "LAST_USED_EMAIL";

  interface AuthenticationApi {
    @POST("sessions")
    Call<JsonObject> login(@Body Credentials credentials);

    @POST("authenticationchallenges")
    Call<AuthenticationChallengesOTPVerify> challenge(@Body Map<String, String> challenge);
  }

  private final NetworkFactory networkFactory;
  private final Parser parser;
  private final SharedPreferences sharedPreferences;
  /**
   * Held only in memory, so it is null before the first successful login; each later login
   * replaces it.
   */
  private String sessionToken;

  public AuthenticationService(final NetworkFactory networkFactory, final Parser parser, final SharedPreferences sharedPreferences) {
    this.networkFactory = networkFactory;
    this.parser = parser;
    this.sharedPreferences = sharedPreferences;
  }

  public String getLastUsedEmail() {
    // Null until a login has succeeded and its write has been kept.
    return sharedPreferences.getString(LAST_USED_EMAIL, null);
  }

  @Override
  public List<HttpHeader> getHttpHeaders() {
    // Always returns one header, even while the token is still null.
    return Collections.singletonList(new HttpHeader(SESSION_TOKEN_HEADER, sessionToken));
  }

  public ServiceRequest<LoginEventListener, JsonObject> login(final Credentials credentials) {
    final Call<JsonObject> call = networkFactory.createApi(AuthenticationApi.class).login(credentials);
    return new ServiceRequest<>(call, (listener, response) -> {
      // A success without a body falls through to the error path.
      if (response != null && response.isSuccessful() && response.body() != null) {
        // The token is set before onLoggedIn, so calls the listener starts next already carry it.
        // apply writes the email asynchronously.
        sessionToken = response.body().get("sessionToken").getAsString();
        sharedPreferences.edit().putString(LAST_USED_EMAIL, credentials.getUsername()).apply();
        listener.onLoggedIn();
        return;
      }
      // A null response also lands here. errorBody then returns an empty object, whose missing
      // code maps to UNSPECIFIED, and the default branch reports onLoginFailed.
      final JsonObject body = errorBody(response);
      final AuthenticationOBGError error = as(body, AuthenticationOBGError.class);
      switch (error.getErrorCode()) {
        case E_SESSIONS_LOGIN_INVALIDCREDENTIALS:
          listener.onInvalidCredentials();
          break;
        case E_SESSIONS_LOGIN_ACCOUNTNOTVERIFIED:
          listener.onAccountNotVerified();
          break;
        case E_SESSION_LOGIN_SESSIONLIMITEXPIRED:
          listener.onSessionLimitExpired();
          break;
        case E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED:
          listener.onCustomerSelfExcluded();
          break;
        case E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDEDFROMOTHERBRAND:
          listener.onCustomerSelfExcludedFromOtherBrand();
          break;
        case E_SESSIONS_LOGIN_TYPENOTALLOWED:
          listener.onPasswordLoginNotAllowed();
          break;
        case E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED:
          // A missing field gives false rather than failing.
          listener.onCustomerNotAllowed(body.has("requestPasswordChange") && body.get("requestPasswordChange").getAsBoolean());
          break;
        case E_SESSIONS_LOGIN_TERMSANDCONDITIONSNOTACCEPTED:
          listener.onTermsAndConditionsNotAccepted(as(body, TermsAndConditionsRequiredError.class), credentials);
          break;
        case E_SESSIONS_LOGIN_LEGACYTERMSANDCONDITIONSNOTACCEPTED:
          // The code passed here is always the legacy one. Only username and password are carried
          // over, not iovationBlackBox.
          listener.onLegacyTermsAndConditionsNotAccepted(error.getErrorCode(),
              new LegacyCredentials(credentials.getUsername(), credentials.getPassword()));
          break;
        case E_SESSIONS_LOGIN_2FAREQUIRED:
        // Both codes lead to the same screen, and the boolean tells them apart.
        case E_SESSIONS_LOGIN_SUSPICIOUSLOGIN:
          listener.show2FAOtpScreen(as(body, TwoFactorAuthenticationObgErrorResponse.class),
              error.getErrorCode() == AuthenticationOBGError.Code.E_SESSIONS_LOGIN_SUSPICIOUSLOGIN);
          break;
        case E_SESSIONS_LOGIN_INVALIDOTP:
          // A missing remainingAttempts is reported as 0.
          listener.onInvalidOTPCredential(body.has("remainingAttempts") ? body.get("remainingAttempts").getAsInt() : 0);
          break;
        case E_SESSIONS_LOGIN_MAXATTEMPTSREACHED:
          listener.onMaxAttemptsReached();
          break;
        case E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED:
          listener.updatePrivacyPolicy(as(body, PrivacyPolicyNotAcceptedResponse.class));
          break;
        // Covers UNSPECIFIED and any code without a case here, such as
        // E_AUTHENTICATIONCHALLENGES_MAXATTEMPTSREACHED.
        default:
          listener.onLoginFailed(error);
      }
    });
  }

  public ServiceRequest<AuthenticationChallengesEventListener, AuthenticationChallengesOTPVerify> callAuthenticationChallengesAPI(
      final String channel, final String challengeToken) {
    // Map.of rejects null keys and values, so a null channel or challengeToken throws
    // NullPointerException here, before any request exists.
    final Call<AuthenticationChallengesOTPVerify> call = networkFactory.createApi(AuthenticationApi.class)
        .challenge(Map.of("channel", channel, "challengeToken", challengeToken));
    return new ServiceRequest<>(call, (listener, response) -> {
      // A success without a body counts as a failure. Only the challenges max-attempts code gives
      // maxAttemptsReached; every other failure, including a null response, gives onError.
      if (response != null && response.isSuccessful() && response.body() != null) {
        listener.otpSent(response.body());
      } else if (as(errorBody(response), AuthenticationOBGError.class).getErrorCode()
          == AuthenticationOBGError.Code.E_AUTHENTICATIONCHALLENGES_MAXATTEMPTSREACHED) {
        listener.maxAttemptsReached();
      } else {
        listener.onError();
      }
    });
  }

  private JsonObject errorBody(final Response<?> response) {
    try {
      // Any failure, such as a null response, a missing error body or unparsable text, yields an
      // empty object. That way the code that reads the body always has an object to work with.
      final JsonObject body = parser.toObject(response.errorBody().string(), JsonObject.class);
      return body == null ? new JsonObject() : body;
    } catch (Exception ex) {
      return new JsonObject();
    }
  }

  private <M> M as(final JsonObject body, final Class<M> type) {
    try {
      // Unlike errorBody, this does not swallow a body that cannot be mapped to the type. It
      // throws IllegalStateException from the handler, with the body in the message.
      return parser.toObject(body, type);
    } catch (Exception ex) {
      throw new IllegalStateException("Unexpected error body " + body, ex);
    }
  }
}
