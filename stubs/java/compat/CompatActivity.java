package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adapter: androidx.appcompat.app.AppCompatActivity under the name SplashActivity extends.
 */
public class CompatActivity extends AppCompatActivity {
}
