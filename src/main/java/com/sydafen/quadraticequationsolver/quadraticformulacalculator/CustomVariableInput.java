package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input field for one coefficient. It evaluates the typed expression with Calculator and shows the
 * result as a fraction. number always holds the last value that evaluated without error.
 */
public class CustomVariableInput extends LinearLayout implements View.OnClickListener {

    boolean error = false;
    int defColor = 0;
    private boolean showKeypad = true;
    // UI references.
    TextView var_name;
    TextView rational_num;
    TextView rational_den;
    EditText var_edit;
    View rational_separator;
    LinearLayout op_op;
    Calculator myCal;//for evaluating entered expression

    Rational number;//MAIN NUMBER!

    public CustomVariableInput(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View customView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_equation_var_input, null, false);

        addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        //assigning UI references
        var_name = (TextView) customView.findViewById(R.id.var_name);
        rational_num = (TextView) customView.findViewById(R.id.rational_num);
        rational_den = (TextView) customView.findViewById(R.id.rational_den);
        var_edit = (EditText) customView.findViewById(R.id.var_edit);
        rational_separator = customView.findViewById(R.id.rational_separator);
        op_op = (LinearLayout) customView.findViewById(R.id.op_op);

        customView.findViewById(R.id.op_plus).setOnClickListener(this);
        customView.findViewById(R.id.op_minus).setOnClickListener(this);
        customView.findViewById(R.id.op_dot).setOnClickListener(this);
        customView.findViewById(R.id.op_multi).setOnClickListener(this);
        customView.findViewById(R.id.op_division).setOnClickListener(this);
        customView.findViewById(R.id.op_ob).setOnClickListener(this);
        customView.findViewById(R.id.op_cb).setOnClickListener(this);


        //for evaluating entered expression
        myCal = new Calculator();

        //default value
        number = new Rational(0.0);
        //allowing input of * + - \ .
        var_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Text input type with a numeric raw type shows a number keypad while still accepting the
        // operator characters the buttons insert.
        var_edit.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        var_edit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        //initial color
        defColor = var_edit.getTextColors().getDefaultColor();
        var_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The host's solution was built for the old value, so Explain and Graph solve again.
                ((MainActivity) getContext()).solution = null;
                try {
                    //getting value
                    double value = defaultNumber.toDouble();
                    // Empty text counts as the default the hint shows, not as an error.
                    if(!s.toString().equals("")) {
                        value = myCal.getAns(s.toString());
                    }
                    //set value in rational format
                    setRationalView(new Rational(value));
                    //everything ok
                    error = false;
                }catch (Exception e){
                    // On a parse failure number keeps its previous value; only the error flag is
                    // set, and it marks the text in the accent colour once focus leaves.
                    error = true;
                    e.printStackTrace();
                }
            }
        });
        //when focused the color changes
        var_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && showKeypad){
                    op_op.setVisibility(View.VISIBLE);
                    var_edit.setTextColor(defColor);
                    // Assumes this view sits in a MainActivity; any other host throws
                    // ClassCastException on focus.
                    if(((MainActivity)getContext()).fab != null && !((MainActivity)getContext()).fab.isShown())
                        ((MainActivity)getContext()).fab.show();
                }
                else {
                    op_op.setVisibility(View.GONE);
                    if(error)
                        var_edit.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                //else default color
            }
        });

        setRationalView(new Rational(0.0));
    }

    /**
     * Sets properties
     *
     * @param name Initial text that name TextView contains
     * @param defNum Default value of variable
     * @param showKeypad will display keypad
     */
    public void setProperties(String name, Rational defNum, boolean showKeypad) {
        this.showKeypad = showKeypad;
        // A separate copy of the default is kept so clearAndFocus can restore it.
        defaultNumber = new Rational(defNum.numerator(), defNum.denominator());
        var_name.setText(name);
        var_edit.setHint("Default : " + defNum);
        setRationalView(defNum);
    }

    Rational defaultNumber;

    /**
     * helper to update values of numerator and denominator TextView
     *
     * @param newValue value to set
     */
    private void setRationalView(Rational newValue) {
        number = newValue;//MAIN VALUE!
        String s = newValue.toString();
        // Rational.toString gives "n" or "n/d"; only the fraction form shows the denominator row.
        if(!s.contains("/")) {
            rational_num.setText(s);
            rational_separator.setVisibility(View.GONE);
            rational_den.setVisibility(View.GONE);
        }
        else {
            String[] split = s.split("/");
            rational_num.setText(split[0]);
            rational_den.setText(split[1]);
            rational_separator.setVisibility(VISIBLE);
            rational_den.setVisibility(VISIBLE);
        }
    }
    //Get output in Rational format
    public Rational getRationNumber() {
        return number;
    }

    /**
     * Inserts the button label at the cursor, turning the "x" multiply sign into "*" for
     * Calculator.
     */
    public void onClick(View v) {
        Button b = (Button) v;
        var_edit.getText().insert(var_edit.getSelectionStart(),
                b.getText().toString().replace("x", "*"));
    }

    public void clearAndFocus() {
        // Setting empty text fires the watcher, which sets the default; it is set again afterwards
        // to keep its exact fraction.
        var_edit.setText("");
        var_edit.requestFocus();
        setRationalView(defaultNumber);
    }
    public void setText(String s){
        var_edit.setText(s);
    }

    /**
     * The fields all inflate one layout, so their inner ids repeat; each saves its text under its
     * own id instead, or a re-created screen would give every field the last one's text.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        Bundle state = new Bundle();
        state.putString("text", var_edit.getText().toString());
        container.put(getId(), state);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        Bundle state = (Bundle) container.get(getId());
        if (state != null) {
            setText(state.getString("text"));
        }
    }

}
