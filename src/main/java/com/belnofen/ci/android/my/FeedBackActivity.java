/*
 * Collects a suggestion and sends it as a user reply on the default feedback conversation, then
 * opens FeedBackResult and closes. The menu action logs an event and starts a direct phone call.
 */
package com.belnofen.ci.android.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.AppUtil;
import com.peltaria.basecompat.util.ToastUtils;

public class FeedBackActivity extends BaseActivity {
	@ViewInject(R.id.feed_back_edit)
	private EditText	feedbackEdit;
	private FeedbackAgent	feedbackAgent;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.feed_back_layout );
		ViewUtils.inject( this );
		// Feedback debug mode follows whether the app is debuggable.
		FeedbackAgent.setDebug( AppUtil.isDebugAble() );
		feedbackAgent = new FeedbackAgent( this );
	}


	/**
	 * Only the post_suggest view is handled; other ids are ignored.
	 */
	public void onClick( View view ) {
		if(view.getId() == R.id.post_suggest){
			if( validateInput() ){
				// The reply is added before sync so the sync includes it. finish stops back
				// navigation from returning to the filled form.
				feedbackAgent.getDefaultConversation().addUserReply( feedbackEdit.getText().toString() );
				feedbackAgent.sync();
				startActivity( new Intent( this, FeedBackResult.class ) );
				finish();
			}
		}

	}

	private boolean validateInput() {
		boolean ret = true;
		// isEmpty does not trim, so a suggestion of only spaces is accepted.
		if( TextUtils.isEmpty( feedbackEdit.getText().toString() ) ){
			ToastUtils.showShort( "建议不能为空哦" );
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_home, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case R.id.action_settings:
				MobclickAgent.onEvent(FeedBackActivity.this, "HOME_TEL");
				// ACTION_CALL dials at once, without the dialer confirm step, and needs the
				// CALL_PHONE permission.
				startActivity( new Intent( Intent.ACTION_CALL, Uri.parse( "tel:400-000-0000" ) ) );
				break;
		}
		return super.onOptionsItemSelected( item );
	}
}
