package giftcard.rubycash.com;

public class MainActivity {

    /** Name of the preferences file that keeps the customer's RegistrationNumber. */
    public static final String globalPreferenceName = "RubyCashPreferences";
}
