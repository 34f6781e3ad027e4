package e6;

/**
 * Stand-in for the push-notification SDK, which is not served. No SDK sets s here, so it stays
 * null and the splash skips its notification calls.
 */
public class i_2 {
    public static i_2 s;

    public static void o(String screenName) {
    }

    public void a0(boolean show) {
    }
}
