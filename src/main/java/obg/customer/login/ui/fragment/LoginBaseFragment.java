/*
 * Base class for login fragments. It runs device profiling and keeps the returned session id for
 * subclasses to send. It also routes errors through a guard, so onErrorCanBeHandled runs only
 * while the fragment is added and its activity is alive; otherwise the error is dropped.
 */
package obg.customer.login.ui.fragment;

import androidx.fragment.app.Fragment;

import deviceprofiling.DeviceProfiler;

import obg.authentication.model.error.AuthenticationOBGError;
import obg.common.ui.util.UICheckUtil;

public abstract class LoginBaseFragment extends Fragment {
    /**
     * The device-profiling session, sent with the credentials as their black box.
     */
    protected String sessionID;

    protected void initThreatmetrix(String orgId) {
        // requireContext throws when the fragment is not attached, so call this only after attach.
        sessionID = DeviceProfiler.profile(requireContext(), orgId);
    }

    /**
     * Shows the error only while the fragment is on a live activity.
     */
    protected void handleError(AuthenticationOBGError.Code error) {
        if (isAdded() && UICheckUtil.isActivityAlive(getActivity())) {
            onErrorCanBeHandled(error);
        }
    }

    protected void handleCustomerNotAllowed(boolean requestPasswordChange) {
        handleError(AuthenticationOBGError.Code.E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED);
    }

    /**
     * Subclasses show the error here; it is reached only after handleError's checks pass.
     */
    protected abstract void onErrorCanBeHandled(AuthenticationOBGError.Code error);
}
