/*
 * Screen for editing five text values (a logo text, a subtitle and three address lines) that are
 * kept in the "company" preferences under keys named after their fields. onCreate loads each
 * stored value into its EditText, and the save button writes all five back and then closes the
 * screen.
 */
package com.zallalio.bigairradio.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.PreferenceUtil;

public class EditMainInfoActivity extends Activity {
	private Context mContext;
	private EditText edt_logo,edt_sub;
	private EditText edt_add1,edt_add2,edt_add3;
	private Button enter_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_content);
		mContext = this;
		edt_logo = (EditText)findViewById(R.id.edt_logo);
		edt_sub = (EditText)findViewById(R.id.edt_sub);
		edt_add1 = (EditText)findViewById(R.id.edt_add1);
		edt_add2 = (EditText)findViewById(R.id.edt_add2);
		edt_add3 = (EditText)findViewById(R.id.edt_add3);
		enter_save = (Button)findViewById(R.id.enter_save);
		String title1 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_logo", "");
		// A stored value is shown only when it is non-empty, so a key that was never saved leaves
		// the field with whatever the layout gives it; the same check repeats for the other four
		// fields.
		if(title1.length()>0){
			edt_logo.setText(title1);
		}
		String add1 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add1", "");
		if(add1.length()>0){
			edt_add1.setText(add1);
		}
		String add2 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add2", "");
		if(add2.length()>0){
			edt_add2.setText(add2);
		}
		String add3 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add3", "");
		if(add3.length()>0){
			edt_add3.setText(add3);
		}
		String add4 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_sub", "");
		if(add4.length()>0){
			edt_sub.setText(add4);
		}
		enter_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All five fields are written on each save, empty ones included. A field the user
				// cleared stores "", which counts as unset on the next load. finish() runs only
				// after every value is written.
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "edt_logo", edt_logo.getText().toString());
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "edt_add1", edt_add1.getText().toString());
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "edt_add2", edt_add2.getText().toString());
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "edt_add3", edt_add3.getText().toString());
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "edt_sub", edt_sub.getText().toString());
				finish();
			}
		});
	}

}
