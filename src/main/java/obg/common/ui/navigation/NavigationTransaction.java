/*
 * Names the fragment that NavigationController.setMainContent shows and says whether it goes on
 * the back stack; that stays false unless addToBackStack(true) is chained.
 */
package obg.common.ui.navigation;

import androidx.fragment.app.Fragment;

public class NavigationTransaction {
    final Fragment fragment;
    boolean addToBackStack;

    public NavigationTransaction(Fragment fragment) {
        this.fragment = fragment;
    }

    public NavigationTransaction addToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }
}
