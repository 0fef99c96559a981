package giftcard.rubycash.com.GiftCardUserDetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import giftcard.rubycash.com.R;

/** Confirmation screen that UserDetails opens once the server has taken a booking. */
public class Successfullmessage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successfullmessage);
    }
}
