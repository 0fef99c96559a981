/*
 * Exercises the UserDetails booking form under Robolectric by launching it through the package's
 * launch intent, sometimes after storing a customer number, then driving its fields and register
 * button. The booking tests point the form's confirmUrl at a local HttpServer that records each
 * request body in a shared list and answers a fixed status, then pump the main looper until a
 * toast appears. Other tests check that empty fields are refused before anything is queued, that
 * the DropDown popup works, and what the confirmation screen shows.
 */
package giftcard.rubycash.com.GiftCardUserDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import giftcard.rubycash.com.MainActivity;
import giftcard.rubycash.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    /**
     * Thread-safe because the server's handler thread adds bodies while the test thread reads
     * them.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    /** Starts the launcher activity with the given customer number stored, or none. */
    private UserDetails openForm(String registrationNumber) {
        Context context = RuntimeEnvironment.getApplication();
        // Null stores nothing, so the form opens with an empty customer number, which the
        // empty-fields test relies on.
        if (registrationNumber != null) {
            context.getSharedPreferences(MainActivity.globalPreferenceName, Context.MODE_PRIVATE)
                    .edit().putString("RegistrationNumber", registrationNumber).commit();
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the launcher entry really is UserDetails, so the tests drive the screen
        // users open first.
        assertEquals(UserDetails.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(UserDetails.class, launch).setup().get();
    }

    /** Fills every field but the customer number. */
    private void fill(UserDetails form) {
        form.name.setText("Asha Rao");
        form.brandname.setText("Amazon");
        form.cardvalue.setText("500");
        form.claimcode.setText("CLAIM 42");
    }

    /** Books through a local server that answers {@code status}. */
    private UserDetails book(int status) throws Exception {
        UserDetails form = openForm("RC1001");
        // Port 0 lets the system pick a free port, which is read back when building confirmUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends no body, so only the status decides the outcome.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        form.confirmUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/rubycash/giftcardbooking.php";
        fill(form);
        form.register.performClick();
        // Polls up to 200 times at 50 ms, about ten seconds, and stops as soon as any toast
        // exists; idling the main looper lets work queued on the UI thread run.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        // The dialog must be closed whether the server answered 200 or 500.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    @Test
    public void formOpensWithTheStoredCustomerNumber() {
        UserDetails form = openForm("RC1001");

        assertEquals("RC1001", form.customernumber.getText().toString());
        assertTrue(form.register.isShown());
    }

    @Test
    public void bookingIsPostedAndConfirmed() throws Exception {
        UserDetails form = book(200);

        assertEquals("Your request submited", ShadowToast.getTextOfLatestToast());
        // Comparing as sets ignores field order; spaces arrive form-encoded as '+', so "Asha Rao"
        // becomes "name=Asha+Rao".
        assertEquals(Set.of("name=Asha+Rao", "brandname=Amazon", "cardvalue=500", "customernumber=RC1001",
                "claimcode=CLAIM+42"), Set.of(bodies.get(0).split("&")));
        assertEquals(Successfullmessage.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failingServerOpensNothing() throws Exception {
        UserDetails form = book(500);

        assertEquals("Somthing went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        UserDetails form = openForm(null);
        List<Integer> queued = new ArrayList<>();
        // Records every request event, so the empty list checked at the end proves no booking was
        // sent.
        form.requestQueue.addRequestEventListener((request, event) -> queued.add(event));

        form.register.performClick();
        assertEquals("field can't be empty", form.name.getError());
        // With all fields empty only name gets an error, so validation flags one field at a time,
        // name first.
        assertNull(form.customernumber.getError());

        fill(form);
        form.cardvalue.setText("");
        form.register.performClick();
        assertEquals("field can't be empty", form.cardvalue.getError());

        fill(form);
        form.register.performClick();
        // Once every other field is filled, the customer number, never stored for this run, is the
        // one refused.
        assertEquals("field can't be empty", form.customernumber.getError());
        assertTrue(queued.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dropDownListsItsOptionsAndShowsThePickedOne() {
        DropDown dropDown = openForm("RC1001").findViewById(R.id.dropdown);

        dropDown.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(3, list.getCount());
        assertEquals("Paytm", list.getItemAtPosition(2));

        // Position 1 is "Flipkart"; picking it must also close the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("Flipkart", dropDown.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void confirmationScreenShowsItsMessage() {
        Successfullmessage screen = Robolectric.buildActivity(Successfullmessage.class).setup().get();
        // The first child of the content frame is the layout's root view, expected here to be the
        // message itself.
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals("Your gift card request has been submitted.", message.getText().toString());
        assertTrue(message.isShown());
    }
}
