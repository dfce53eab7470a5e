package com.solvebex.caserola.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.MainPagerAdapter;
import com.solvebex.caserola.interactor.ServerActivityInteractor;
import com.solvebex.caserola.listener.ServerActivityListener;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;
import com.solvebex.caserola.ui.fragment.RestaurantsFragment;
import com.solvebex.caserola.utils.Constants;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class MainActivity extends BaseActivity implements ServerActivityListener {

    @BindView(R.id.status_bar_server_acitity_tv)
    TextView serverActivityTv;
    private ServerActivityInteractor serverActivityInteractor = new ServerActivityInteractor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Deep-link launch: the second path segment is the restaurant name. This path skips the
        // address screen; a link without that segment starts as the launcher does.
        if (getIntent() != null && getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 1) {

            Bundle deeplinkBundle = new Bundle();

            // set deeplink data to show the selected restaurant page
            String restaurantName = getIntent().getData().getPathSegments().get(1);

            deeplinkBundle.putString(RestaurantsFragment.DEEPLINK_RESTAURANT_NAME, restaurantName);

            // Opens tab 1 with the deep-link bundle.
            setTabLayout(new MainPagerAdapter(getSupportFragmentManager(), this, deeplinkBundle), 1, false);
        } else {
            // show address activity to set the delivery address
            Intent intent = new Intent(this, HomeScreenActivity.class);
            // The request code is handled in onActivityResult, and any non-OK result finishes
            // this activity.
            startActivityForResult(intent, Constants.REQUEST_CODE_HOMESCREEN);
        }
        setSupportActionBar(toolbar);

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reopens the pager on tab 1 only when the new intent asks for the restaurant page.
        if(intent.getBooleanExtra(Constants.SHOULD_SHOW_RESTAURANT_PAGE, false)){
            setTabLayout(new MainPagerAdapter(getSupportFragmentManager(), this, null), 1, true);
        }

        startShowingDeeplinkRestaurant(intent);
    }

    /**
     * A deep link arriving at the running app opens its restaurant as a deep-link launch does.
     */
    public void startShowingDeeplinkRestaurant(Intent intent) {
        if (intent != null && intent.getData() != null && intent.getData().getPathSegments().size() > 1) {
            Bundle deeplinkBundle = new Bundle();
            deeplinkBundle.putString(RestaurantsFragment.DEEPLINK_RESTAURANT_NAME, intent.getData().getPathSegments().get(1));
            setTabLayout(new MainPagerAdapter(getSupportFragmentManager(), this, deeplinkBundle), 1, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_HOMESCREEN) {
            if (resultCode == RESULT_OK) {
                // getIntent() still returns the launching intent here, because onNewIntent never
                // replaces it.
                if(getIntent() != null && getIntent().getBooleanExtra(Constants.SHOULD_SHOW_RESTAURANT_PAGE, false)) {
                    setTabLayout(new MainPagerAdapter(getSupportFragmentManager(), this, null), 1, true);

                } else {
                    setTabLayout(new MainPagerAdapter(getSupportFragmentManager(), this, null), 1, false);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // return to address activity
        Intent intent = new Intent(this, HomeScreenActivity.class);
        // Back reopens the address screen instead of leaving. A back press there returns
        // CUSTOM_RESULT_CLOSE_APP, which finishes this activity.
        startActivityForResult(intent, Constants.REQUEST_CODE_HOMESCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);

        // get server activity
        serverActivityInteractor.getServerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void setToolbar(String title) {
        super.setToolbar(title);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
    }

    @Override
    public void logout() {
    }

    private void setServerActivity(int activity) {
        // SERVER_ACTIVE hides the banner and marks the server active, SERVER_INACTIVE shows it. Any
        // other value changes nothing.
        if (activity == Constants.SERVER_ACTIVE) {
            serverActivityTv.setVisibility(View.GONE);
            App.getInstance().setIsServerActive(true);
        } else if (activity == Constants.SERVER_INACTIVE) {
            serverActivityTv.setVisibility(View.VISIBLE);
            App.getInstance().setIsServerActive(false);
        }
    }

    @Override
    public void onFinishedServerActive(ServerActivityResponseModel response) {
        if(response == null) {
            return;
        }

        // Only the first entry is read, and only if it has holiday data.
        if (response.getData() == null || response.getData().size() == 0) {
            return;
        }

        if(response.getData().get(0).getHoliday() == null){
            return;
        }

        setServerActivity(response.getData().get(0).getHoliday().getActive());
    }

    @Override
    public void onFailureServerActive(Throwable t) {

    }

    @Override
    public void onErrorServerActive(ApiError apiError) {

    }
}
