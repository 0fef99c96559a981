/*
 * Turns a text view into a tap-to-open picker. Each tap builds a fresh popup listing the current
 * options, and picking a row copies that string into the view's text and closes the popup. The
 * options list is state shared by click handling and popup building, so setOptions must be called
 * before the user taps for any rows to appear.
 */
package giftcard.rubycash.com.GiftCardUserDetails;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class DropDown extends AppCompatTextView implements View.OnClickListener {

    /**
     * Starts empty, so a tap before setOptions opens an empty list; setOptions swaps in the
     * caller's list itself rather than a copy.
     */
    private ArrayList<String> options = new ArrayList<>();

    public DropDown(Context context) {
        super(context);
        initView();
    }

    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so the view handles its own taps however it is created or
     * inflated.
     */
    private void initView() {
        setOnClickListener(this);
    }

    private PopupWindow buildPopupWindow(Context context) {

        final PopupWindow popupWindow = new PopupWindow(context);
        // Width follows the view's current laid-out width, so the list lines up under it; height
        // wraps the rows.
        popupWindow.setWidth(getWidth());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, options);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same options list the adapter shows, so the chosen row's text
            // is what gets set.
            setText(options.get(position));
            popupWindow.dismiss();
        });
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // A new popup and adapter are built on every tap, so changes to the options list show
            // on the next open; offsets 0,0 place it directly below the view.
            buildPopupWindow(v.getContext()).showAsDropDown(v, 0, 0);
        }
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }
}
