/*
 * Shows the login container fragment and keeps the shared navigation controller pointed at this
 * activity. The controller is injected in the constructor, so it is already set when onCreate uses
 * it.
 */
package obg.whitelabel.wrapper.login;

import android.os.Bundle;

import obg.common.ui.activity.BaseActivity;
import obg.common.ui.navigation.NavigationController;
import obg.common.ui.navigation.NavigationTransaction;
import obg.customer.login.ui.fragment.LoginContainerFragment;
import obg.whitelabel.wrapper.R;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;

/**
 * Hosts the login module; finishes with RESULT_OK when the user may go on to the lobby.
 */
public class LoginActivity extends BaseActivity
{
    NavigationController navigationController;

    public LoginActivity()
    {
        WrapperWhitelabelDependencyProvider.get().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.navigationController.setCurrentActivity(this);
        // A saved state means the activity is being recreated, so the fragment is added only on a
        // fresh start and never a second time.
        if (savedInstanceState == null)
        {
            this.navigationController.setMainContent(new NavigationTransaction(new LoginContainerFragment()));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.navigationController.setCurrentActivity(this);
    }
}
