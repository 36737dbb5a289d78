/*
 * Shows a grid of emoticon buttons above an edit field and collects the text the user builds
 * there. Every emoticon button in BUTTONS, plus the OK, cancel and edit views, uses this activity
 * as its single click listener, so all input goes through onClick. Tapping an emoticon appends its
 * label to the field. OK hands the field's text to bm.Edit_SetText and closes. Cancel closes
 * without passing anything on. The field starts out holding bm.getEdit().
 */
package soo.project.BeyondMemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class Emoticon extends Activity implements View.OnClickListener {
	/**
	 * Layout ids of the emoticon buttons. Every id must exist in R.layout.emoticon, because
	 * onCreate casts each lookup to Button and calls setOnClickListener on it. An id that is
	 * missing from the layout gives null there and a NullPointerException.
	 */
	static final int[] BUTTONS = {
			R.id.z01, R.id.z02, R.id.z03, R.id.z04, R.id.z05, R.id.z06,
			R.id.z07, R.id.z08, R.id.z09, R.id.z10, R.id.z11, R.id.z12,
			R.id.z13, R.id.z14, R.id.z15, R.id.z16, R.id.z17, R.id.z18,
			R.id.z19, R.id.z20, R.id.z21, R.id.z22, R.id.z23, R.id.z24,
			R.id.z25, R.id.z26, R.id.z27, R.id.z28, R.id.z29, R.id.z30,
			R.id.z31, R.id.z32, R.id.z33, R.id.z34, R.id.z35, R.id.z36,
			R.id.z37, R.id.z38, R.id.z39, R.id.z40, R.id.z41, R.id.z42,
			R.id.z43, R.id.z44, R.id.z45, R.id.z46, R.id.z47, R.id.z48,
			R.id.z49, R.id.z50, R.id.z51, R.id.z52, R.id.z53, R.id.z54,
			R.id.z55, R.id.z56, R.id.z57, R.id.z58, R.id.z59, R.id.z60,
			R.id.z61, R.id.z62, R.id.z63, R.id.z64, R.id.z65, R.id.z66,
			R.id.z67, R.id.z68, R.id.z69, R.id.z70, R.id.z71, R.id.z72,
			R.id.z73, R.id.z74, R.id.z75, R.id.z76, R.id.z77, R.id.z78,
			R.id.z79, R.id.z80, R.id.z81, R.id.z82, R.id.z83, R.id.z84,
			R.id.z85, R.id.z86, R.id.z87, R.id.z88, R.id.z89, R.id.z90,
			R.id.z91, R.id.z92, R.id.z93, R.id.z94, R.id.z95, R.id.z96,
			R.id.z97, R.id.z98, R.id.z99, R.id.z100, R.id.z101, R.id.z102,
			R.id.z103, R.id.z104, R.id.z105, R.id.z106, R.id.z107, R.id.z108,
			R.id.z109, R.id.z110, R.id.z111, R.id.z112, R.id.z113, R.id.z114,
			R.id.z115, R.id.z116, R.id.z117, R.id.z118, R.id.z119, R.id.z120,
			R.id.z121, R.id.z122, R.id.z123, R.id.z124, R.id.z125, R.id.z126,
			R.id.z127, R.id.z128, R.id.z129, R.id.z130, R.id.z131, R.id.z132,
			R.id.z133, R.id.z134, R.id.z135, R.id.z136, R.id.z137, R.id.z138,
			R.id.z138, R.id.z139, R.id.z140, R.id.z141, R.id.z142, R.id.z143,
			R.id.z144, R.id.z145, R.id.z146, R.id.z147, R.id.z148, R.id.z149,
			R.id.z150, R.id.z151, R.id.z152, R.id.z153, R.id.z154, R.id.z155,
			R.id.z156, R.id.z157, R.id.z158, R.id.z159, R.id.z160, R.id.z161,
			R.id.z162, R.id.z163, R.id.z164, R.id.z165, R.id.z166, R.id.z167,
			R.id.z168, R.id.z169, R.id.z170, R.id.z171, R.id.z172, R.id.z173,
			R.id.z174, R.id.z175, R.id.z176, R.id.z177, R.id.z178, R.id.z179,
			R.id.z180, R.id.z181, R.id.z182, R.id.z183, R.id.z184, R.id.z185,
			R.id.z186, R.id.z187, R.id.z188, R.id.z189, R.id.z190, R.id.z191,
			R.id.z192, R.id.z193, R.id.z194, R.id.z195, R.id.z196, R.id.z197,
			R.id.z198, R.id.z199, R.id.z200, R.id.z201, R.id.z202, R.id.z203,
			R.id.z204, R.id.z205, R.id.z206, R.id.z207, R.id.z208, R.id.z209,
			R.id.z210, R.id.z211, R.id.z212, R.id.z213, R.id.z214, R.id.z215,
			R.id.z216, R.id.z217, R.id.z218, R.id.z219, R.id.z220, R.id.z221,
			R.id.z222, R.id.z223, R.id.z224, R.id.z225, R.id.z226, R.id.z227,
			R.id.z228, R.id.z229, R.id.z230, R.id.z231, R.id.z232, R.id.z233,
			R.id.z234, R.id.z235, R.id.z236, R.id.z237, R.id.z238, R.id.z239,
			R.id.z240, R.id.z241, R.id.z242, R.id.z243, R.id.z244, R.id.z245,
			R.id.z246, R.id.z247, R.id.z248, R.id.z249, R.id.z250, R.id.z251,
			R.id.z252, R.id.z253, R.id.z254, R.id.z255, R.id.z256, R.id.z257,
			R.id.z258, R.id.z259, R.id.z260, R.id.z261, R.id.z262, R.id.z263,
		};
	
	Button btn_ok;
	Button btn_cancel;
	EditText edit_ok;
	
	BeyondMemo bm;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.emoticon);
        // Registers this activity on every emoticon button. onClick's default branch depends on
        // this, since it treats any id it does not recognise as an emoticon.
        for (int btnId : BUTTONS) {
            Button btn = (Button) findViewById(btnId);
            btn.setOnClickListener(this);
        }
        
        // A new bm is made on each onCreate. It is used both to prefill the field and to receive
        // the text on OK.
        bm = new BeyondMemo();
        btn_ok = (Button) findViewById(R.id.emoticon_btnok);
        btn_cancel = (Button) findViewById(R.id.emoticon_btncancel);
        edit_ok = (EditText) findViewById(R.id.emoticon_edit);
        btn_ok.setOnClickListener(this);
        edit_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        
        // Prefills the field, so emoticons are appended after the existing text rather than
        // starting from empty.
        edit_ok.setText(bm.getEdit());
        
	}
	
	/**
	 * Dispatches by view id. The three control ids are handled explicitly, and every other id
	 * reaching here is assumed to be an emoticon button.
	 */
	public void onClick(View v) {
		Button b;
		switch (v.getId()) {
			// OK passes the text on first and then finishes, so the value is handed over before
			// the activity goes away.
			case R.id.emoticon_btnok:
				bm.Edit_SetText(edit_ok.getText().toString());
				finish();
				break;
			// A tap on the field itself is caught here so it does not reach the default branch,
			// which would cast it to Button.
			case R.id.emoticon_edit:
				
				break;
			// Cancel skips Edit_SetText, so anything appended here is dropped.
			case R.id.emoticon_btncancel:
				finish();
				break;
			default:
				// an emoticon button: append its label to the edit field
				b = (Button) findViewById(v.getId());
				// The cast assumes the label is a plain String. A styled label, such as a Spanned
				// CharSequence, would throw ClassCastException here.
				String s = (String) b.getText();
				edit_ok.append(s);
		}
	}
}
