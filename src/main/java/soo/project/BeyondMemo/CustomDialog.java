/*
 * Shows a dialog with two number fields, width and height, each given an input filter built from 0
 * and the maximum passed to the constructor, and appends the range "0 ~ max" to each label. The
 * caller registers its listener through setOnDismissListener, which is overridden to keep it in
 * _listener instead of handing it to Dialog. The OK button calls that listener and then dismisses,
 * so the caller reads getWidth and getHeight inside that callback. The view fields are assigned
 * only in onCreate, so the text setters and getters need the dialog to have been created first.
 */
package soo.project.BeyondMemo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class CustomDialog extends Dialog{

    private EditText E_Width;
    private EditText E_Height;

    private TextView T_Width;
    private TextView T_Height;

    private DialogInterface.OnDismissListener _listener;

    /**
     * Upper bounds for the two fields; the same values are printed in the labels.
     */
    private int Width;
    private int Height;

    public CustomDialog(Context context, int w , int h) {
        super(context);
        Width = w;
        Height = h;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog);
        setTitle(R.string.DialogTitle);

        T_Width = (TextView)findViewById(R.id.TextView_Dialog_Width);
        T_Height = (TextView)findViewById(R.id.TextView_Dialog_Height);

        E_Width = (EditText)findViewById(R.id.EditText_Dialog_Width);
        E_Height = (EditText)findViewById(R.id.EditText_Dialog_Height);

        Button btn = (Button) findViewById(R.id.Button_Dialog_OK);

        E_Width.setFilters(new InputFilter[]{new InputFilterMinMax(0, Width)});
        E_Height.setFilters(new InputFilter[]{new InputFilterMinMax(0, Height)});

        String temp = T_Width.getText().toString() + String.format(": 0 ~ %d ", Width);
        T_Width.setText(temp);

        temp = T_Height.getText().toString() + String.format(": 0 ~ %d", Height);
        T_Height.setText(temp);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if( _listener != null )
            _listener.onDismiss(CustomDialog.this);
            dismiss();
            }
        });
    }

    @Override
    public void setOnDismissListener (DialogInterface.OnDismissListener listener){
        _listener = listener;
    }

    public void setWidthText(String str ) {
       T_Width.setText(str);
    }

    public void setHeightText(String str) {
       T_Height.setText(str);
    }

    public String getWidth()  { return E_Width.getText().toString(); }

    public String getHeight() {  return E_Height.getText().toString(); }
}
