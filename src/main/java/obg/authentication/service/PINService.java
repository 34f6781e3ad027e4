/*
 * Reads and clears the stored PIN login in SharedPreferences under three keys.
 */
package obg.authentication.service;

import android.content.SharedPreferences;

/**
 * The stored PIN login: the PIN, the password it unlocks, and whether the user chose to set one up.
 */
public class PINService {
  private static final String PIN = "PIN";
  private static final String PASSWORD = "PIN_PASSWORD";
  private static final String PIN_DECISION = "PIN_DECISION";

  private final SharedPreferences sharedPreferences;

  public PINService(final SharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public boolean hasPIN() {
    // Only the PIN key's presence counts; a stored password without a PIN still gives false.
    return sharedPreferences.getString(PIN, null) != null;
  }

  public void removePINAndPassword() {
    // The decision flag survives this; only the PIN and password keys are removed.
    sharedPreferences.edit().remove(PIN).remove(PASSWORD).apply();
  }

  public boolean getPINDecision() {
    // False when the flag was never stored.
    return sharedPreferences.getBoolean(PIN_DECISION, false);
  }
}
