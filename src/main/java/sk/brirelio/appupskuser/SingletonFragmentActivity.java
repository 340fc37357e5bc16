package sk.brirelio.appupskuser;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that shows one fragment under the cards bar and above the bottom navigation. The
 * fragment comes from createFragment, which runs inside onCreate before a subclass goes on.
 */
public abstract class SingletonFragmentActivity extends AppCompatActivity {

    /**
     * Not called when the fragment manager restored a fragment, so a subclass must not rely on it
     * running on every onCreate.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide fragment_container before the lookup below.
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored by the fragment manager is kept, so no second one is added.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
