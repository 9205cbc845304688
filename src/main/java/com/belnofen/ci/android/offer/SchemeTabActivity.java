/*
 * Hosts four SchemeFragment instances in one container and uses a radio group as tabs to show one
 * of them at a time. Each fragment is added under a different TAG constant, which decides its plan
 * type. All four get arguments carrying the "carid" extra from this activity's intent. The second
 * button is clicked at start-up, so the POPULAR plan is shown first.
 */
package com.belnofen.ci.android.offer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.R;
import com.belnofen.ci.dataobject.OfferItemDO;
import com.peltaria.basecompat.BaseActivity;

import java.util.List;

public class SchemeTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.shemegroup_rg)
    RadioGroup radioGroup;
    @ViewInject(R.id.scheme1_rbt)
    RadioButton scheme1Button;
    @ViewInject(R.id.scheme2_rbt)
    RadioButton scheme2Button;
    @ViewInject(R.id.scheme3_rbt)
    RadioButton scheme3Button;
    @ViewInject(R.id.scheme4_rbt)
    RadioButton scheme4Button;

    Fragment baseFragment;
    Fragment lowFragment;
    Fragment publicFragment;
    Fragment customFragment;

    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheme_tab);

        // Injection fills the @ViewInject fields and must come before initFragments, which uses
        // radioGroup and scheme2Button.
        ViewUtils.inject(this);
        setTitle(getResources().getString(R.string.title_scheme));
        initFragments();
        new OfferItemDO();
    }

    void initFragments() {
        // Set before performClick below so that the initial click reaches onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        // One Bundle instance is handed to all four fragments.
        Bundle args = new Bundle();
        args.putString("carid", getIntent().getStringExtra("carid"));
        baseFragment = Fragment.instantiate(this, SchemeFragment.class.getName(), args);
        lowFragment = Fragment.instantiate(this, SchemeFragment.class.getName(), args);
        publicFragment = Fragment.instantiate(this, SchemeFragment.class.getName(), args);
        customFragment = Fragment.instantiate(this, SchemeFragment.class.getName(), args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments restored after a recreation give way to the new ones.
        for (Fragment restored : fm.getFragments()) {
            transaction.remove(restored);
        }
        // The tag given here is what SchemeFragment reads to pick its plan type.
        transaction.add(R.id.fragment_content, baseFragment, SchemeFragment.TAG_FORCE);
        transaction.add(R.id.fragment_content, lowFragment, SchemeFragment.TAG_BS_LOW);
        transaction.add(R.id.fragment_content, publicFragment, SchemeFragment.TAG_BS_PUB);
        transaction.add(R.id.fragment_content, customFragment, SchemeFragment.TAG_BS_CUSTOM);
        transaction.commit();

        // Checking the second button fires onCheckedChanged. Its show/hide transaction is
        // committed after the add transaction above, so it runs once the fragments exist.
        scheme2Button.performClick();
    }

    /**
     * Decides by which button is checked rather than by the id argument. Each branch shows one
     * fragment and hides the other three in a single transaction; if no button is checked, nothing
     * is committed.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (scheme1Button.isChecked()) {
            transaction.show(baseFragment).hide(lowFragment).hide(publicFragment).hide(customFragment).commit();
        } else if (scheme2Button.isChecked()) {
            transaction.hide(baseFragment).show(lowFragment).hide(publicFragment).hide(customFragment).commit();
        } else if (scheme3Button.isChecked()) {
            transaction.hide(baseFragment).hide(lowFragment).show(publicFragment).hide(customFragment).commit();
        } else if (scheme4Button.isChecked()) {
            transaction.hide(baseFragment).hide(lowFragment).hide(publicFragment).show(customFragment).commit();
        }
    }

}
