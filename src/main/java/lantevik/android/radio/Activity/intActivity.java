/*
 * Shows a screen with one button, reached when the splash found no network, that reopens
 * SplashActivity so it can retry its startup checks. Its theme follows AppConfig.isDarkTheme as
 * set by the splash, and AppHelper handles the window styling.
 */
package lantevik.android.radio.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.discomusicfree.r80sdiscomusic.R;

import app.config2.AppConfig;

import app.helper.AppHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class intActivity extends AppCompatActivity {

    Button startButton;
    AppHelper statusBarHelper;

    @Override
    protected void attachBaseContext( Context newBase ) {
        super.attachBaseContext( CalligraphyContextWrapper.wrap( newBase ) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Must run before super.onCreate so the theme applies to the inflated layout.
        setTheme( AppConfig.isDarkTheme ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int);

        statusBarHelper = new AppHelper( intActivity.this );
        statusBarHelper.initWindow(getWindow());
        statusBarHelper.applyWindowTheme(getWindow());

        startButton = findViewById(R.id.btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go back to the splash screen
                Intent intent = new Intent(intActivity.this, SplashActivity.class);
                startActivity(intent);
                // Finishing keeps this screen from staying under the new splash on the back stack.
                finish();
            }
        });

    }

}
