/*
 * Swaps the main fragment of the last registered activity and opens or collapses its app bar.
 * setCurrentActivity must run before the other two calls, because they read the stored activity
 * and would throw if it were null.
 */
package obg.common.ui.navigation;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import obg.common.ui.R;

/**
 * Navigates inside the current activity, whose layout holds R.id.app_bar and R.id.main_content.
 */
public class NavigationController {
    /**
     * The root component injects one shared instance into several screens, so this holds only the
     * activity that registered most recently.
     */
    private FragmentActivity activity;

    public void setCurrentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setMainContent(NavigationTransaction transaction) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, transaction.fragment);
        // Without a back-stack entry, Back cannot undo the replace and bring back the previous
        // fragment.
        if (transaction.addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public void expandAppBar(boolean expanded, boolean animate) {
        AppBarLayout appBar = activity.findViewById(R.id.app_bar);
        // A layout with no app bar is skipped without error.
        if (appBar != null) {
            appBar.setExpanded(expanded, animate);
        }
    }
}
