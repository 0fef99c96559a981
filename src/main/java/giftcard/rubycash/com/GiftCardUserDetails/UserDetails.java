/*
 * Collects a gift card booking form and posts it to a server. onCreate finds the fields, prefills
 * the customer number from saved preferences, gives the dropdown its brand list and wires the
 * register button. A tap shows a spinner, checks five text fields in order, and only when all are
 * non-empty queues a Volley POST built from their text. A server reply opens the confirmation
 * screen and an error shows a toast; both dismiss the spinner. The request queue is created once
 * per activity and stopped in onDestroy.
 */
package giftcard.rubycash.com.GiftCardUserDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import giftcard.rubycash.com.MainActivity;
import giftcard.rubycash.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserDetails extends AppCompatActivity {

    EditText name,brandname, cardvalue,customernumber,claimcode;
    Button register;

    RequestQueue requestQueue;

    String confirmUrl = "https://www.appserver.example/rubycash/giftcardbooking.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        name = findViewById(R.id.name);
        brandname = findViewById(R.id.brandname);
        cardvalue = findViewById(R.id.cardvalue);
        customernumber = findViewById(R.id.customernumber);
        claimcode = findViewById(R.id.claimcode);

        register = findViewById(R.id.register);

        // Reads from the preferences file whose name MainActivity holds; the "" default leaves the
        // field blank when no number was saved, so the check below stops on it.
        SharedPreferences preferences = getSharedPreferences(MainActivity.globalPreferenceName, MODE_PRIVATE);
        String registrationNumber = preferences.getString("RegistrationNumber", "");

        customernumber.setText(registrationNumber);

        // One dialog serves every tap; each outcome below, whether a failed check, a reply or an
        // error, dismisses it.
        final ProgressDialog progressDoalog = new ProgressDialog(UserDetails.this);
        progressDoalog.setMax(100);
        progressDoalog.setMessage("Please wait......");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // Every booking request from this screen goes through this single queue, which onDestroy
        // stops.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Fixed brand names for the dropdown; choosing one only changes the dropdown's own text
        // and is not among the posted values.
        ArrayList<String> options = new ArrayList<>();
        options.add("Amazon");
        options.add("Flipkart");
        options.add("Paytm");


        DropDown dropDown = findViewById(R.id.dropdown);
        dropDown.setOptions(options);


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before validation, which is why each failing branch below must dismiss it
                // again.
                progressDoalog.show();

                // Only the first empty field gets an error on each tap.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    progressDoalog.dismiss();
                    name.setError("field can't be empty");
                }
                else if (TextUtils.isEmpty(brandname.getText().toString())) {
                    progressDoalog.dismiss();
                    brandname.setError("field can't be empty");
                }
                else if (TextUtils.isEmpty(cardvalue.getText().toString())) {
                    progressDoalog.dismiss();
                    cardvalue.setError("field can't be empty");
                }
                else if (TextUtils.isEmpty(customernumber.getText().toString())) {
                    progressDoalog.dismiss();
                    customernumber.setError("field can't be empty");
                }
                else if (TextUtils.isEmpty(claimcode.getText().toString())) {
                    progressDoalog.dismiss();
                    claimcode.setError("field can't be empty");
                }

                else
                {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, confirmUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response)
                        {
                            // Dismissed before the next screen starts, so the spinner is not left
                            // over this activity.
                            progressDoalog.dismiss();
                            //open activity
                            Intent intent = new Intent(getApplicationContext(), Successfullmessage.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(),"Your request submited",Toast.LENGTH_LONG).show();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            progressDoalog.dismiss();
                            Toast.makeText(getApplicationContext(),"Somthing went wrong",Toast.LENGTH_LONG).show();
                        }
                    }){

                        // Volley sends these as a form-encoded POST body; the values are read from
                        // the fields when Volley builds the body, not at the moment of the tap.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("name", name.getText().toString());
                            params.put("brandname", brandname.getText().toString());
                            params.put("cardvalue", cardvalue.getText().toString());
                            params.put("customernumber", customernumber.getText().toString());
                            params.put("claimcode", claimcode.getText().toString());

                            return params;
                        }
                    };

                    // Queued and sent in the background; the listeners above run on the main
                    // thread once a reply or error arrives.
                    requestQueue.add(stringRequest);
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads, so requests still waiting at this point are not
        // sent.
        requestQueue.stop();
    }
}
