/*
 * Hosts three tab fragments in one container and switches between them by showing one and hiding
 * the others, so each keeps its state. All three are created and added once in onCreate, with home
 * visible. The RadioGroup's checked id drives onCheckedChanged, which also asks the offer or my
 * fragment to reload. Incoming intents, from launch or from onNewIntent, are routed by action in
 * handleIntent, either to a tab or to another activity.
 */
package com.belnofen.ci.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.widget.RadioGroup;

import com.belnofen.ci.android.my.MyFragment;
import com.belnofen.ci.android.offer.OfferListFragment;
import com.belnofen.ci.android.offer.OrderListActivity;
import com.belnofen.ci.android.offer.SchemeTabActivity;
import com.belnofen.ci.android.utils.UpdateManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltaria.basecompat.BaseActivity;

/**
 * The three tabs: home, offers and my. Intents with the actions below, sent with CLEAR_TOP and
 * SINGLE_TOP, steer it from other screens.
 */
public class MainTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These actions are read by handleIntent; an intent with any other action, or none, leaves the
     * tabs unchanged.
     */
    public static final String ACTION_TO_SCHEME = "action.to.scheme";
    public static final String ACTION_TO_INQUIRY = "action.to.inquiry";
    public static final String ACTION_TO_HOME = "action.to.home";
    public static final String ACTION_TO_ORDERLIST = "action.to.orderlist";

    @ViewInject(R.id.tab_group)
    RadioGroup tabGroup;

    HomeFragment homeFragment;
    OfferListFragment offerListFragment;
    MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        ViewUtils.inject(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        homeFragment = new HomeFragment();
        offerListFragment = new OfferListFragment();
        myFragment = new MyFragment();
        // commitNow runs the adds synchronously, so all three fragments are attached before
        // handleIntent below may check a tab and call request().
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tab_content, homeFragment)
                .add(R.id.tab_content, offerListFragment)
                .add(R.id.tab_content, myFragment)
                .hide(offerListFragment).hide(myFragment)
                .commitNow();
        // The listener is set before handleIntent, so a tab checked because of the launch intent
        // still goes through onCheckedChanged.
        tabGroup.setOnCheckedChangeListener(this);
        handleIntent(getIntent());
        new UpdateManager(this).showNoticeDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent, since the existing activity
        // is reused rather than recreated.
        setIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_TO_SCHEME.equals(action)) {
            Intent scheme = new Intent(this, SchemeTabActivity.class);
            scheme.putExtra("carid", intent.getStringExtra("carid"));
            startActivity(scheme);
        } else if (ACTION_TO_INQUIRY.equals(action)) {
            // check() on the button that is already checked fires no change event, so the offer
            // list is refreshed directly; otherwise switching tabs triggers its request() through
            // onCheckedChanged.
            if (tabGroup.getCheckedRadioButtonId() == R.id.tab_offer) {
                offerListFragment.request();
            } else {
                tabGroup.check(R.id.tab_offer);
            }
        } else if (ACTION_TO_HOME.equals(action)) {
            tabGroup.check(R.id.tab_home);
        } else if (ACTION_TO_ORDERLIST.equals(action)) {
            startActivity(new Intent(this, OrderListActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than tab_offer or tab_my, including -1 when nothing is checked, falls back
        // to the home fragment.
        Fragment shown = checkedId == R.id.tab_offer ? offerListFragment
                : checkedId == R.id.tab_my ? myFragment : homeFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{homeFragment, offerListFragment, myFragment}) {
            if (fragment == shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        // Only the offer and my tabs reload each time they are shown; home does not.
        if (shown == offerListFragment) {
            offerListFragment.request();
        } else if (shown == myFragment) {
            myFragment.request();
        }
    }
}
