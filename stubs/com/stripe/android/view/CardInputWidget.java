// Stand-in for the Stripe Android SDK's com.stripe.android.view.CardInputWidget, written for this
// project (not the SDK's code).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Three fields in a row: card number, expiry as MM/YY and CVC (tagged "card_number",
 * "expiry_date" and "cvc", so tests can find them with findViewWithTag). getCard builds the Card
 * from what was typed, or gives null while any field is incomplete: fewer than 12 digits in the
 * number (spaces and dashes are ignored, at most 19 digits), an expiry that is not MM/YY, or a CVC
 * that is not 3 or 4 digits.
 */
public class CardInputWidget extends LinearLayout {

    private static final Pattern NUMBER = Pattern.compile("\\d{12,19}");
    private static final Pattern EXPIRY = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");
    private static final Pattern CVC = Pattern.compile("\\d{3,4}");

    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        number = field(context, "card_number", "1234 1234 1234 1234", InputType.TYPE_CLASS_NUMBER, 3f);
        expiry = field(context, "expiry_date", "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1.2f);
        cvc = field(context, "cvc", "CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 1f);
    }

    private EditText field(Context context, String tag, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setTag(tag);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public Card getCard() {
        String cardNumber = number.getText().toString().replaceAll("[\\s-]", "");
        Matcher date = EXPIRY.matcher(expiry.getText().toString().trim());
        String cardCvc = cvc.getText().toString().trim();
        if (!NUMBER.matcher(cardNumber).matches() || !date.matches() || !CVC.matcher(cardCvc).matches()) {
            return null;
        }
        return new Card(cardNumber, Integer.parseInt(date.group(1)), 2000 + Integer.parseInt(date.group(2)), cardCvc);
    }
}
