// Stand-in for the maker's private base activity: an AppCompatActivity whose onCreate opens the splash
// screen the subclass defines.
package common.ui.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSplashScreen();
    }

    protected abstract void openSplashScreen();
}
