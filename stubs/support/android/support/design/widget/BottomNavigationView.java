// Stand-in for the support library's BottomNavigationView, which no registry here serves: one
// framework Button per item of the menu resource named by app:menu; the checked item shows bold.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class BottomNavigationView extends LinearLayout {

    private final Menu mMenu;
    private OnNavigationItemSelectedListener mListener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMenu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0), mMenu);
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            Button button = new Button(context);
            button.setText(item.getTitle());
            button.setAllCaps(false);
            button.setSingleLine(true);
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the library view, which checks a tapped item when no listener is set,
                    // this stub checks an item only when a set listener returns true.
                    if (mListener != null && mListener.onNavigationItemSelected(item)) {
                        item.setChecked(true);
                        showChecked();
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showChecked();
    }

    private void showChecked() {
        for (int i = 0; i < mMenu.size(); i++) {
            boolean checked = mMenu.getItem(i).isChecked();
            Button button = (Button) getChildAt(i);
            button.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
            button.setAlpha(checked ? 1f : 0.6f);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
